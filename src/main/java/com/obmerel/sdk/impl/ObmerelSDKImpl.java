/*
 * Adapts the SDK's generic lifecycle, login, logout, pay and exit entry points to HMS account,
 * game, in-app purchase and update services. Login and pay only launch platform screens and store
 * the caller's callback in a field. The host activity must forward its activity results to
 * onActivityResult with requestCode and resultCode in the JSON, and that method finishes the flow:
 * request code 8888 for sign-in, 9999 for purchase, and 1000 for the identity check started by
 * verifyUser. The static HuaweiApiClient is shared by verifyUser and the float-window helpers.
 * Each of them can replace that client when it is not connected.
 */
package com.obmerel.sdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obmerel.sdk.ObmerelSDK;
import com.obmerel.sdk.core.SDKCallback;
import com.obmerel.sdk.impl.utils.HuaweiUtil;
import com.obmerel.sdk.model.Consts;
import com.obmerel.sdk.model.UserInfo;
import com.obmerel.sdk.util.CoreUtil;
import com.obmerel.sdk.util.HttpUtil;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.auth.api.signin.HuaweiIdSignIn;
import com.huawei.hms.auth.api.signin.HuaweiIdSignInClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.Player;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.iap.ConsumePurchaseReq;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentWithPriceReq;
import com.huawei.hms.support.api.entity.iap.GetPurchaseReq;
import com.huawei.hms.support.api.game.CertificateIntentResult;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.hms.support.api.game.ShowFloatWindowResult;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.huawei.hms.support.api.iap.ConsumePurchaseResult;
import com.huawei.hms.support.api.iap.GetBuyIntentResult;
import com.huawei.hms.support.api.iap.GetPurchasesResult;
import com.huawei.hms.support.api.iap.IsBillingSupportedResult;
import com.huawei.hms.support.api.iap.json.Iap;
import com.huawei.hms.support.api.iap.json.IapApiException;
import com.huawei.hms.support.api.iap.json.IapClient;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;

/**
 * Static clients live for the whole process and are shared by every instance. The callback and
 * notifyUrl fields are per instance, so the instance that started a flow must be the one that
 * receives its activity result.
 */
public class ObmerelSDKImpl extends ObmerelSDK {
    private static final String TAG = "ObmerelSDKImpl";
    /**
     * Created lazily by logout or ThirdSdkLogin, always with the default games sign-in options, so
     * both methods act on the same client.
     */
    private static HuaweiIdSignInClient signInClient;
    /**
     * Created and initialised once per process in init; later init calls reuse it.
     */
    private static JosAppsClient josAppsClient;
    /**
     * Game-service connection shared by verifyUser, showFloatWindow and hideFloatWindow. When any
     * of them finds it disconnected, it builds and connects a new one over the old reference, and
     * callbacks from the older client still read this field.
     */
    private static HuaweiApiClient apiClient;
    private static HiAnalyticsInstance analyticsInstance;

    /**
     * Delivery server address taken from the last ThirdSdkPay call's notify_url. onActivityResult
     * posts the finished purchase here, so it must be set before the 9999 result arrives.
     */
    private String notifyUrl = null;

    /**
     * Set by login before the sign-in screen is launched and used by the 8888 branch of
     * onActivityResult. It is null until login has passed its type check once.
     */
    private SDKCallback loginCallback = null;
    /**
     * Set by pay and used by ThirdSdkPay's billing-failure branch and by the 9999 result branch,
     * all of which report through it rather than a passed-in callback.
     */
    private SDKCallback payCallback = null;
    /**
     * Set by verifyUser so that the 1000 result branch can report a declined identity check or
     * re-run verifyUser with the same callback.
     */
    private SDKCallback verifyCallback = null;

    @Override
    public void onAppCreate(Context context, String extraParams, SDKCallback cb) {
        Log.i(TAG, "huawei application create");
        // The cast requires the Application object itself; passing an Activity or other Context
        // throws ClassCastException before cb is called.
        HuaweiMobileServicesUtil.setApplication((Application) context);
        cb.onResult(0, "huawei application created");
    }

    @Override
    public void init(final Activity activity, String extraParams, SDKCallback cb) {
        // The null check makes the JosApps client and its init call happen once per process, even
        // if init is called again for a new activity.
        if(josAppsClient == null) {
            josAppsClient = JosApps.getJosAppsClient(activity,null);
            josAppsClient.init();
        }
        HiAnalyticsTools.enableLog();
        if (analyticsInstance == null) {
            analyticsInstance = HiAnalytics.getInstance(activity);
        }
        // The update check runs on every init call and its outcome arrives later. cb below is
        // answered right away and does not wait for it.
        final AppUpdateClient client = JosApps.getAppUpdateClient(activity);
        client.checkAppUpdate(activity,new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                if (intent != null) {
                    int status = intent.getIntExtra("status", 0);
                    int rtnCode = intent.getIntExtra("failcause", -1);
                    String rtnMessage = intent.getStringExtra("failreason");

                    // A dialog is shown only when the returned extra really is an ApkUpgradeInfo.
                    // The true argument is passed straight to showUpdateDialog. Every other
                    // outcome of the check is only logged.
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    if (info instanceof ApkUpgradeInfo) {
                        client.showUpdateDialog(activity, (ApkUpgradeInfo) info, true);
                        Log.i(TAG,"checkUpdatePop success");
                    }
                }
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {
                Log.i(TAG,"info not instanceof ApkUpgradeInfo");
            }

            @Override
            public void onMarketStoreError(int i) {
                Log.i(TAG,"icheck update failed");
            }

            @Override
            public void onUpdateStoreError(int i) {
                Log.i(TAG,"check update failed");
            }
        });
        Log.i(TAG, "huawei sdk init succ");
        // Success is reported even though the update check may still be running or may fail later.
        cb.onResult(0, "huawei sdk init succ");
    }

    @Override
    public void login(final Activity activity, String extraParams, SDKCallback cb) {
        Log.i(TAG, "huawei login start");
        try {
            // Parsing happens inside the try, so malformed JSON or a null parse result ends in the
            // catch and is reported as code 1 with the exception message.
            final JSONObject loginParams = JSONObject.parseObject(extraParams);
            int loginType = loginParams.getIntValue("loginType");
            // Only loginType 4 is accepted. Any other value, including a missing key that reads as
            // 0, fails at once without storing the callback.
            if (loginType != 4) {
                cb.onResult(1, "login failed: invalid login type=" + loginType);
                return;
            }
            // The callback is stored before the sign-in screen starts because the real result is
            // delivered later from onActivityResult with request code 8888, not from this method.
            this.loginCallback = cb;
            ThirdSdkLogin(activity, extraParams, cb);
            if (loginType != 4 && "" != "") {
                ObmerelSDK.invokeSDKMethod(activity, CoreUtil.getModuleFullName(""), "doAction", extraParams, cb);
            }
        } catch (Exception e) {
            cb.onResult(1, "login failed: errmsg=" + e.getMessage());
        }
    }

    @Override
    public void logout(Activity activity, String extraParams, SDKCallback cb) {
        Log.i(TAG, "huawei logout start");
        // Reuses the client built by login when there is one, so the same sign-in options are
        // signed out.
        if (signInClient == null) {
            signInClient = HuaweiIdSignIn.getClient(activity, HuaweiIdSignInOptions.DEFAULT_GAMES_SIGN_IN);
        }
        signInClient.signOut();
        // Success is reported as soon as signOut has been issued; its outcome is not awaited.
        cb.onResult(0, "logout succ");
    }

    @Override
    public void pay(final Activity activity, String extraParams, SDKCallback cb) {
        Log.i(TAG, "huawei pay start");
        // Unlike login there is no try here, so a parse failure or a null result from the parse
        // throws to the caller instead of reaching cb.
        JSONObject payParams = JSON.parseObject(extraParams);
        int payMethod = payParams.getIntValue("payMethod");
        // Only payMethod 3 goes on to the platform purchase; any other value, including a missing
        // key read as 0, returns code 1.
        if (payMethod != 3) {
            cb.onResult(1, "pay method error");
        } else {
            // Stored first because ThirdSdkPay's billing-failure path and onActivityResult report
            // through this field, not through cb.
            this.payCallback = cb;
            //第三方支付
            ThirdSdkPay(activity, extraParams, cb);

        }
    }

    @Override
    public void exit(Activity activity, String extraParams, SDKCallback cb) {
        Log.i(TAG, "huawei exit start");
        // The result goes out before the activity finishes, so the callback runs while the
        // activity is still alive.
        cb.onResult(0, "exit succ");
        activity.finish();
    }

    @Override
    public void onCreate(Activity activity, String extraParams){
        super.onCreate(activity,extraParams);
        Log.i(TAG, "huawei sdk onCreate");
    }

    @Override
    public void onResume(final Activity activity, String extraParams) {
        super.onResume(activity,extraParams);
        // Posted to the UI thread so that the float-window call, which may build and connect a new
        // client, happens on the main thread whatever thread the host uses for lifecycle
        // forwarding.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showFloatWindow(activity);
                Log.w(TAG,"华为SDK浮标显示");
            }
        });

        Log.i(TAG, "huawei sdk onResume");
    }

    @Override
    public void onPause(final Activity activity, String extraParams) {
        super.onPause(activity,extraParams);
        // Runs the hide on the UI thread for the same reason as onResume. If the shared client is
        // not connected, a new one is built just to hide the window.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideFloatWindow(activity);
                Log.w(TAG,"华为SDK浮标隐藏");
            }
        });
        Log.i(TAG, "huawei sdk onPause");
    }

    @Override
    public void onActivityResult(final Activity activity, String extraParams, Intent data) {
        // The host passes the activity result codes inside extraParams and the Intent separately;
        // both are read on every call.
        final JSONObject bizParams = JSONObject.parseObject(extraParams);
        int requestCode = bizParams.getIntValue("requestCode");
        int resultCode = bizParams.getIntValue("resultCode");
        // Code 1000 comes from the certification screen launched by verifyUser. Result 1
        // re-queries the status through verifyUser so the caller still gets the adult or minor
        // distinction; any other result fails through the stored verifyCallback.
        if (requestCode == 1000) {
            if (resultCode == 1) {//实名通过
                verifyUser(activity,"",verifyCallback);
            } else {
                verifyCallback.onResult(1, "实名认证失败");
            }
        }
        // Code 8888 is the sign-in screen launched by ThirdSdkLogin. Every reply from here goes to
        // loginCallback as a JSONObject carrying loginType 4, plus errmsg on failure.
        if (requestCode == 8888) {
            // The Task is already complete when built from the result Intent, so isSuccessful and
            // getResult can be read at once without a listener.
            Task<SignInHuaweiId> signInHuaweiIdTask = HuaweiIdSignIn.getSignedInAccountFromIntent(data);
            final JSONObject loginResult = new JSONObject();
            loginResult.put("loginType", 4);
            if (signInHuaweiIdTask.isSuccessful()) {

                // The signed-in account gives a players client. The current player's sign fields
                // feed the server-side check below, and only the player id ends up in the returned
                // user info.
                Games.getPlayersClient(activity, signInHuaweiIdTask.getResult()).getCurrentPlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(Player player) {
                        Log.i(TAG,"getPlayerInfo Success, player info: " + player.getPlayerId()
                                + " name: "+ player.getDisplayName());

                        String client_appId = "YOUR_APP_ID";
                        String cpid = "YOUR_CP_ID";
                        String client_secret_key = "YOUR_PRIVATE_KEY";
                        String verify_url = "https://jos-api.cloud.huawei.com/gameservice/api/gbClientApi";
                        // The request map is built in a fixed order so that cpSign, added last, is
                        // computed over every other field but not over itself. Adding a field
                        // after cpSign would leave it out of the signature.
                        Map<String, String> params = new HashMap<>();
                        params.put("method", "external.hms.gs.checkPlayerSign");
                        params.put("appId", client_appId);
                        params.put("cpId", cpid);
                        params.put("ts",player.getSignTs());

                        params.put("playerId", player.getPlayerId());
                        // getLevelInfo and getCurrentLevel are used without null checks, so the
                        // player must carry level data for this line to succeed.
                        params.put("playerLevel", String.valueOf(player.getLevelInfo().getCurrentLevel().getLevelNumber()));
                        params.put("playerSSign",player.getPlayerSign());
                        params.put("cpSign", HuaweiUtil.generateCPSign(params,client_secret_key));

                        // A copy of the map is passed because getFormBody takes a Map of String to
                        // Object, while params is typed String to String.
                        HttpUtil.post(verify_url, "", HttpUtil.getFormBody(verify_url, new HashMap<>(params)), new HttpUtil.Callback() {
                            @Override
                            public void onResult(int resultCode, String message) {
                                // A non-zero resultCode from HttpUtil means the request itself
                                // failed, as opposed to the server's rtnCode, which is checked
                                // next.
                                if (resultCode != 0) {
                                    Log.i(TAG, "huawei login verify request huawei loginserver err");
                                    loginResult.put("errmsg", "huawei login userinfo check request fail ResultCode=" + resultCode);
                                    loginCallback.onResult(1, loginResult);
                                    return;
                                }
                                JSONObject resObject = JSONObject.parseObject(message);
                                int rtnCode = resObject.getIntValue("rtnCode");
                                Log.i(TAG, "huawei login verfy rtnCode=" + rtnCode);
                                // A successful request can still carry a rejection, so rtnCode 0
                                // is required before the response signature is checked.
                                if (rtnCode != 0) {
                                    Log.i(TAG, "huawei login verfy fail rtnCode=" + rtnCode);
                                    loginResult.put("errmsg", "huawei login userinfo check rtnCode=" + rtnCode);
                                    loginCallback.onResult(1, loginResult);
                                    return;
                                }
                                // verify the response signature with the public key
                                Map<String, String> params = new HashMap<>();
                                // Only rtnCode and ts are covered by rtnSign. They are rebuilt
                                // into a map and formatted by HuaweiUtil.format, and that string
                                // is what doCheck tests against rtnSign with the embedded RSA
                                // public key.
                                params.put("rtnCode",String.valueOf(rtnCode));
                                params.put("ts",resObject.getString("ts"));
                                String verifyInfo = HuaweiUtil.format(params);
                                String rtnSign = resObject.getString("rtnSign");
                                String pubKeyRsa2 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtEC1MH0VgTOcBVsn0yQ48RKoSo2FZo48qoc/MYJ/BzV//pYwCHzmhYGxM1NLHSLu4X/h1En7p6820JTG0GDDCleuB+4H/uJEH5ea/sUPkdvYkjE64NlP4LdoUSCUHYQ+FnAhVPqw9DLy1zffuyjTendeDFw/RoYkuO0T8wEQNac05mpO1xpplSd+otNx5QchbA9WM0ruMDNGxvM44afIKM6YYn6/QHONZ8Jz0WBv1pIxhT4MSHr1qdzrTG2RbuT2cXNwChcSeIL3UK9OMkRbsYChPaXUTDNNoJYXIcfd71HNT2+5oOdes1qpx0eqSP5MJthvQyFbFM1bG+9jtnItwwIDAQAB";
                                boolean doCheck = HuaweiUtil.doCheck(verifyInfo, rtnSign, pubKeyRsa2);
                                // A reply whose signature does not verify is treated as failed,
                                // even though rtnCode was 0.
                                if (!doCheck) {
                                    loginResult.put("errmsg", "huawei login userinfo check rspMsg verify fail");
                                    loginCallback.onResult(1, loginResult);
                                    return;
                                }

                                UserInfo info = new UserInfo();
                                // The nickname is not the player's display name. It is "HW" plus
                                // HuaweiUtil.getRandomNum(6), Base64-encoded without line breaks.
                                // For example, if that call returned "123456", the nickname would
                                // be "SFcxMjM0NTY=". A new value is drawn on every login.
                                String deviceNo = "HW" + HuaweiUtil.getRandomNum(6);
                                info.setUserId(player.getPlayerId());
                                info.setUserId2("huawei");
                                info.setNickname(Base64.encodeToString(deviceNo.getBytes(), Base64.NO_WRAP));
                                info.setLoginType(4);
                                Log.i(TAG, "login success, user info: " + info.toJSONString());
                                // The success reply carries the UserInfo object, unlike the
                                // failure replies, which carry the JSONObject.
                                loginCallback.onResult(0, info);
                            }
                        });

                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Only an ApiException has a status code to log; any exception still fails
                        // the login with code 1.
                        if (e instanceof ApiException) {
                            Log.i(TAG, "huawei login getPlayerInfo failed" + ", status: " + ((ApiException) e).getStatusCode());
                        }
                        loginResult.put("errmsg", "huawei login getPlayerInfo failed");
                        loginCallback.onResult(1, loginResult);
                    }
                });
            } else {
                // The failure exception is cast to ApiException without a check, so any other
                // exception type throws here instead of reaching loginCallback.
                int statusCode = ((ApiException) signInHuaweiIdTask.getException()).getStatusCode();
                loginResult.put("errmsg", "huawei login failed ResultStatus=" + statusCode);
                // Status 13 is passed up as -113 so the caller can tell it apart from the generic
                // code 1 used for every other status.
                if (statusCode == 13) {
                    loginCallback.onResult(-113, loginResult);
                } else {
                    loginCallback.onResult(1, loginResult);
                }
                Log.i(TAG, "login in failed, status: " + statusCode);
            }
        } else if (requestCode == 9999) {
            // Code 9999 is the purchase screen launched by startBuyIntent. The result Intent is
            // turned back into the purchase data and signature by the IAP client.
            BuyResultInfo result = Iap.getIapClient(activity).getBuyResultInfoFromIntent(data);
            if (result != null) {
                int returnCode = result.getReturnCode();
                Log.i(TAG, "huawei pay result rtn:" + returnCode);
                if (returnCode == 0) {
                    // success
                    // call the product delivery API
                    Log.d(TAG, "huawei pay return signature:" + result.getInAppDataSignature() + " JsonMsg:" + result.getInAppPurchaseData());
                    // Both the purchase data and its signature are needed because the delivery
                    // server receives them as a pair; if either is empty, nothing is sent.
                    if (TextUtils.isEmpty(result.getInAppDataSignature()) || TextUtils.isEmpty(result.getInAppPurchaseData())) {
                        payCallback.onResult(1, "huawei pay return null data");
                        return;
                    }
                    Map<String, Object> smap = new HashMap<>();
                    smap.put("InAppPurchaseData", result.getInAppPurchaseData());
                    smap.put("InAppDataSignature", result.getInAppDataSignature());
                    // The delivery server is told first, and the purchase is consumed only after
                    // it confirms. An unconfirmed purchase stays unconsumed, so getPurchases still
                    // lists it and ThirdSdkPay or uploadUser will send it again.
                    HttpUtil.post(notifyUrl, "", HttpUtil.getFormBody(notifyUrl, smap), new HttpUtil.Callback() {
                        @Override
                        public void onResult(int rtnCode, String message) {
                            // Confirmation needs both a transport code of 0 and a body equal to
                            // SUCCESS, ignoring case. Any other body counts as a failure even if
                            // the request succeeded.
                            if (rtnCode == 0 && message.equalsIgnoreCase("SUCCESS")) {
                                // The caller hears about success before consumption runs. A failed
                                // consume is only logged, so that purchase will be resent and
                                // consumed on a later pass.
                                payCallback.onResult(0, "huawei pay effect succ");
                                JSONObject inAppPurchaseData = JSONObject.parseObject(result.getInAppPurchaseData());
                                ConsumePurchaseReq req = new ConsumePurchaseReq();
                                req.purchaseToken = inAppPurchaseData.getString("purchaseToken");
                                // developerPayload inside the purchase data is the game_sn that
                                // startBuyIntent put into the request, here echoed back as the
                                // consume challenge.
                                req.developerChallenge = inAppPurchaseData.getString("developerPayload");
                                Iap.getIapClient(activity).consumePurchase(req).addOnSuccessListener(new OnSuccessListener<ConsumePurchaseResult>() {
                                    @Override
                                    public void onSuccess(ConsumePurchaseResult consumePurchaseResult) {
                                        Log.i(TAG, "huawei pay consumePurchase succ");
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        Log.i(TAG, "huawei pay consumePurchase fail");
                                    }
                                });
                            } else {
                                payCallback.onResult(1, "huawei pay effect fail");
                            }
                        }
                    });
                }
            } else {
                Log.i(TAG, "huawei pay BuyResultInfo is null");
                payCallback.onResult(1, "huawei pay BuyResultInfo is null");
            }
        }

    }

    //华为实名认证
    public void verifyUser(final Activity activity, String extraParams, final SDKCallback callback) {
        // A null or finishing activity returns silently; verifyCallback is left unchanged and
        // callback is never called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Stored so that onActivityResult can finish the flow when the certification screen
        // returns with code 1000.
        verifyCallback = callback;
        // A connected shared client is queried directly; otherwise a new client is built further
        // down and the same query runs once it connects.
        if (apiClient != null && apiClient.isConnected()) {
            HuaweiGame.HuaweiGameApi.getPlayerCertificationInfo(apiClient).setResultCallback(new ResultCallback<PlayerCertificationInfo>() {
                @Override
                public void onResult(PlayerCertificationInfo playerCertificationInfo) {
                    if (playerCertificationInfo == null) {
                        callback.onResult(1, "获取实名认证信息失败");
                        return;
                    }
                    Status status = playerCertificationInfo.getStatus();
                    if (status == null) {
                        callback.onResult(1, "获取实名认证信息失败");
                        return;
                    }
                    int statusCode = status.getStatusCode();
                    // hasAdault gives 1 for an adult, 0 for a minor and -1 when the identity check
                    // has not been done. Any other value with status 0 produces no callback.
                    int isAudit = playerCertificationInfo.hasAdault();
                    if (statusCode == 0) {
                        if (isAudit == 1) {
                            callback.onResult(0, "实名认证且成年");
                        } else if (isAudit == 0) {
                            callback.onResult(Consts.ResultCode.VERIFY_SUCC_NOT_ADULT, "实名认证但未成年");
                        } else if (isAudit == -1) {
                            // For an unchecked player, the certification screen is fetched and
                            // launched with request code 1000, and the answer comes back through
                            // onActivityResult.
                            HuaweiGame.HuaweiGameApi.getPlayerCertificationIntent(apiClient).setResultCallback(new ResultCallback<CertificateIntentResult>() {
                                @Override
                                public void onResult(final CertificateIntentResult certificateIntentResult) {
                                    if (certificateIntentResult == null) {
                                        return;
                                    }
                                    if (certificateIntentResult.getStatus() == null) {
                                        return;
                                    }
                                    if (certificateIntentResult.getStatus().getStatusCode() == 0) {
                                        Log.i(TAG, "GetCtfIntent success, Start intent");
                                        try {
                                            //判断华为账号是否需要升级
                                            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
                                            // The installed account app's versionCode is compared
                                            // with a fixed threshold. An older app is sent to the
                                            // in-account settings message instead of the screen.
                                            // If the package is missing, getPackageInfo throws,
                                            // and the catch gives the same result.
                                            if (packageInfo == null || packageInfo.versionCode < 30003300) {
                                                //升级华为账号
                                                callback.onResult(Consts.ResultCode.VERIFY_FAIL_GO_VERIFY, "请到华为账号-个人信息-实名认证进行实名认证");
                                            } else {
                                                Intent intent = certificateIntentResult.getCertificationIntent();
                                                activity.startActivityForResult(intent, 1000);
                                            }
                                        } catch (Exception e) {
                                            callback.onResult(Consts.ResultCode.VERIFY_FAIL_GO_VERIFY, "请到华为账号-个人信息-实名认证进行实名认证");
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    } else if (statusCode == 7013) {
                        // For status 7013 the platform's own resolution screen is tried first. If
                        // it launches, no result is sent to callback from here.
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(activity, 0);
                                return;
                            } catch (IntentSender.SendIntentException e) {

                            }
                        }
                        callback.onResult(Consts.ResultCode.NOT_LOGIN, "huawei verifyUser account not login");
                    } else {
                        callback.onResult(1, "huawei verifyUser account getPlayerCertificationInfo fail");
                    }
                }
            });

            return;
        }
        // The new client replaces the shared apiClient. The query runs from onConnected, which
        // reads the field again, so another method replacing it in between would make this use the
        // newer client.
        apiClient = new HuaweiApiClient.Builder(activity).addApi(HuaweiGame.GAME_API).addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected() {
                HuaweiGame.HuaweiGameApi.getPlayerCertificationInfo(apiClient).setResultCallback(new ResultCallback<PlayerCertificationInfo>() {
                    @Override
                    public void onResult(PlayerCertificationInfo playerCertificationInfo) {
                        if (playerCertificationInfo == null) {
                            callback.onResult(1, "获取实名认证信息失败");
                            return;
                        }
                        Status status = playerCertificationInfo.getStatus();
                        if (status == null) {
                            callback.onResult(1, "获取实名认证信息失败");
                            return;
                        }
                        int statusCode = status.getStatusCode();
                        int isAudit = playerCertificationInfo.hasAdault();
                        if (statusCode == 0) {
                            if (isAudit == 1) {
                                callback.onResult(0, "实名认证且成年");
                            } else if (isAudit == 0) {
                                callback.onResult(Consts.ResultCode.VERIFY_SUCC_NOT_ADULT, "实名认证但未成年");
                            } else if (isAudit == -1) {
                                // This path launches the certification screen directly, without
                                // the account-app version check that the already-connected branch
                                // does.
                                HuaweiGame.HuaweiGameApi.getPlayerCertificationIntent(apiClient).setResultCallback(new ResultCallback<CertificateIntentResult>() {
                                    @Override
                                    public void onResult(final CertificateIntentResult certificateIntentResult) {
                                        if (certificateIntentResult == null) {
                                            return;
                                        }
                                        if (certificateIntentResult.getStatus() == null) {
                                            return;
                                        }
                                        if (certificateIntentResult.getStatus().getStatusCode() == 0) {
                                            Log.i(TAG, "GetCtfIntent success, Start intent");
                                            Intent intent = certificateIntentResult.getCertificationIntent();
                                            activity.startActivityForResult(intent, 1000);
                                        }
                                    }
                                });
                            }
                        } else if (statusCode == 7013) {
                            if (status.hasResolution()) {
                                try {
                                    status.startResolutionForResult(activity, 0);
                                    return;
                                } catch (IntentSender.SendIntentException e) {

                                }
                            }
                            callback.onResult(Consts.ResultCode.NOT_LOGIN, "huawei verifyUser account not login");
                        } else {
                            callback.onResult(1, "huawei verifyUser account getPlayerCertificationInfo fail");
                        }
                    }
                });
            }

            @Override
            public void onConnectionSuspended(int cause) {
                Log.i(TAG, "Huawei verifyUser failed");
                callback.onResult(1, "huawei verifyUser connect gameServer failed");
            }
        }).addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                Log.i(TAG, "Huawei verifyUser failed");
                callback.onResult(1, "huawei verifyUser connect gameServer failed");
            }
        }).build();

        // Nothing is queried until connect succeeds and onConnected runs.
        apiClient.connect(activity);

    }

    //向支付服务器补发未发货的订单并消耗
    public void uploadUser(final Activity activity, String paramsStr, final SDKCallback callback) {
        // Reads notify_url from its own params and not from the notifyUrl field, so this method
        // does not depend on a prior ThirdSdkPay call.
        JSONObject params = JSONObject.parseObject(paramsStr);
        final String payServer_addr = params.getString("notify_url");
        // With no address it only logs and returns. callback is never called by this method on any
        // path; all outcomes are only logged.
        if (TextUtils.isEmpty(payServer_addr)) {
            Log.i(TAG, "uploadUser huawei pay notify_url is null");
            return;
        }
        // Billing support is checked first; getPurchases runs only from its success listener.
        Task<IsBillingSupportedResult> isBillingSupportedTask = Iap.getIapClient(activity).isBillingSupported();
        isBillingSupportedTask.addOnSuccessListener(new OnSuccessListener<IsBillingSupportedResult>() {
            @Override
            public void onSuccess(IsBillingSupportedResult result) {
                GetPurchaseReq getPurchaseReq = new GetPurchaseReq();
                // priceType 0 selects the same kind of purchase as startBuyIntent requests, so the
                // purchases made there are the ones found here.
                getPurchaseReq.priceType = 0;
                Task<GetPurchasesResult> getPurchasesTask = Iap.getIapClient(activity).getPurchases(getPurchaseReq);
                getPurchasesTask.addOnSuccessListener(new OnSuccessListener<GetPurchasesResult>() {
                    @Override
                    public void onSuccess(GetPurchasesResult result) {
                        // The data and signature lists are matched by index, so they must be
                        // non-empty and of equal length. Otherwise the pass does nothing.
                        if (result.getReturnCode() == 0 && result.getInAppPurchaseDataList().size() > 0 && result.getInAppPurchaseDataList().size() == result.getInAppSignature().size()) {
                            //检测订单是否发货
                            List<String> purchaseDatas = result.getInAppPurchaseDataList();
                            List<String> signatures = result.getInAppSignature();
                            Log.i(TAG, "uploadUser huawei pay has not effect goods");
                            for (int i = 0; i < purchaseDatas.size(); i++) {
                                final String purchaseData = purchaseDatas.get(i);
                                String signature = signatures.get(i);
                                // A pair with an empty data or signature entry is skipped and
                                // stays unconsumed; the other pairs are still sent.
                                if (TextUtils.isEmpty(purchaseData) || TextUtils.isEmpty(signature)) {
                                    continue;
                                }
                                Map<String, Object> smap = new HashMap<>();
                                smap.put("InAppPurchaseData", purchaseData);
                                smap.put("InAppDataSignature", signature);
                                HttpUtil.post(payServer_addr, "", HttpUtil.getFormBody(payServer_addr, smap), new HttpUtil.Callback() {
                                    @Override
                                    public void onResult(int rtnCode, String message) {
                                        // Here any transport code of 0 leads to consumption. The
                                        // body is not checked for SUCCESS as it is in the
                                        // purchase-result path.
                                        if (rtnCode != 0) {
                                            Log.w(TAG, "uploadUser huawei notify payServer err payServer_addr=" + payServer_addr);
                                            return;
                                        }
                                        final JSONObject inAppPurchaseData = JSONObject.parseObject(purchaseData);
                                        ConsumePurchaseReq req = new ConsumePurchaseReq();
                                        req.purchaseToken = inAppPurchaseData.getString("purchaseToken");
                                        req.developerChallenge = inAppPurchaseData.getString("developerPayload");
                                        Iap.getIapClient(activity).consumePurchase(req).addOnSuccessListener(new OnSuccessListener<ConsumePurchaseResult>() {
                                            @Override
                                            public void onSuccess(ConsumePurchaseResult consumePurchaseResult) {
                                                Log.i(TAG, "uploadUser huawei pay consumePurchase succ");
                                            }
                                        }).addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(Exception e) {
                                                Log.i(TAG, "uploadUser huawei pay consumePurchase fail");
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The exception is cast without an instanceof check, unlike the
                        // billing-support failure listener below.
                        IapApiException apiException = (IapApiException) e;
                        Status status = apiException.getStatus();
                        Log.i(TAG, "uploadUser huawei GetPurchasesResult errcode: " + status.getStatusCode());
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    Log.i(TAG, "uploadUser huawei IsBillingSupportedResult errcode: " + status.getStatusCode());
                }
            }
        });
    }

    /**
     * Only launches the sign-in screen. cb is unused here because the answer arrives through
     * loginCallback when onActivityResult receives request code 8888.
     */
    protected void ThirdSdkLogin(Activity activity, String extraParams, final SDKCallback cb) {
        if (signInClient == null) {
            signInClient = HuaweiIdSignIn.getClient(activity, HuaweiIdSignInOptions.DEFAULT_GAMES_SIGN_IN);
        }
        activity.startActivityForResult(signInClient.getSignInIntent(), 8888);
    }

    protected void ThirdSdkPay(final Activity activity, String extraParams, final SDKCallback cb) {
        final IapClient mClient = Iap.getIapClient(activity);
        // The billing-support check is started before the parameters are validated. Its listeners
        // are attached only after validation passes.
        final Task<IsBillingSupportedResult> ret = mClient.isBillingSupported();

        JSONObject params = JSONObject.parseObject(extraParams);
        // notify_url, goods_id, price and game_sn are required. goods_name, also read by
        // startBuyIntent, is not checked.
        if (TextUtils.isEmpty(params.getString("notify_url")) || TextUtils.isEmpty(params.getString("goods_id"))
                || TextUtils.isEmpty(params.getString("price")) || TextUtils.isEmpty(params.getString("game_sn"))) {
            Log.i(TAG, "huawei pay param error param= " + extraParams);
            cb.onResult(1, "huawei pay param error");
            return;
        }
        // Saved to the field because the 9999 branch of onActivityResult posts the finished
        // purchase to this address.
        notifyUrl = params.getString("notify_url");
        ret.addOnSuccessListener(new OnSuccessListener<IsBillingSupportedResult>() {
            @Override
            public void onSuccess(IsBillingSupportedResult result) {
                GetPurchaseReq req = new GetPurchaseReq();
                req.priceType = 0;
                Task<GetPurchasesResult> task = Iap.getIapClient(activity).getPurchases(req);
                task.addOnSuccessListener(new OnSuccessListener<GetPurchasesResult>() {
                    @Override
                    public void onSuccess(GetPurchasesResult result) {
                        // When unconsumed purchases exist, they are resent and consumed instead of
                        // starting a new purchase. The caller gets HAS_NOT_EFFECT_GOODS once,
                        // before the posts finish, and must call pay again for the new item.
                        if (result.getReturnCode() == 0 && result.getInAppPurchaseDataList().size() > 0
                                && result.getInAppPurchaseDataList().size() == result.getInAppSignature().size()) {
                            //检测订单是否发货
                            List<String> purchaseDatas = result.getInAppPurchaseDataList();
                            List<String> signatures = result.getInAppSignature();
                            Log.i(TAG, "huawei pay has not effect goods");
                            cb.onResult(Consts.ResultCode.HAS_NOT_EFFECT_GOODS, "huawei pay has not effect goods");
                            for (int i = 0; i < purchaseDatas.size(); i++) {
                                final String purchaseData = purchaseDatas.get(i);
                                String signature = signatures.get(i);
                                if (TextUtils.isEmpty(purchaseData) || TextUtils.isEmpty(signature)) {
                                    continue;
                                }
                                Map<String, Object> smap = new HashMap<>();
                                smap.put("InAppPurchaseData", purchaseData);
                                smap.put("InAppDataSignature", signature);
                                // Each post reads the notifyUrl field when it runs, so a later
                                // ThirdSdkPay call with another address changes where these
                                // pending posts go.
                                HttpUtil.post(notifyUrl, "", HttpUtil.getFormBody(notifyUrl, smap), new HttpUtil.Callback() {
                                    @Override
                                    public void onResult(int rtnCode, String message) {
                                        // A failed post leaves the purchase unconsumed, so the
                                        // next pay or uploadUser call finds it again.
                                        if (rtnCode != 0) {
                                            Log.w(TAG, "notify payServer err payServer_addr = " + notifyUrl);
                                            return;
                                        }

                                        final JSONObject inAppPurchaseData = JSONObject.parseObject(purchaseData);
                                        ConsumePurchaseReq req = new ConsumePurchaseReq();
                                        req.purchaseToken = inAppPurchaseData.getString("purchaseToken");
                                        req.developerChallenge = inAppPurchaseData.getString("developerPayload");
                                        Iap.getIapClient(activity).consumePurchase(req).addOnSuccessListener(new OnSuccessListener<ConsumePurchaseResult>() {
                                            @Override
                                            public void onSuccess(ConsumePurchaseResult consumePurchaseResult) {
                                                Log.i(TAG, "huawei pay consumePurchase succ");
                                            }
                                        }).addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(Exception e) {
                                                Log.i(TAG, "huawei pay consumePurchase fail");
                                            }
                                        });
                                    }
                                });
                            }
                        } else {
                            // With nothing pending, or a non-zero code, or lists that do not
                            // match, the new purchase proceeds.
                            startBuyIntent(activity, extraParams, cb, mClient);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // A failure to list purchases does not block payment: after logging, the
                        // buy screen is still started.
                        IapApiException apiException = (IapApiException) e;
                        Status status = apiException.getStatus();
                        Log.i(TAG, "====huawei GetPurchasesResult errcode: " + status.getStatusCode());
                        startBuyIntent(activity, extraParams, cb, mClient);
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    Log.i(TAG, "====huawei IsBillingSupportedResult errcode: " + status.getStatusCode());
                    // 60050 is reported as NOT_LOGIN. The platform resolution screen is tried
                    // first, and if it launches, no result is sent to the caller from here.
                    if (status.getStatusCode() == 60050) {
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(activity, 0);
                                return;
                            } catch (IntentSender.SendIntentException e1) {

                            }
                        }
                        // These results go through payCallback, which pay sets to the same cb just
                        // before calling here.
                        payCallback.onResult(Consts.ResultCode.NOT_LOGIN, "huawei pay account not login");
                    } else if (status.getStatusCode() == 60054) {
                        payCallback.onResult(1, "huawei pay aera not support huawei pay");
                    } else {
                        payCallback.onResult(1, "huawei pay other error");
                    }
                } else {
                    payCallback.onResult(1, "huawei pay other error");
                }
            }
        });
    }


    /**
     * Builds a priced purchase request from the pay parameters and starts the platform purchase
     * screen. The outcome comes back through onActivityResult with request code 9999.
     */
    private void startBuyIntent(final Activity activity, String extraParams, final SDKCallback cb, IapClient mClient) {
        JSONObject params = JSONObject.parseObject(extraParams);
        GetBuyIntentWithPriceReq req = new GetBuyIntentWithPriceReq();
        req.priceType = 0;
        // goods_id, price and game_sn were checked as non-empty by ThirdSdkPay; goods_name was not
        // and may be null.
        req.productId = params.getString("goods_id");
        req.productName = params.getString("goods_name");
        req.amount = params.getString("price");
        // The country, currency, sdkChannel and serviceCatalog values are fixed and do not come
        // from the pay parameters.
        req.country = "CN";
        req.currency = "CNY";
        req.sdkChannel = "1";
        req.serviceCatalog = "X6";
        // game_sn comes back as developerPayload in the purchase data and is later passed as the
        // consume challenge.
        req.developerPayload = params.getString("game_sn");
        Task<GetBuyIntentResult> getBuyIntentTask = mClient.getBuyIntentWithPrice(req);
        getBuyIntentTask.addOnSuccessListener(new OnSuccessListener<GetBuyIntentResult>() {
            @Override
            public void onSuccess(GetBuyIntentResult result) {
                Status status = result.getStatus();
                // The purchase screen can only be reached through the status resolution. Without
                // one, the success listener sends nothing to cb.
                if (status.hasResolution()) {
                    try {
                        status.startResolutionForResult(activity, 9999);
                    } catch (IntentSender.SendIntentException e) {
                        cb.onResult(1, "huawei pay other error");
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    Log.i(TAG, "====huawei GetBuyIntentWithPriceReq errcode: " + status.getStatusCode());
                    // 60050 maps to NOT_LOGIN and 60055 to NOT_SIGN_AGREEMENT. Both first try the
                    // platform resolution screen, and that path returns without a callback.
                    if (status.getStatusCode() == 60050
                            || status.getStatusCode() == 60055) {
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(activity, 0);
                                return;
                            } catch (IntentSender.SendIntentException e1) {

                            }
                        }
                        if (status.getStatusCode() == 60050) {
                            cb.onResult(Consts.ResultCode.NOT_LOGIN, "huawei account not login");
                        } else {
                            cb.onResult(Consts.ResultCode.NOT_SIGN_AGREEMENT, "huawei not sign agreement");
                        }
                    } else {
                        cb.onResult(1, "huawei pay other error");
                    }
                } else {
                    cb.onResult(1, "huawei pay other error");
                }
            }
        });
    }

    /**
     * Shows the game float window through the shared client, connecting a new one first if needed.
     * Results are only logged and never reported to a caller.
     */
    private void showFloatWindow(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            Log.i(TAG,"huawei activity="+activity);
            return;
        }
        // The connected client is used at once; the show call's status code is only logged.
        if (apiClient != null && apiClient.isConnected()) {
            HuaweiGame.HuaweiGameApi.showFloatWindow(apiClient, activity)
                    .setResultCallback(new ResultCallback<ShowFloatWindowResult>() {
                        @Override
                        public void onResult(ShowFloatWindowResult result) {
                            Log.i(TAG, "showFloatWindowResult code:" + result.getStatus().getStatusCode());
                        }
                    });
        } else {
            // A stale, disconnected client is disconnected before being replaced, so only one
            // client is kept in the shared field.
            if (apiClient != null) {
                apiClient.disconnect();
            }
            apiClient = new HuaweiApiClient.Builder(activity)
                    .addApi(HuaweiGame.GAME_API)
                    .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected() {
                            // Reads apiClient when the connection completes; if another method
                            // replaced the field meanwhile, the newer client is used.
                            HuaweiGame.HuaweiGameApi.showFloatWindow(apiClient, activity)
                                    .setResultCallback(new ResultCallback<ShowFloatWindowResult>() {
                                        @Override
                                        public void onResult(ShowFloatWindowResult result) {
                                            Log.i(TAG, "showFloatWindowResult code:" + result.getStatus().getStatusCode());
                                        }
                                    });
                        }

                        @Override
                        public void onConnectionSuspended(final int errorCode) {
                            Log.i(TAG, "onConnectionSuspended showFloatWindowResult failed code=" + errorCode);
                        }
                    })
                    .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult result) {
                            Log.i(TAG, "onConnectionFailed showFloatWindowResult failed code=" + result.getErrorCode());
                        }
                    }).build();

            apiClient.connect(activity);
        }
    }

    /**
     * Mirrors showFloatWindow but fire-and-forget: the hide call's result is not read, and
     * connection failures are only logged.
     */
    private void hideFloatWindow(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (apiClient != null && apiClient.isConnected()) {
            HuaweiGame.HuaweiGameApi.hideFloatWindow(apiClient, activity);
        } else {
            if (apiClient != null) {
                apiClient.disconnect();
            }
            // Replacing the shared client here also affects verifyUser and showFloatWindow, which
            // will use this new client on their next call.
            apiClient = new HuaweiApiClient.Builder(activity)
                    .addApi(HuaweiGame.GAME_API)
                    .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected() {
                            HuaweiGame.HuaweiGameApi.hideFloatWindow(apiClient, activity);
                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            Log.i(TAG, "hideFloatWindow failed");
                        }
                    })
                    .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            Log.i(TAG, "hideFloatWindow failed");
                        }
                    }).build();
            // The window is hidden only after onConnected runs; a failed connection leaves it as
            // it was.
            apiClient.connect(activity);
        }
    }
}
