/*
 * Base activity that connects the game engine to the SDK. onCreate installs a shared message
 * handler and shows a splash overlay. It then lets the subclass configure the SDK, requests
 * permissions and starts orientation, connectivity and signal listeners. Permission results and
 * the engine-ready message arrive through the handler. The handler hides the splash and, once
 * every permission is granted, fetches the subclass's base config to init the SDK, load modules
 * and components and report device info. Orientation and network changes are pushed to the game
 * through GameBridge, while signal and Wi-Fi levels are kept for polling. Lifecycle callbacks are
 * forwarded to the SDK implementation by class name.
 */
package com.obmerel.proxy.bridge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.obmerel.sdk.Application;
import com.obmerel.sdk.ObmerelSDK;
import com.obmerel.sdk.component.LocationComp;
import com.obmerel.sdk.core.NotProguard;
import com.obmerel.sdk.core.SDKCallback;
import com.obmerel.sdk.model.DeviceInfo;
import com.obmerel.sdk.util.CameraUtil;
import com.obmerel.sdk.util.CoreUtil;
import com.obmerel.sdk.util.PackageUtil;
import com.obmerel.sdk.util.PermissionUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public abstract class ActivityBase extends ActivityImpl implements NotProguard {
    private static final String TAG = ActivityBase.class.getSimpleName();

    /**
     * Static, so one handler is shared by all instances. Each onCreate replaces it, and
     * PermissionUtil and the splash timers get whichever one was set last.
     */
    static Handler handler;
    /**
     * Kept so onDestroy can detach it from TelephonyManager.
     */
    PhoneStateListener phoneStatelistener;
    /**
     * The current overlay and the time it was added. splashView goes back to null once removed,
     * which turns later hide calls into no-ops.
     */
    private View splashView = null;
    private long splashViewStartShowTime = 0;

    private OrientationEventListener orientationListener;
    /**
     * Last display rotation seen. The orientation listener notifies the game only when the display
     * rotation differs from this value.
     */
    private int lastRotation = Surface.ROTATION_90;

    /**
     * ConnectivityManager type of the last connection, or -1 when disconnected. The receiver
     * compares against it so that only type changes are reported.
     */
    private int lastConnType = -1;
    private ConnectivityManager cm;
    private NetworkInfo networkInfo;
    private ConnectionChangeReceiver connectionChangeReceiver;
    /**
     * Code last set from a connection: 0 for none, 1 for Wi-Fi, 2 for mobile and 3 for any other
     * type.
     */
    private int currentNetworkType = 0;

    /**
     * Mobile signal level from 0 to 5, updated by the phone state listener and read through
     * getMobileStrength.
     */
    private int currDbmLv = 0;

    /**
     * Fallback splash bounds in milliseconds, used when the subclass returns 0. The minimum is
     * static and not final because showSplashView raises it to match the logo animation.
     */
    private static final int DEFAULT_MAX_SPLASH_TIME = 10000;
    private static int DEFAULT_MIN_SPLASH_TIME = 3000;

    /**
     * When set, hideSplashView keeps the splash on screen until all permissions are granted.
     */
    private boolean isForcePerms = false;
    /**
     * Default permissions to request. A subclass can change the list from setSDKConfig, which runs
     * before checkPermission in onCreate.
     */
    private List<String> expectedPermissions = new ArrayList<String>() {
        {
            add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            add(Manifest.permission.READ_PHONE_STATE);
        }
    };

    private boolean isInit = false;

    /**
     * Both accessors return the static instance stored by ActivityImpl.onCreate, which is the most
     * recently created activity.
     */
    public static Activity getActivity() {
        return ActivityBase.getContext();
    }

    public static Activity getThize() {
        return ActivityBase.getContext();
    }

    public void enableForcePerms() {
        isForcePerms = true;
    }

    public void addPermissions(List<String> pl) {
        expectedPermissions.addAll(pl);
    }

    public void emptyPermissions() {
        expectedPermissions.clear();
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first, because ActivityImpl.onCreate sets rootView and the static instance that
        // showSplashView and the static accessors rely on.
        super.onCreate(savedInstanceState);

        // The handler must exist before showSplashView posts its timeout and before
        // checkPermission hands it to PermissionUtil.
        setHandler();
        showSplashView();

        // Subclass hook that runs before checkPermission, so settings it makes, such as forced
        // permissions or the permission list, apply to the first request.
        setSDKConfig();

        checkPermission();

        listenOrientationChanged();
        listenConnectionChanged();
        listenStrengthsChanged(this);

        ObmerelSDK.invokeLifecycleMethod(this, "com.obmerel.sdk.impl.ObmerelSDKImpl",
                "onCreate", "");
    }

    /**
     * Builds a device report from values stored in Application and sends it to the Tracking module
     * as type "device" with the report as content. channelId falls back to 0 when the stored value
     * is missing or not an Integer.
     */
    private void trackingDeviceInfo() {
        Application am = Application.getApp();
        int channelId = 0;
        if (am.get("channelId") != null && am.get("channelId") instanceof Integer) {
            channelId = (int) am.get("channelId");
        }
        DeviceInfo di = (DeviceInfo) am.get("deviceInfo");
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("channelId", channelId);
        json.put("versionName", am.get("versionName"));
        json.put("sdkTag", am.get("sdkTag"));
        json.put("imei", CoreUtil.handleEmpty(di.getImei()));
        json.put("mobileBrand", CoreUtil.handleEmpty(di.getBrand()));
        json.put("mobileMode", CoreUtil.handleEmpty(di.getModel()));
        json.put("sdkVersion", CoreUtil.handleEmpty(di.getSdkVersion()));
        json.put("abis", CoreUtil.handleEmpty(Arrays.toString(di.getAbis())));
        json.put("networkType", di.getNetType());
        // platform is always 1 here, and country and city are sent empty.
        json.put("platform", 1);
        json.put("country", "");
        json.put("city", "");

        com.alibaba.fastjson.JSONObject options = new com.alibaba.fastjson.JSONObject();
        options.put("type", "device");
        options.put("content", json);
        ObmerelSDK.invokeSDKMethod(this, CoreUtil.getModuleFullName("Tracking"),
                "doAction", options.toJSONString(),
                new SDKCallback() {
                    @Override
                    public void onResult(int code, Object msg) {
                        // The result message is cast to String before it is logged.
                        Log.i(TAG, (String) msg);
                    }
                });
    }

    /**
     * When the custom dialog flag is off, the list is cleared for good in this instance, so
     * nothing is requested. ALL_PERMISSION_CODE is the request code that onRequestPermissionsResult
     * and the handler both match.
     */
    private void checkPermission() {
        if (!ObmerelSDK.showCustomPermissionDialog) {
            emptyPermissions();
        }
        PermissionUtil.checkPermission(this, handler,
                expectedPermissions.toArray(new String[0]),
                PermissionUtil.ALL_PERMISSION_CODE);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs after onCreate and on every return to the foreground, so permissions are
        // asked for again until the grant flag is set.
        if (!Application.getApp().isEnable("isAllPermsGranted")) {
            checkPermission();
        }
    }

    @Override
    public void onDestroy() {
        // Each listener is released before the SDK's onDestroy and super.onDestroy, so sensor,
        // broadcast and signal callbacks stop before the activity goes away.
        if (orientationListener != null) {
            orientationListener.disable();
        }
        if (connectionChangeReceiver != null) {
            unregisterReceiver(connectionChangeReceiver);
        }
        if (phoneStatelistener != null) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // LISTEN_NONE stops all callbacks to this listener.
            tm.listen(phoneStatelistener, PhoneStateListener.LISTEN_NONE);
        }
        ObmerelSDK.invokeLifecycleMethod(this, "com.obmerel.sdk.impl.ObmerelSDKImpl",
                "onDestroy", "");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sensor listening is turned back on only while the activity is resumed, and onPause
        // disables it again.
        if (orientationListener != null) {
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            } else {
                orientationListener.disable();
            }
        }
        ObmerelSDK.invokeLifecycleMethod(this, "com.obmerel.sdk.impl.ObmerelSDKImpl",
                "onResume", "");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (orientationListener != null) {
            orientationListener.disable();
        }
        ObmerelSDK.invokeLifecycleMethod(this, "com.obmerel.sdk.impl.ObmerelSDKImpl",
                "onPause", "");
    }

    private void setHandler() {
        // The no-argument Handler binds to the Looper of the creating thread, here the UI thread
        // that runs onCreate, so every case below runs on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // The engine-ready flag is what lets ObmerelBridgeImpl.nativeCall reach the
                    // game. Before it is set, those calls are dropped.
                    case SDKProxy.MSG_DISPLAY_UI://game engine ready
                        Application.getApp().enable("isEngineReady");
                        hideSplashView();
                        break;
                    // Each case maps a PermissionUtil code to the action it unlocks: a location
                    // lookup, opening the camera, reporting a denied photo permission to the game
                    // with code 1, or installing the APK at PackageUtil.apkpath.
                    case PermissionUtil.REQUEST_LOCATION://location
                        LocationComp.getLocationFromBDLoc(ActivityBase.getContext());
                        break;
                    case PermissionUtil.REQUEST_CODE://take photo
                        CameraUtil.openCamera(ActivityBase.this);
                        break;
                    case PermissionUtil.CAMERA_CODE://take photo
                        CameraUtil.openCamera(ActivityBase.this);
                        break;
                    case PermissionUtil.CANCEL_CODE://photo permission denied
                        GameBridge.callGame("uploadProfile", 1,
                                "get photo failed: permission denied by user");
                        break;
                    case PermissionUtil.INSTALL_APK_CODE:
                        PackageUtil.doInstallAPK(ActivityBase.this, PackageUtil.apkpath);
                        break;
                    case PermissionUtil.ALL_PERMISSION_CODE:
                        // isInit makes the SDK start-up run once per instance, even though onStart
                        // can post it again. Inside the callback, the SDK init call comes
                        // before the modules and components are loaded and started, and all of
                        // them receive the same baseConfig.
                        if (Application.getApp().isEnable("isAllPermsGranted")
                                && !isInit) {
                            isInit = true;
                            getBaseConfig(new SDKCallback() {
                                @Override
                                public void onResult(int code, Object msg) {
                                    String baseConfig = (String) msg;
                                    initSDK(baseConfig);
                                    loadModules();
                                    loadComponents();
                                    startComponents(baseConfig);

                                    trackingDeviceInfo();
                                }
                            });
                        }
                        break;
                }
            }
        };
    }

    /**
     * Adds the subclass's splash view over the engine layout and schedules a forced hide after the
     * maximum time. With no splash view or no root view, nothing is shown or scheduled.
     */
    private void showSplashView() {
        splashView = getSplashView();
        if (null == splashView || null == rootView) {
            return;
        }

        GifImageView gifImageView = splashView.findViewById(R.id.logo_gif);
        if (gifImageView != null) {
            try {
                final GifDrawable drawable = new GifDrawable(getResources(), R.drawable.obmerel_logo_anim);
                drawable.addAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationCompleted(int i) {
                        // Stops the GIF when its first loop completes, so the logo does not
                        // repeat.
                        drawable.stop();
                    }
                });
                // Example: a 2500 ms animation makes the minimum 3500 ms. The value is static, so
                // it carries over to later instances, but a non-zero getMinSplashTimeInMills still
                // takes priority in hideSplashView.
                int duration = drawable.getDuration();
                if (duration > 0) {
                    DEFAULT_MIN_SPLASH_TIME = duration + 1000;
                }
                gifImageView.setImageDrawable(drawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Recorded just before the view is added, for the minimum-time check in hideSplashView.
        splashViewStartShowTime = System.currentTimeMillis();
        rootView.addView(splashView);

        // This timeout still goes through hideSplashView, so with forced permissions not yet
        // granted the splash stays.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSplashView();
            }
        }, (getMaxSplashTimeInMills() != 0) ? getMaxSplashTimeInMills() : DEFAULT_MAX_SPLASH_TIME);
    }

    /**
     * Called both from the timeout and on the engine-ready message. Whichever comes first removes
     * the view once the minimum time has passed.
     */
    private void hideSplashView() {
        if (null == splashView || null == rootView) {
            return;
        }

        if (isForcePerms && !Application.getApp().isEnable("isAllPermsGranted")) {
            return;
        }

        // Example: shown 1200 ms ago with a 3000 ms minimum, the removal is posted for 1800 ms
        // later.
        long showTime = System.currentTimeMillis() - splashViewStartShowTime;
        long minTime = (getMinSplashTimeInMills() != 0) ? getMinSplashTimeInMills() : DEFAULT_MIN_SPLASH_TIME;
        if (showTime >= minTime) {
            rootView.removeView(splashView);
            splashView = null;
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed removal checks only that both views are still set, so a removal
                    // done in the meantime turns it into a no-op.
                    if (null == splashView || null == rootView) {
                        return;
                    }
                    rootView.removeView(splashView);
                    splashView = null;
                }
            }, minTime - showTime);
        }
    }

    /**
     * Asks the SDK implementation to init with the base config. Only result code 0 sets
     * isSDKInited, and the message is logged through toString.
     */
    private void initSDK(String moduleOptions) {
        ObmerelSDK.invokeSDKMethod(this, "com.obmerel.sdk.impl.ObmerelSDKImpl",
                "init", moduleOptions, new SDKCallback() {
                    @Override
                    public void onResult(int code, Object msg) {
                        Log.i(TAG, "sdk init result: code=" + code + ", msg=" + msg.toString());
                        if (code == 0) {//success
                            Application.getApp().enable("isSDKInited");
                        }
                    }
                });
    }

    /**
     * The module list comes from the subclass, while components always use the SDK's default set.
     */
    private void loadModules() {
        ObmerelSDK.loadModules(getContext(), getLoadModules());
    }

    private void loadComponents() {
        ObmerelSDK.loadComponents(getContext(), ObmerelSDK.DEFAULT_LOAD_COMPONENTS);
    }

    private void startComponents(String moduleOptions) {
        // The start result is only logged.
        ObmerelSDK.startComponents(getContext(), moduleOptions, new SDKCallback() {
            @Override
            public void onResult(int code, Object msg) {
                Log.d(TAG, "code=" + code + ", msg=" + msg);
            }
        });
    }

    /**
     * Seeds rotation 90 and "left" in Application regardless of the current display rotation, then
     * registers a sensor listener that reports display rotation changes to the game.
     */
    private void listenOrientationChanged() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        // Starting from the current rotation means the game hears nothing until the display
        // actually turns.
        lastRotation = rotation;
        Application app = Application.getApp();
        app.set("rotation", 90);
        app.set("orientation", "left");
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_UI) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }

                // The sensor angle is used only to skip unknown readings. What is compared and
                // reported is the display's rotation.
                rotation = getWindowManager().getDefaultDisplay().getRotation();
                if (lastRotation == rotation) {
                    return;
                }

                lastRotation = rotation;

                JSONObject orientationMsg = new JSONObject();
                try {
                    // Any rotation other than ROTATION_90 is reported as 270 and "right",
                    // including ROTATION_0 and ROTATION_180.
                    int rotate = lastRotation == Surface.ROTATION_90 ? 90 : 270;
                    String orientation = lastRotation == Surface.ROTATION_90 ? "left" : "right";
                    app.set("rotation", rotate);
                    app.set("orientation", orientation);

                    orientationMsg.put("rotation", rotate);
                    orientationMsg.put("orientation", orientation);
                    // notchHeight is passed through from Application as stored.
                    orientationMsg.put("notchHeight", app.get("notchHeight"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent even if building the message threw, in which case it carries whatever
                // fields were set before the exception.
                GameBridge.callGame("onOrientationChanged", 0, orientationMsg);
            }
        };
        // On devices whose sensor cannot detect orientation, no orientation events arrive.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    /**
     * Registers for connectivity broadcasts, then reads the current state once through
     * handleConnection.
     */
    private void listenConnectionChanged() {
        connectionChangeReceiver = new ConnectionChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectionChangeReceiver, filter);
        handleConnection();
    }

    public int getNetworkType() {
        return currentNetworkType;
    }

    public void listenStrengthsChanged(Context context) {
        final TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        phoneStatelistener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);

                // Splits the text form of SignalStrength on spaces. The LTE branch parses the
                // tenth token as an int.
                String[] signalInfo = signalStrength.toString().split(" ");
                int dbm = 0;

                // Above API 28 the value is fixed at -80 dBm, which gives level 5.
                if (Build.VERSION.SDK_INT > 28) {
                    dbm = -80;
                } else if (telephony.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
                    dbm = Integer.parseInt(signalInfo[9]);
                } else if (telephony.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA
                        || telephony.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA
                        || telephony.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSUPA
                        || telephony.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS) {
                    DeviceInfo deviceInfo = (DeviceInfo) Application.getApp().get("deviceInfo");
                    // Only operators 2 and 3 give a reading here. Any other value leaves dbm at 0,
                    // which maps to level 5.
                    switch (deviceInfo.getOperator()) {
                        case 2:
                            dbm = signalStrength.getCdmaDbm();
                            break;
                        case 3:
                            dbm = signalStrength.getEvdoDbm();
                            break;
                        default:
                            break;
                    }
                } else {
                    // GSM ASU to dBm: an ASU of 14 gives 14*2-113 = -85, which falls in level 4.
                    dbm = signalStrength.getGsmSignalStrength() * 2 - 113;
                }

                // Bands are 10 dB wide, with a last band down to -140: above -85 is level 5, down
                // to -140 is level 1, and -140 or below is level 0.
                if (dbm > -85) {
                    currDbmLv = 5;
                } else if (dbm <= -85 && dbm > -95) {
                    currDbmLv = 4;
                } else if (dbm <= -95 && dbm > -105) {
                    currDbmLv = 3;
                } else if (dbm <= -105 && dbm > -115) {
                    currDbmLv = 2;
                } else if (dbm <= -115 && dbm > -140) {
                    currDbmLv = 1;
                } else {
                    currDbmLv = 0;
                }
            }
        };
        // Callbacks keep arriving until onDestroy passes LISTEN_NONE.
        telephony.listen(phoneStatelistener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * Reads the current RSSI and buckets it into 5 levels, 0 to 4, unlike the mobile level, which
     * reaches 5.
     */
    public int getWifiStrength() {
        WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        int wifi = wifiInfo.getRssi();
        wifi = WifiManager.calculateSignalLevel(wifi, 5);//levels 0..4
        return wifi;
    }

    public int getMobileStrength() {
        return currDbmLv;
    }

    /**
     * Sets the initial state at registration. When connected, only currentNetworkType and
     * lastConnType are set and the game is not notified. When disconnected, the game gets a loss
     * event.
     */
    private void handleConnection() {
        cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }

        networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            lastConnType = networkInfo.getType();

            int networkType = 0;
            switch (lastConnType) {
                case ConnectivityManager.TYPE_MOBILE:
                    networkType = 2;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    networkType = 1;
                    break;
                case -1:
                    networkType = 0;
                    break;
                default:
                    networkType = 3;
                    break;
            }
            currentNetworkType = networkType;
        } else {
            lastConnType = -1;
            onConnectionChange(-1);
        }
    }

    /**
     * Maps a ConnectivityManager type to the game's code and label and sends onNetworkChanged. For
     * example, TYPE_WIFI becomes 1 with "wifi", and -1 becomes 0 with a loss label.
     */
    private void onConnectionChange(int connType) {
        int networkType = 0;
        String networkState = "";
        switch (connType) {
            case ConnectivityManager.TYPE_MOBILE:
                networkType = 2;
                networkState = "mobile";
                break;
            case ConnectivityManager.TYPE_WIFI:
                networkType = 1;
                networkState = "wifi";
                break;
            case -1:
                networkType = 0;
                networkState = "loss network connection";
                break;
            default:
                networkType = 3;
                networkState = "others";
                break;
        }
        currentNetworkType = networkType;
        JSONObject networkMsg = new JSONObject();
        try {
            networkMsg.put("networkType", networkType);
            networkMsg.put("networkState", networkState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GameBridge.callGame("onNetworkChanged", 0, networkMsg);
    }

    class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // cm is set by handleConnection, which runs right after the receiver is
                // registered.
                if (cm == null) {
                    return;
                }

                networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected()) {//no connection
                    onConnectionChange(-1);
                    lastConnType = -1;
                    return;
                }

                int connType = networkInfo.getType();
                if (lastConnType != connType) {//connection type changed
                    Log.w(TAG, "network type has been changed: connType=" + connType);
                    onConnectionChange(connType);
                    lastConnType = connType;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // All four request codes go to the same PermissionUtil handler with the force flag, and
        // any other code is ignored.
        if (requestCode == PermissionUtil.REQUEST_CODE || requestCode == PermissionUtil.CHECK_CODE) {
            PermissionUtil.onRequestPermissionsResult(this, handler, isForcePerms,
                    requestCode, permissions, grantResults);
        } else if (requestCode == PermissionUtil.CAMERA_CODE) {
            PermissionUtil.onRequestPermissionsResult(this, handler, isForcePerms,
                    requestCode, permissions, grantResults);
        } else if (requestCode == PermissionUtil.INSTALL_APK_CODE) {
            PermissionUtil.onRequestPermissionsResult(this, handler, isForcePerms,
                    requestCode, permissions, grantResults);
        } else if (requestCode == PermissionUtil.ALL_PERMISSION_CODE) {
            PermissionUtil.onRequestPermissionsResult(this, handler, isForcePerms,
                    requestCode, permissions, grantResults);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes travel as JSON, with the result Intent passed separately,
        // to both the QQShare module and the SDK implementation.
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("requestCode", requestCode);
        json.put("resultCode", resultCode);
        ObmerelSDK.invokeExtraMethod(this, CoreUtil.getModuleFullName("QQShare"),
                "onActivityResult", json.toJSONString(), data);
        ObmerelSDK.invokeExtraMethod(this, "com.obmerel.sdk.impl.ObmerelSDKImpl",
                "onActivityResult", json.toJSONString(), data);

        // Camera results are handled before any permission is requested again.
        CameraUtil.onPhotoActivityResult(this, requestCode, resultCode, data);
        if (requestCode == PermissionUtil.REQUEST_CODE || requestCode == PermissionUtil.CHECK_CODE
                || requestCode == PermissionUtil.CAMERA_CODE) {
            List<String> p = null;
            // Only REQUEST_CODE asks for CAMERA again. For CHECK_CODE and CAMERA_CODE, p stays null
            // and nothing is requested.
            if (requestCode == PermissionUtil.REQUEST_CODE) {
                p = new ArrayList<String>() {
                    {
                        this.add(Manifest.permission.CAMERA);
                    }
                };
            }
            if (p != null) {
                PermissionUtil.checkPermission(this, handler, p.toArray(new String[0]), requestCode);
            }
        }
        if (requestCode == PermissionUtil.INSTALL_APK_CODE) {
            // Below API 26 this result does nothing. From API 26 on, the install proceeds only if
            // the app may request installs, and otherwise a short toast is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (getPackageManager().canRequestPackageInstalls()) {
                    PackageUtil.doInstallAPK(this, PackageUtil.apkpath);
                } else {
                    Toast.makeText(this, "安装包打开失败，无安装权限", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent goes to the SDK implementation alongside an empty string argument.
        ObmerelSDK.invokeExtraMethod(this, "com.obmerel.sdk.impl.ObmerelSDKImpl",
                "onNewIntent", "", intent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ObmerelSDK.invokeExtraMethod(this, "com.obmerel.sdk.impl.ObmerelSDKImpl",
                "onAttachedToWindow", "", null);
    }

    public abstract boolean isReviewMode();

    /**
     * Subclass hooks. The max and min splash times return 0 to use the defaults, getSplashView may
     * return null to skip the splash, and getBaseConfig must deliver a String to its callback.
     */
    public abstract View getSplashView();

    public abstract void setSDKConfig();

    public abstract void getBaseConfig(SDKCallback sdkCallback);

    public abstract String getLoadModules();

    public abstract int getMaxSplashTimeInMills();

    public abstract int getMinSplashTimeInMills();
}
