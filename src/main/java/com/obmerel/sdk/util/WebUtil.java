/*
 * Sends account and auth requests to remote services by HTTP POST. Most methods parse the caller's
 * JSON string with fastjson, turn it into a map through CoreUtil, and may add device or location
 * values from the shared Application store. They then build a form body with HttpUtil.getFormBody
 * and post it with the caller's callback. In every method except thirdSDKLoginCheck, a local
 * exception is reported through that same callback with code 1 and the exception message.
 */
package com.obmerel.sdk.util;

import com.alibaba.fastjson.JSONObject;
import com.obmerel.sdk.Application;
import com.obmerel.sdk.model.DeviceInfo;
import com.obmerel.sdk.model.LocationInfo;

import java.util.Map;

import okhttp3.FormBody;

public class WebUtil {

    public WebUtil() {
    }

    public static void bindAccount(String params, final HttpUtil.Callback callback) {
        try {
            JSONObject jsonObj = JSONObject.parseObject(params);
            Map<String, Object> map = CoreUtil.JSONObjectToMap(jsonObj);
            // regType must be present as an integer. A missing key fails on unboxing and another
            // type fails the cast, and both end in the catch with code 1.
            int type = (int) map.get("regType");
            // gameId and serverId are fixed at 1, replacing any values sent in params.
            map.put("gameId", 1);
            map.put("serverId", 1);
            // deviceInfo must already be in the Application store. If it is absent, the getter
            // call throws and the request fails through the catch.
            DeviceInfo deviceInfo = (DeviceInfo) Application.getApp().get("deviceInfo");
            map.put("IMEI", deviceInfo.getImei());
            map.put("networkType", deviceInfo.getNetType());
            map.put("mobileMode", deviceInfo.getModel());
            map.put("sdkVersion", deviceInfo.getSdkVersion());
            map.put("mobileOperator", deviceInfo.getOperator());

            // Zeros and empty strings are sent when no locationInfo is stored.
            float locationX = 0f;
            float locationY = 0f;
            String country = "";
            String province = "";
            String city = "";
            if (null != Application.getApp().get("locationInfo")) {
                LocationInfo locationInfo = (LocationInfo) Application.getApp().get("locationInfo");
                locationX = locationInfo.getX();
                locationY = locationInfo.getY();
                country = locationInfo.getCountry();
                province = locationInfo.getProvince();
                city = locationInfo.getCity();
            }
            map.put("locationX", locationX);
            map.put("locationY", locationY);
            map.put("country", country);
            map.put("province", province);
            map.put("city", city);
            final String httpURL = "https://api.sdk-center.example/gameCenter";
            String path = "register";
            // Passes null for the last two arguments, where postAuthRequest passes a signature and
            // a timestamp.
            final FormBody bodyStr = HttpUtil.getFormBody(httpURL, path, map, null, null);
            HttpUtil.post(httpURL, path, bodyStr, callback);
        } catch (Exception e) {
            callback.onResult(1, "account bind failed: errmsg=" + e.getMessage());
        }
    }

    public static void resetPassword(String params, final HttpUtil.Callback callback) {
        try {
            JSONObject jsonObj = JSONObject.parseObject(params);
            Map<String, Object> map = CoreUtil.JSONObjectToMap(jsonObj);
            DeviceInfo deviceInfo = (DeviceInfo) Application.getApp().get("deviceInfo");
            map.put("IMEI", deviceInfo.getImei());
            final String httpURL = "https://api.sdk-center.example/gameCenter";
            String path = "userPasswordSet";
            final FormBody bodyStr = HttpUtil.getFormBody(httpURL, path, map, null, null);
            HttpUtil.post(httpURL, path, bodyStr, callback);
        } catch (Exception e) {
            callback.onResult(1, "reset password failed: errmsg=" + e.getMessage());
        }
    }

    public static void forgotPassword(String params, final HttpUtil.Callback callback) {
        try {
            JSONObject jsonObj = JSONObject.parseObject(params);
            // Sends only the caller's own fields, with no device values added.
            Map<String, Object> map = CoreUtil.JSONObjectToMap(jsonObj);
            final String httpURL = "https://api.sdk-center.example/gameCenter";
            String path = "userFindPassWord";
            final FormBody bodyStr = HttpUtil.getFormBody(httpURL, path, map, null, null);
            HttpUtil.post(httpURL, path, bodyStr, callback);
        } catch (Exception e) {
            callback.onResult(1, "forgot password failed: errmsg=" + e.getMessage());
        }
    }

    public static void checkRealName(String params, final HttpUtil.Callback callback) {
        try {
            JSONObject jsonObj = JSONObject.parseObject(params);
            Map<String, Object> map = CoreUtil.JSONObjectToMap(jsonObj);
            DeviceInfo deviceInfo = (DeviceInfo) Application.getApp().get("deviceInfo");
            map.put("IMEI", deviceInfo.getImei());
            final String httpURL = "https://api.sdk-center.example/gameCenter";
            String path = "userIdCardCheck";
            final FormBody bodyStr = HttpUtil.getFormBody(httpURL, path, map, null, null);
            HttpUtil.post(httpURL, path, bodyStr, callback);
        } catch (Exception e) {
            callback.onResult(1, "check real name failed: errmsg=" + e.getMessage());
        }
    }

    public static void sendSMS(String params, final HttpUtil.Callback callback) {
        try {
            JSONObject jsonObj = JSONObject.parseObject(params);
            Map<String, Object> map = CoreUtil.JSONObjectToMap(jsonObj);
            final String httpURL = "https://api.sdk-center.example/gameCenter";
            String path = "smsSend";
            final FormBody bodyStr = HttpUtil.getFormBody(httpURL, path, map, null, null);
            HttpUtil.post(httpURL, path, bodyStr, callback);
        } catch (Exception e) {
            callback.onResult(1, "send sms failed: errmsg=" + e.getMessage());
        }
    }

    public static void getLocationFromWeb(String params, final HttpUtil.Callback callback) {
        try {
            // postAuthRequest has no catch of its own, so its parse and post errors are reported
            // here.
            postAuthRequest("gameRoleIpInfoGet", params, callback);
        }
        catch (Exception e) {
            callback.onResult(1, "get location from web failed: errmsg=" + e.getMessage());
        }
    }

    public static void wechatAuth(String params, final HttpUtil.Callback callback) {
        try {
            JSONObject jsonObj = JSONObject.parseObject(params);
            Map<String, Object> map = CoreUtil.JSONObjectToMap(jsonObj);
            // The endpoint is read from the Application store and passed on as a String. If it is
            // missing or not a String, the request fails through the catch.
            final String httpURL = (String) Application.getApp().get("wechatAuthUrl");
            String path = "weChatInfo";
            final FormBody bodyStr = HttpUtil.getFormBody(httpURL, path, map, null, null);
            HttpUtil.post(httpURL, path, bodyStr, callback);
        } catch (Exception e) {
            callback.onResult(1, "wechat auth failed: errmsg=" + e.getMessage());
        }
    }

    /**
     * Signs the request with MD5Util.MD5 of the path joined to the current time in milliseconds,
     * and sends that time as handCode. For example, path gameRoleIpInfoGet at time 12345 hashes
     * the input gameRoleIpInfoGet12345.
     */
    private static void postAuthRequest(String path, String params, final HttpUtil.Callback callback) {
            JSONObject jsonObj = JSONObject.parseObject(params);
            Map<String, Object> map = CoreUtil.JSONObjectToMap(jsonObj);
            String handCode = String.valueOf(System.currentTimeMillis());
            final String httpURL = "https://auth.sdk-center.example/authService/auth";
            final FormBody bodyStr = HttpUtil.getFormBody(httpURL, path, map, MD5Util.MD5(path + handCode), handCode);
            HttpUtil.post(httpURL, path, bodyStr, callback);
    }

    /**
     * Takes a ready map rather than a JSON string. It passes the timestamp and the field names
     * ucusername and sessionId to a different getFormBody overload. Exceptions are not caught here
     * and reach the caller.
     */
    public static void thirdSDKLoginCheck(String path, Map<String, Object> jsonObj, final HttpUtil.Callback callback){
        final String httpURL = "https://usersdk.sdk-center.example/ServiceUserSdk/GetUser";
        String handCode = String.valueOf(System.currentTimeMillis());
        final FormBody bodyStr = HttpUtil.getFormBody(httpURL, path, handCode, new String[]{"ucusername", "sessionId"}, jsonObj);
        HttpUtil.post(httpURL, path, bodyStr, callback);
    }
}
