/*
 * On start, stores whatever DeviceUtil reports for this device under "deviceInfo" in the shared
 * Application store and reports code 0 to the callback. afterStart and stop do nothing.
 */
package com.obmerel.sdk.component;

import android.app.Activity;

import com.obmerel.sdk.Application;
import com.obmerel.sdk.core.Component;
import com.obmerel.sdk.core.SDKCallback;
import com.obmerel.sdk.util.DeviceUtil;

public class DeviceInfoComp extends Component {
    @Override
    public void start(Activity context, String ext, SDKCallback callback) {
        Application app = Application.getApp();
        app.set("deviceInfo", DeviceUtil.getDeviceInfo(context));
        callback.onResult(0, "DeviceInfoComp started");
    }

    @Override
    public void afterStart(Activity context, SDKCallback callback) {
    }

    @Override
    public void stop(Activity context, SDKCallback callback) {
    }
}
