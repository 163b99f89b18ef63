/*
 * Measures the screen notch height with ScreenUtil on start, stores it as an int under
 * "notchHeight" in the shared Application store and reports code 0. afterStart and stop do
 * nothing.
 */
package com.obmerel.sdk.component;

import android.app.Activity;

import com.obmerel.sdk.Application;
import com.obmerel.sdk.core.Component;
import com.obmerel.sdk.core.SDKCallback;
import com.obmerel.sdk.util.ScreenUtil;

public class NotchComp extends Component {

    @Override
    public void start(Activity context, String ext, SDKCallback callback) {
        int notchHeight = ScreenUtil.getNotchHeight(context);
        // Autoboxed to Integer, so readers of "notchHeight" get an Integer, never null.
        Application.getApp().set("notchHeight", notchHeight);
        callback.onResult(0, "NotchComp started");
    }

    @Override
    public void afterStart(Activity context, SDKCallback callback) {
    }

    @Override
    public void stop(Activity context, SDKCallback callback) {
    }
}
