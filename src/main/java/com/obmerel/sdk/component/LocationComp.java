/*
 * Finds the device's location and publishes it as a LocationInfo under "locationInfo" in the
 * shared Application store. If both location permissions are granted, start runs the Baidu
 * location client; otherwise, or when a Baidu fix lacks a province or city, it asks a web service
 * through WebUtil. Both paths write into the same static fields and LocationInfo, so the latest
 * result from either source wins. A timer restarts the Baidu client while no coordinate is known,
 * and stop tears the client and timer down.
 */
package com.obmerel.sdk.component;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obmerel.sdk.Application;
import com.obmerel.sdk.core.Component;
import com.obmerel.sdk.core.SDKCallback;
import com.obmerel.sdk.model.LocationInfo;
import com.obmerel.sdk.util.HttpUtil;
import com.obmerel.sdk.util.WebUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LocationComp extends Component {
    private static String logTag = "LocationComp";
    /**
     * Guards against building a second client; only stop() clears it.
     */
    private static boolean bdLocationStarted = false;
    /**
     * Set once a web reply with code 0 and a non-empty body arrives, before parsing, so later web
     * lookups are skipped even if that reply failed to parse or had an error code; stop() never
     * resets it.
     */
    private static boolean webLocationDone = false;
    /**
     * Shared result object created lazily by whichever source succeeds first and then updated in
     * place; X holds latitude and Y longitude.
     */
    private static LocationInfo locationInfo;
    private static LocationClient locationClient;
    private static Timer locationTimer;
    private static MyLocationListener locationListener;
    private static String country = "";
    private static String province = "";
    private static String city = "";
    private static String district = "";
    private static String street = "";
    /**
     * Coordinates are kept as strings here and parsed to float when copied into locationInfo.
     */
    private static String latitude = "0.0";
    private static String longitude = "0.0";
    private static String source = "";


    @Override
    public void start(Activity context, String ext, SDKCallback callback) {
        int coarseStatus = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineStatus = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        // Both coarse and fine permission must be granted; a partial grant falls back to the web
        // lookup.
        if (coarseStatus == PackageManager.PERMISSION_GRANTED &&
            fineStatus == PackageManager.PERMISSION_GRANTED) {
            getLocationFromBDLoc(context);
        } else {
            locateFromWeb(context);
        }
        // Success is reported right away; the location arrives later through callbacks, so callers
        // cannot rely on "locationInfo" being set yet.
        callback.onResult(0, "LocationComp started");
    }
    @Override
    public void afterStart(Activity context, SDKCallback callback) {
    }
    @Override
    public void stop(Activity context, SDKCallback callback) {
        // Undoes getLocationFromBDLoc: stops the retry timer, detaches the listener and stops the
        // client, then clears the start flag so a later start can build a fresh client.
        // locationInfo and webLocationDone are kept.
        if (locationTimer != null) {
            locationTimer.cancel();
        }
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        locationClient = null;
        locationListener = null;
        bdLocationStarted = false;
    }

    /**
     * 使用百度接口获取定位数据
     * @param context
     */
    public static void getLocationFromBDLoc(Context context) {
        // A second call while running returns without touching the existing client or timer.
        if (bdLocationStarted) {
            return;
        }

        locationClient = new LocationClient(context);
        final LocationClientOption option = new LocationClientOption();
        // The listener keeps the context so a poor Baidu fix can trigger the web fallback.
        locationListener=new MyLocationListener(context);
        locationClient.registerLocationListener(locationListener);
        //设置LocationClientOption
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("gcj02");//设置返回的定位结果坐标系
        option.setScanSpan(1000);//设置连续定位请求的间隔
        option.setIsNeedAddress(true);//需要地址信息
        option.setIsNeedLocationDescribe(true);//需要地址描述
        option.setNeedDeviceDirect(false);//不需要设备方向结果
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);//需要POI结果
        option.SetIgnoreCacheException(false);
        option.setOpenGps(true);//开启Gps定位
        option.setIsNeedAltitude(false);//不需要海拔信息
        option.setOpenAutoNotifyMode();
        option.setOpenAutoNotifyMode(3000,1,1);
        locationClient.setLocOption(option);
        //启动定位
        locationClient.start();

        // 定时器，每5秒检查一次，如果仍没有获取到定位的坐标则重启获取定位
        locationTimer = new Timer();
        // Every 5 s, starting 5 s after launch, restarts the client if there is no result yet or
        // either coordinate is exactly 0.0; the listener cancels this timer.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (locationInfo == null || locationInfo.getX() == 0.0 || locationInfo.getY() == 0.0) {
                    locationClient.restart();
                }
            }
        };
        locationTimer.schedule(task, 5000, 5000);

        bdLocationStarted = true;
    }

    /**
     * Receives each Baidu fix, hands it to applyBDLocation, then stops the retry timer once a
     * coordinate is known.
     */
    public static class MyLocationListener extends BDAbstractLocationListener {
        Context context;
        MyLocationListener(Context ctx){
            context = ctx;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            double latitude = location.getLatitude(); //获取纬度信息
            double longitude = location.getLongitude(); //获取经度信息
            Log.i(logTag,
                    "latitude: " + latitude +
                    "\n longitude: " + longitude +
                    "\n city: " +  location.getCity() +
                    "\n street: " +  location.getStreet()
            );

            applyBDLocation(context, location);

            // Cancels as soon as either coordinate is non-zero, while the timer task keeps
            // restarting until both are; a result from the web path also satisfies this check.
            if (locationInfo != null && (locationInfo.getX() != 0.0 || locationInfo.getY() != 0.0)) {
                locationTimer.cancel();
            }
        }
    }

    /**
     * Copies a usable Baidu fix into the static fields and locationInfo, marked with source "LBS";
     * any exception is printed and the previous data stays.
     */
    private static void applyBDLocation(Context context, BDLocation location) {
        try {
            // A fix without a province or city counts as unusable and triggers the web lookup
            // instead, which itself runs at most once.
            if (location == null
                    || TextUtils.isEmpty(location.getProvince())
                    || TextUtils.isEmpty(location.getCity())
            ) {
                locateFromWeb(context);
                return;
            }
            country = location.getCountry();
            province = location.getProvince();
            city = location.getCity();
            district = location.getDistrict();
            street = location.getStreet();
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
            source = "LBS"; // 来源标记为 LBS 定位

            if (locationInfo == null) {
                locationInfo = new LocationInfo();
            }
            locationInfo.setCountry(country);
            locationInfo.setProvince(province);
            locationInfo.setCity(city);
            locationInfo.setDistrict(district);
            locationInfo.setStreet(street);
            // The double coordinates pass through String into float, so precision drops to about
            // seven significant digits; for example, 116.40739536 becomes roughly 116.4074.
            locationInfo.setX(Float.parseFloat(latitude));
            locationInfo.setY(Float.parseFloat(longitude));
            locationInfo.setSource(source);

            // 将定位数据存入全局变量
            Application.getApp().set("locationInfo", locationInfo);
            Log.i(logTag, "get location succ from bdloc");
        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    /**
     * 从网络接口获取定位数据
     * @param context
     */
    private static void locateFromWeb(Context context) {

        if (webLocationDone) {
            return;
        }

        WebUtil.getLocationFromWeb(new JSONObject().toJSONString(), new HttpUtil.Callback() {
            @Override
            public void onResult(int code, String msg) {
                Log.d(logTag, msg);
                // A transport failure or empty body only logs and leaves webLocationDone false, so
                // a later call can try again.
                if (code !=0 || TextUtils.isEmpty(msg)) {
                    Log.e(logTag, "get location from web failed: errmsg=" + msg);
                    return;
                }

                try {
                    webLocationDone = true;
                    JSONObject json = JSON.parseObject(msg);
                    int errcode = json.getIntValue("code");
                    if (errcode == 0) {
                        JSONObject data = json.getJSONObject("data");
                        province = data.getString("province");
                        city = data.getString("city");
                        district = data.getString("district");
                        street = data.getString("street");
                        latitude = data.getString("locationX");
                        longitude = data.getString("locationY");
                        // The reply carries no country field, so country is set to this fixed
                        // value for every web result.
                        country = "中国";
                        source = "WEB"; // 来源标记为网络定位

                        if (locationInfo == null) {
                            locationInfo = new LocationInfo();
                        }
                        locationInfo.setCountry(country);
                        locationInfo.setProvince(province);
                        locationInfo.setCity(city);
                        locationInfo.setDistrict(district);
                        locationInfo.setStreet(street);
                        // A missing or non-numeric locationX or locationY throws here and is
                        // caught below, leaving the fields already assigned but locationInfo
                        // partly updated and not republished.
                        locationInfo.setX(Float.parseFloat(latitude));
                        locationInfo.setY(Float.parseFloat(longitude));
                        locationInfo.setSource(source);

                        Application.getApp().set("locationInfo", locationInfo);
                        Log.i(logTag, "get location succ from web");
                    } else {
                        Log.e(logTag, "get location from web failed: errcode=" + errcode);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e(logTag, "get location from web failed: parse json string error");
                }
            }
        });
    }
}
