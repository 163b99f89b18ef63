/*
 * Routes requests from the game to native code. GameBridge.gameCall reaches the single BridgeBase
 * instance, and its callNative dispatches on the action name to a static SDKProxy method. Queries
 * answer at once in the returned string. Every other action returns a placeholder, and its outcome
 * arrives later through GameBridge.callGame under the same action name, which reaches the
 * inherited nativeCall. buildCallArgs turns an action and a ResultBase into the JSON text sent to
 * the game.
 */
package com.obmerel.proxy.bridge;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obmerel.sdk.model.LocationInfo;
import com.obmerel.sdk.model.ResultBase;

class BridgeBase extends ObmerelBridgeImpl {

    private static final String TAG = BridgeBase.class.getSimpleName();

    /**
     * Created on the first getInstance call and never reset by this class. GameBridge reaches the
     * bridge only through this instance.
     */
    private static BridgeBase instance;

    /**
     * The class-level lock makes concurrent first calls create only one instance.
     */
    static synchronized BridgeBase getInstance() {
        if(null == instance) {
            instance = new BridgeBase();
        }
        return instance;
    }

    /**
     * Builds {action, code, msg} from the result. For example, action "pay" with a code-0 result
     * gives action "pay", code 0 and the result's msg. If an exception occurs, it is printed and
     * the object filled so far is still returned, so the output can lack the later keys.
     */
    @Override
    String buildCallArgs(String action, ResultBase resultBase) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("action", action);
            obj.put("code", resultBase.getCode());
            obj.put("msg", resultBase.getMsg());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Returns "default_return" for actions whose result comes later through callGame,
     * "invalid_action" for unknown names, and the value itself for queries. isSdkInited,
     * getAppInfo, getAPKDir, getLocation and getNetworkType also push the same value through
     * callGame with code 0, so the game receives it both ways. getNotchHeight and getBattery only
     * return it. A null action throws NullPointerException from the string switch.
     */
    @Override
    public String callNative(String action, String params) {
        //game call native
        Log.i(TAG, "game call native: action=" + action + ", param=" + params);
        switch (action) {
            case "isSdkInited":
                Boolean isInited = SDKProxy.isSdkInited();
                GameBridge.callGame(action, 0, isInited);
                return String.valueOf(isInited);
            case "displayGameUI":
                // Only posts a message to ActivityBase.handler; the game gets no reply for this
                // action.
                SDKProxy.showGameUI(ActivityBase.handler);
                return "default_return";
            case "getAppInfo":
                JSONObject appInfo = SDKProxy.getAppInfo(ActivityBase.getActivity());
                GameBridge.callGame(action, 0, appInfo);
                return appInfo.toJSONString();
            case "login":
                SDKProxy.login(ActivityBase.getActivity(), params);
                return "default_return";
            case "logout":
                SDKProxy.logout(ActivityBase.getActivity(), params);
                return "default_return";
            case "pay":
                SDKProxy.pay(ActivityBase.getActivity(), params);
                return "default_return";
            case "exit":
                SDKProxy.exit(ActivityBase.getActivity(), params);
                return "default_return";
            case "getAPKDir":
                String apkDir = SDKProxy.getApkDir(ActivityBase.getActivity());
                GameBridge.callGame(action, 0, String.valueOf(apkDir));
                return String.valueOf(apkDir);
            case "installAPK":
                SDKProxy.installApk(ActivityBase.getActivity(), params);
                return "default_return";
            case "resetPassword":
                SDKProxy.resetPassword(ActivityBase.getActivity(), params);
                return "default_return";
            case "forgotPassword":
                SDKProxy.forgotPassword(ActivityBase.getActivity(), params);
                return "default_return";
            case "yundun":
                SDKProxy.yundun(ActivityBase.getActivity(), params);
                return "default_return";
            case "nciicCheck":
                SDKProxy.checkRealName(ActivityBase.getActivity(), params);
                return "default_return";
            case "getLocation":
                LocationInfo locationInfo =  SDKProxy.getLocation();
                // Round-trips the LocationInfo through JSON, so the pushed payload is a JSONObject
                // rather than the model object, while the return value is the same JSON as text.
                GameBridge.callGame(action, 0, JSON.parseObject(JSON.toJSONString(locationInfo)));
                return JSON.toJSONString(locationInfo);
            case "accountBind":
                SDKProxy.bindAccount(ActivityBase.getActivity(), params);
                return "default_return";
            case "smsSend":
                SDKProxy.sendSms(ActivityBase.getActivity(), params);
                return "default_return";
            case "gvoice":
                SDKProxy.gVoice(ActivityBase.getActivity(), params);
                return "default_return";
            case "jpush":
                SDKProxy.jpush(ActivityBase.getActivity(), params);
                return "default_return";
            case "share":
                SDKProxy.share(ActivityBase.getActivity(), params);
                return "default_return";
            case "uploadProfile":
                SDKProxy.uploadProfile(ActivityBase.getActivity(), params);
                return "default_return";
            case "copy":
                SDKProxy.copy(ActivityBase.getActivity(), params);
                return "default_return";
            case "paste":
                SDKProxy.paste(ActivityBase.getActivity());
                return "default_return";
            case "getNotchHeight":
                return SDKProxy.getScreenInfo();
            case "vibrate":
                SDKProxy.vibrate(ActivityBase.getActivity(), params);
                return "default_return";
            case "getNetworkType":
                JSONObject networkInfo = SDKProxy.getNetworkInfo(ActivityBase.getActivity());
                GameBridge.callGame(action, 0, networkInfo);
                return networkInfo.toJSONString();
            case "getBattery":
                int battery = SDKProxy.getBatteryLevel(ActivityBase.getActivity());
                return String.valueOf(battery);
            case "umeng":
                SDKProxy.umeng(ActivityBase.getActivity(), params);
                return "default_return";
            case "captcha":
                SDKProxy.captcha(ActivityBase.getActivity(), params);
                return "default_return";
            case "tracking":
                SDKProxy.tracking(ActivityBase.getActivity(), params);
                return "default_return";
            case "postException":
                SDKProxy.postException(ActivityBase.getActivity(), params);
                return "default_return";
            case "verifyUser":
                SDKProxy.verifyUser(ActivityBase.getActivity(), params);
                return "default_return";
            case "uploadUser":
                SDKProxy.uploadUser(ActivityBase.getActivity(), params);
                return "default_return";
            // Unknown actions get no callGame reply, so the caller must check this return value.
            default:
                return "invalid_action";
        }
    }

}
