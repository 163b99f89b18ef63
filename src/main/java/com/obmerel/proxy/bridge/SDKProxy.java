/*
 * Carries out each native action the game can request: SDK module calls, account and real-name web
 * requests, clipboard, vibration, battery, network and device queries. BridgeBase.callNative calls
 * these static methods with the current activity and the game's JSON parameter string. Query
 * methods return their value directly. The others finish later and report through
 * GameBridge.callGame with the same action name, an error code where 0 means success, and a
 * payload. Shared values are read from Application.getApp(), and ActivityBase.handler receives UI
 * messages.
 */
package com.obmerel.proxy.bridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obmerel.sdk.Application;
import com.obmerel.sdk.ObmerelSDK;
import com.obmerel.sdk.core.SDKCallback;
import com.obmerel.sdk.model.Consts;
import com.obmerel.sdk.model.DeviceInfo;
import com.obmerel.sdk.model.LocationInfo;
import com.obmerel.sdk.util.CameraUtil;
import com.obmerel.sdk.util.CoreUtil;
import com.obmerel.sdk.util.DeviceUtil;
import com.obmerel.sdk.util.HttpUtil;
import com.obmerel.sdk.util.PackageUtil;
import com.obmerel.sdk.util.WebUtil;
import com.obmerel.sdk.view.CaptchaDialog;

import java.io.File;
import java.util.Map;

class SDKProxy {

    private static final String TAG = SDKProxy.class.getSimpleName();

    /**
     * Message code posted by showGameUI; whatever handles ActivityBase.handler must match this
     * value of 1.
     */
    static final int MSG_DISPLAY_UI = 1;

    /**
     * Posts an SDK call to the activity's UI thread and forwards its callback to the game under
     * the given action, so the game sees the SDK's own errCode and result. module is a class name,
     * either written out or resolved by CoreUtil.getModuleFullName; method names the method to
     * invoke; jsonParams passes through unchanged. Because the work is posted, the caller returns
     * before the SDK starts.
     */
    private static void invokeSdkMethod(final Activity activity, final String module, final String method, final String action, final String jsonParams) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ObmerelSDK.invokeSDKMethod(activity, module, method, jsonParams, new SDKCallback() {
                    @Override
                    public void onResult(int errCode, Object result) {
                        Log.i(TAG, "invoke result: code=" + errCode + ", msg=" + result.toString());
                        GameBridge.callGame(action, errCode, result);
                    }
                });
            }
        });
    }

    /**
     * Only posts MSG_DISPLAY_UI. A null handler drops the request, and no reply goes to the game.
     */
    static void showGameUI(Handler handler) {
        if(null != handler) {
            handler.sendEmptyMessage(MSG_DISPLAY_UI);
        }
    }

    /**
     * Builds the app and device snapshot returned for getAppInfo. Optional integer and boolean
     * entries fall back to 0 or false when absent or of another type; for example, a channelId
     * stored as the string "12" yields 0. deviceInfo has no such guard: it is cast and
     * dereferenced directly, so it must be stored in Application before this runs.
     */
    static JSONObject getAppInfo(Activity activity) {
        Application app = Application.getApp();
        int channelId = 0;
        if(null != app.get("channelId") && app.get("channelId") instanceof Integer) {
            channelId = (Integer) app.get("channelId");
        }
        int regId = 0;
        if(null != app.get("regId") && app.get("regId") instanceof Integer) {
            regId = (Integer) app.get("regId");
        }
        int payId = 0;
        if(null != app.get("payId") && app.get("payId") instanceof Integer) {
            payId = (Integer) app.get("payId");
        }
        boolean isThirdLogin = false;
        if(null != app.get("isThirdLogin") && app.get("isThirdLogin") instanceof Boolean) {
            isThirdLogin = (Boolean) app.get("isThirdLogin");
        }

        DeviceInfo deviceInfo = (DeviceInfo) app.get("deviceInfo");
        Log.i(TAG, "deviceInfo=" + deviceInfo.toString());
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("channelId", channelId);
        jsonObject.put("regId", regId);
        jsonObject.put("payId", payId);
        jsonObject.put("isThirdLogin", isThirdLogin);
        // These entries are copied as stored, with no type check, so a missing value is put as
        // null.
        jsonObject.put("versionName", app.get("versionName"));
        jsonObject.put("versionCode", app.get("versionCode"));
        jsonObject.put("sdkTag", app.get("sdkTag"));
        jsonObject.put("imei", CoreUtil.handleEmpty(deviceInfo.getImei()));
        jsonObject.put("mobileBrand", CoreUtil.handleEmpty(deviceInfo.getBrand()));
        jsonObject.put("mobileMode", CoreUtil.handleEmpty(deviceInfo.getModel()));
        jsonObject.put("sdkVersion", CoreUtil.handleEmpty(deviceInfo.getSdkVersion()));
        jsonObject.put("packageName", activity.getPackageName());
        jsonObject.put("inOrOutInternet", app.get("inOrOutInternet"));
        jsonObject.put("totalMemory", DeviceUtil.getTotalMemory(activity));
        jsonObject.put("freeMemory", DeviceUtil.getFreeMemory(activity));
        return jsonObject;
    }

    /**
     * Reads the flag stored under the key "isSDKInited". BridgeBase both returns this value and
     * pushes it to the game.
     */
    static boolean isSdkInited() {
        return Application.getApp().isEnable("isSDKInited");
    }

    /**
     * login, logout, pay, exit, verifyUser and uploadUser all go to the same SDK class, and each
     * uses the SDK method name as its reply action.
     */
    static void login(Activity activity, String jsonParams) {
        invokeSdkMethod(activity, "com.obmerel.sdk.impl.ObmerelSDKImpl", "login", "login", jsonParams);
    }

    static void logout(Activity activity, String jsonParams) {
        invokeSdkMethod(activity, "com.obmerel.sdk.impl.ObmerelSDKImpl", "logout", "logout", jsonParams);
    }

    static void pay(Activity activity, String jsonParams) {
        invokeSdkMethod(activity, "com.obmerel.sdk.impl.ObmerelSDKImpl", "pay", "pay", jsonParams);
    }

    static void exit(Activity activity, String jsonParams) {
        invokeSdkMethod(activity, "com.obmerel.sdk.impl.ObmerelSDKImpl", "exit", "exit", jsonParams);
    }

    static void verifyUser(Activity activity, String params) {
        invokeSdkMethod(activity, "com.obmerel.sdk.impl.ObmerelSDKImpl", "verifyUser", "verifyUser", params);
    }

    static void uploadUser(Activity activity, String params) {
        invokeSdkMethod(activity, "com.obmerel.sdk.impl.ObmerelSDKImpl", "uploadUser", "uploadUser", params);
    }

    static String getApkDir(final Activity activity) {
        // external cache dir is null when external storage is unavailable
        File cacheDir = activity.getExternalCacheDir();
        // Both a null directory and an empty path lead to the fallback below. The chosen path is
        // what BridgeBase returns and pushes for getAPKDir.
        String dirPath = null != cacheDir ? cacheDir.getAbsolutePath() : null;
        if(TextUtils.isEmpty(dirPath)) {
            dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        Log.i(TAG, "download dirPath=" + dirPath);
        return dirPath;
    }

    /**
     * Expects a JSON object with apkPath. Nothing is reported back to the game, and params that do
     * not parse to an object throw from here into callNative.
     */
    static void installApk(Activity activity, String jsonParams) {
        JSONObject json = JSONObject.parseObject(jsonParams);
        String apkPath = json.getString("apkPath");
        PackageUtil.installAPK(activity, apkPath);
    }

    /**
     * Calls doAction on the module CoreUtil resolves from "YunDun", but replies under the action
     * name yundun.
     */
    static void yundun(Activity activity, String params) {
        invokeSdkMethod(activity, CoreUtil.getModuleFullName("YunDun"), "doAction", "yundun", params);
    }

    /**
     * Never returns null: without a stored LocationInfo, a new one is returned, and BridgeBase
     * serializes that for the game.
     */
    static LocationInfo getLocation() {
        LocationInfo locationInfo;
        if(null != Application.getApp().get("locationInfo")) {
            locationInfo = (LocationInfo) Application.getApp().get("locationInfo");
        }
        else {
            locationInfo = new LocationInfo();
        }
        return locationInfo;
    }

    /**
     * Sends the params unchanged to WebUtil.checkRealName and parses them here only to choose the
     * failure text. Every failure is reported as code 1 with "uncheck" when the request had no
     * realName and "check failed" otherwise. Success needs transport code 0 and a body with code 0
     * and a data object whose result is 0 and whose idCard is non-empty. That data object, minus
     * result, becomes the payload.
     */
    static void checkRealName(Activity activity, String params) {
        final JSONObject json = JSONObject.parseObject(params);
        WebUtil.checkRealName(params, new HttpUtil.Callback() {
            @Override
            public void onResult(int code, String msg) {
                // A transport error skips parsing of the body.
                if (code != 0) {
                    GameBridge.callGame("nciicCheck", 1,
                            (TextUtils.isEmpty(json.getString("realName")) ? "uncheck" : "check failed"));
                    return;
                }
                try {
                    JSONObject jo = JSONObject.parseObject(msg);
                    if(null != jo && jo.containsKey("code") && jo.getIntValue("code") == 0
                        && jo.containsKey("data") && null != jo.getJSONObject("data")) {
                        JSONObject dataObj = jo.getJSONObject("data");
                        // For example, data {result:0, idCard:""} fails here because idCard is
                        // empty, and the game receives code 1.
                        if(dataObj.getIntValue("result") == 0 && !TextUtils.isEmpty(dataObj.getString("idCard"))) {
                            dataObj.remove("result");
                            GameBridge.callGame("nciicCheck", 0, dataObj);
                        }
                        else {
                            GameBridge.callGame("nciicCheck", 1,
                                    (TextUtils.isEmpty(json.getString("realName")) ? "uncheck" : "check failed"));
                        }
                        // Returning here keeps the trailing failure report from sending a second
                        // reply.
                        return;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached when the body fails to parse, lacks a code of 0, or has no data object.
                GameBridge.callGame("nciicCheck", 1,
                        (TextUtils.isEmpty(json.getString("realName")) ? "uncheck" : "check failed"));
            }
        });

    }

    /**
     * Runs a local check before the web call: regType 1 with an account that CoreUtil.isPhoneNum
     * accepts is rejected at once with COMM_ACCT_NOT_ALLOWED_PHONE_NUM. A missing regType unboxes
     * null, and a non-integer one fails the cast. Both land in the outer catch and reach the game
     * as code 1. That catch covers only this synchronous part; the web callback handles its own
     * errors.
     */
    static void bindAccount(Activity activity, String params) {
        try {
            Map<String, Object> paramMap = CoreUtil.JSONObjectToMap(JSONObject.parseObject(params));
            if(1 == (Integer) paramMap.get("regType") && CoreUtil.isPhoneNum((String) paramMap.get("account"))) {
                GameBridge.callGame("accountBind", Consts.ResultCode.COMM_ACCT_NOT_ALLOWED_PHONE_NUM,
                        "bind account failed: common acct not allowed phone number");
                return;
            }
            WebUtil.bindAccount(params, new HttpUtil.Callback() {
                @Override
                public void onResult(int code, String msg) {
                    if (code != 0) {
                        GameBridge.callGame("accountBind", 1, "bind account failed: errmsg=" + msg);
                        return;
                    }
                    try {
                        JSONObject jo = JSONObject.parseObject(msg);
                        if(null != jo && jo.containsKey("code") && jo.getIntValue("code") == 0
                                && jo.containsKey("data") && null != jo.getJSONObject("data")
                                && 0 == jo.getJSONObject("data").getIntValue("result")) {
                            JSONObject dataObj = jo.getJSONObject("data");
                            dataObj.remove("result");
                            // userId is sent as a decimal string; for example, 10000000001 becomes
                            // "10000000001". A missing userId becomes "0", because getLongValue
                            // yields 0.
                            dataObj.put("userId", String.valueOf(dataObj.getLongValue("userId")));
                            GameBridge.callGame("accountBind", 0, dataObj);
                            return;
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Covers a parse failure, a non-zero body code, a missing data object or a
                    // non-zero result, each with the raw body in the message.
                    GameBridge.callGame("accountBind", 1, "bind account failed: errmsg=" + msg);
                }
            });
        }
        catch (Exception e) {
            GameBridge.callGame("accountBind", 1, "bind account failed: errmsg=" + e.getMessage());
        }
    }

    /**
     * Success needs only body code 0 and a data entry; the content of data is not read. A body
     * with a non-zero code reports that code, so code 1003 gives "send sms failed: errcode=1003".
     * A body without code reads as 0 through getIntValue, so if it also has no data it matches
     * neither branch and falls through to the raw-body failure.
     */
    static void sendSms(Activity activity, String params) {
        WebUtil.sendSMS(params, new HttpUtil.Callback() {
            @Override
            public void onResult(int code, String msg) {
                if (code != 0) {
                    GameBridge.callGame("smsSend", 1, "send sms failed: errmsg=" + msg);
                    return;
                }
                try {
                    JSONObject jo = JSONObject.parseObject(msg);
                    if(null != jo && jo.containsKey("code") && jo.getIntValue("code") == 0
                            && jo.containsKey("data") && null != jo.getString("data")) {
                        GameBridge.callGame("smsSend", 0, "send sms succ");
                        return;
                    }
                    else if (null != jo && jo.getIntValue("code") != 0) {
                        GameBridge.callGame("smsSend", 1, "send sms failed: errcode=" + jo.getIntValue("code"));
                        return;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                GameBridge.callGame("smsSend", 1, "send sms failed: errmsg=" + msg);
            }
        });
    }

    /**
     * Follows the same decision order as sendSms, but success also needs data.result to be 0. The
     * data object, minus result and with userId as a string, becomes the payload. When the code is
     * 0 and data is present but result is not 0, neither branch matches, and the raw body is
     * reported as code 1.
     */
    static void resetPassword(Activity activity, String params) {
        WebUtil.resetPassword(params, new HttpUtil.Callback() {
            @Override
            public void onResult(int code, String msg) {
                if (code != 0) {
                    GameBridge.callGame("resetPassword", 1, "reset password failed: errmsg=" + msg);
                    return;
                }
                try {
                    JSONObject jo = JSONObject.parseObject(msg);
                    if(null != jo && jo.containsKey("code") && jo.getIntValue("code") == 0
                            && jo.containsKey("data") && null != jo.getString("data")
                            && 0 == jo.getJSONObject("data").getIntValue("result")) {
                        JSONObject dataObj = jo.getJSONObject("data");
                        dataObj.remove("result");
                        dataObj.put("userId", String.valueOf(dataObj.getLongValue("userId")));
                        GameBridge.callGame("resetPassword", 0, dataObj);
                        return;
                    }
                    else if (null != jo && jo.getIntValue("code") != 0) {
                        GameBridge.callGame("resetPassword", 1,
                                "reset password failed: errcode=" + jo.getIntValue("code"));
                        return;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                GameBridge.callGame("resetPassword", 1, "reset password failed: errmsg=" + msg);
            }
        });
    }

    /**
     * Mirrors resetPassword step for step; only the web call, the action name and the message text
     * differ.
     */
    static void forgotPassword(Activity activity, String params) {
        WebUtil.forgotPassword(params, new HttpUtil.Callback() {
            @Override
            public void onResult(int code, String msg) {
                if (code != 0) {
                    GameBridge.callGame("forgotPassword", 1, "forgot password failed: errmsg=" + msg);
                    return;
                }
                try {
                    JSONObject jo = JSONObject.parseObject(msg);
                    if(null != jo && jo.containsKey("code") && jo.getIntValue("code") == 0
                            && jo.containsKey("data") && null != jo.getString("data")
                            && 0 == jo.getJSONObject("data").getIntValue("result")) {
                        JSONObject dataObj = jo.getJSONObject("data");
                        dataObj.remove("result");
                        dataObj.put("userId", String.valueOf(dataObj.getLongValue("userId")));
                        GameBridge.callGame("forgotPassword", 0, dataObj);
                        return;
                    }
                    else if (null != jo && jo.getIntValue("code") != 0) {
                        GameBridge.callGame("forgotPassword", 1,
                                "forgot password failed: errcode=" + jo.getIntValue("code"));
                        return;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                GameBridge.callGame("forgotPassword", 1, "forgot password failed: errmsg=" + msg);
            }
        });
    }

    /**
     * Unlike invokeSdkMethod, this calls the SDK on the current thread without posting to the UI
     * thread. errCode and result pass to the game unchanged under gvoice.
     */
    static void gVoice(Activity activity, String params) {
        ObmerelSDK.invokeSDKMethod(activity, CoreUtil.getModuleFullName("GVoice"), "doAction", params, new SDKCallback() {
            @Override
            public void onResult(int errCode, Object result) {
                GameBridge.callGame("gvoice", errCode, result);
            }
        });
    }

    /**
     * Same direct pattern as gVoice, replying under jpush.
     */
    static void jpush(Activity activity, String params) {
        ObmerelSDK.invokeSDKMethod(activity, CoreUtil.getModuleFullName("JPush"), "doAction", params, new SDKCallback() {
            @Override
            public void onResult(int errCode, Object result) {
                GameBridge.callGame("jpush", errCode, result);
            }
        });
    }

    /**
     * shareMode values 1 to 4 each select one share module name. Any other value, including a
     * missing one that getIntValue reads as 0, replies with code 1 without calling the SDK; for
     * example, shareMode 7 gives "share failed: invalid share mode=7". The full params go to the
     * chosen module.
     */
    static void share(Activity activity, String jsonParams) {
        JSONObject jsonObject = JSON.parseObject(jsonParams);
        int shareMode = jsonObject.getIntValue("shareMode");
        String moduleName = null;
        switch (shareMode) {
            case 1:
                moduleName = "WeiXinShare";
                break;
            case 2:
                moduleName = "AlipayShare";
                break;
            case 3:
                moduleName = "QQShare";
                break;
            case 4:
                moduleName = "XianLiaoShare";
                break;
            default:
                break;
        }

        if(null == moduleName) {
            GameBridge.callGame("share", 1, "share failed: invalid share mode=" + shareMode);
            return;
        }
        ObmerelSDK.invokeSDKMethod(activity, CoreUtil.getModuleFullName(moduleName), "doAction", jsonParams, new SDKCallback() {
            @Override
            public void onResult(int errCode, Object result) {
                GameBridge.callGame("share", errCode, result);
            }
        });
    }

    static void uploadProfile(Activity activity, String params) {
        // Hands ActivityBase.handler to CameraUtil.takePhoto and forwards its callback unchanged
        // as uploadProfile.
        CameraUtil.takePhoto(activity, params, ActivityBase.handler, new SDKCallback() {
            @Override
            public void onResult(int errCode, Object result) {
                GameBridge.callGame("uploadProfile", errCode, result);
            }
        });
    }

    /**
     * Runs on the UI thread. copyData must be Base64 without line wrapping, and its decoded bytes
     * become text in the platform default charset. A missing copyData or invalid Base64 throws,
     * and the game receives code 1 with the exception message.
     */
    static void copy(final Activity activity, final String params) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jo = JSON.parseObject(params);
                    String base64CopyData = jo.getString("copyData");
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("", new String(Base64.decode(base64CopyData.getBytes(), Base64.NO_WRAP))));
                    GameBridge.callGame("copy", 0, "copy succ");
                }
                catch (Exception e) {
                    e.printStackTrace();
                    GameBridge.callGame("copy", 1, "copy failed: errmsg=" + e.getMessage());
                }
            }
        });

    }

    /**
     * Reads the first item of the primary clip, encodes its text in the platform default charset,
     * then Base64 without wrapping. An empty clipboard gives an empty string, which encodes to "".
     * A clip item with no text throws and is reported as code 1.
     */
    static void paste(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    String pasteData = "";
                    if(cm.hasPrimaryClip()) {
                        pasteData = cm.getPrimaryClip().getItemAt(0).getText().toString();
                    }
                    String base64PasteData = Base64.encodeToString(pasteData.getBytes(), Base64.NO_WRAP);
                    // After a successful read, the clipboard is replaced with an empty clip, so a
                    // second paste returns "".
                    cm.setPrimaryClip(ClipData.newPlainText("", ""));
                    GameBridge.callGame("paste", 0, base64PasteData);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    GameBridge.callGame("paste", 1, "paste failed: errmsg=" + e.getMessage());
                }
            }
        });

    }

    /**
     * Returns rotation, orientation and notchHeight exactly as stored in Application. BridgeBase
     * returns this string for getNotchHeight and pushes nothing through callGame.
     */
    static String getScreenInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            Application app = Application.getApp();
            jsonObject.put("rotation", app.get("rotation"));
            jsonObject.put("orientation", app.get("orientation"));
            jsonObject.put("notchHeight", app.get("notchHeight"));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toJSONString();
    }

    /**
     * period is passed to Vibrator.vibrate as a duration in milliseconds, and a missing period
     * reads as 0. No reply goes to the game.
     */
    static void vibrate(Activity activity, String params) {
        JSONObject jsonObject = JSONObject.parseObject(params);
        long period = jsonObject.getLongValue("period");
        Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(period);
    }
    /**
     * The activity must be an ActivityBase, because it is cast to read the type and strength.
     * Types 1, 2 and 3 map to wifi, mobile and others, and strength is read only for 1 and 2;
     * otherwise it stays 0. Any other type is rewritten to 0 with the state "loss network
     * connection"; for example, type -1 yields networkType 0, that state and strength 0.
     */
    static JSONObject getNetworkInfo(Activity activity) {
        int networkStrength = 0;
        int networkType = ((ActivityBase) activity).getNetworkType();
        String networkState = "";
        switch (networkType) {
            case 1:
                networkState = "wifi";
                networkStrength = ((ActivityBase) activity).getWifiStrength();
                break;
            case 2:
                networkState = "mobile";
                networkStrength = ((ActivityBase) activity).getMobileStrength();
                break;
            case 3:
                networkState = "others";
                break;
            default:
                networkState = "loss network connection";
                networkType = 0;
                break;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("networkType", networkType);
            jsonObject.put("networkState", networkState);
            jsonObject.put("networkStrength", networkStrength);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Reads the sticky battery intent by registering a null receiver, so no receiver stays
     * registered. The percentage uses integer division: level 45 of scale 100 gives 45, and level
     * 3 of scale 4 gives 75. Missing extras default to level 0 and scale 100, which gives 0.
     */
    static int getBatteryLevel(Context context) {
        Intent batteryStatus = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

// Calculate the battery percentage
        int percent = level * 100 / scale;
        Log.d(TAG, "percent is = " + percent + "%");
        return percent;
    }

    /**
     * The module's result is only logged; the game never receives a reply for this action.
     */
    static void umeng(Activity activity, String params) {
        ObmerelSDK.invokeSDKMethod(activity, CoreUtil.getModuleFullName("Umeng"), "doAction", params, new SDKCallback() {
            @Override
            public void onResult(int errCode, Object result) {
                Log.i(TAG, (String) result);
            }
        });
    }
    /**
     * Builds and shows the dialog on the UI thread, then attaches the callback, which forwards the
     * dialog's errCode and result as captcha. R.style.MyDialog must exist in this module's
     * resources.
     */
    static void captcha(final Activity activity, final String params) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CaptchaDialog captchaDialog = new CaptchaDialog(activity, R.style.MyDialog);
                captchaDialog.show();
                captchaDialog.setSDKCallback(new SDKCallback() {
                    @Override
                    public void onResult(int errCode, Object result) {
                        Log.e("MAIN", (String) result);
                        GameBridge.callGame("captcha", errCode, result);
                    }
                });
            }
        });
    }
    /**
     * Like umeng, this only logs the result and sends nothing to the game.
     */
    static void tracking(Activity activity, String params) {
        ObmerelSDK.invokeSDKMethod(activity, CoreUtil.getModuleFullName("Tracking"), "doAction", params, new SDKCallback() {
            @Override
            public void onResult(int errCode, Object result) {
                Log.i(TAG, (String) result);
            }
        });
    }

    /**
     * Delegates straight to ObmerelSDK, with no reply to the game.
     */
    static void postException(Activity activity, String params) {
        ObmerelSDK.postException(activity, params);
    }
}
