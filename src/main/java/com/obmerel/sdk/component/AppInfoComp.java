/*
 * Gathers basic facts about the host app (the sdkTag string resource, version name and code,
 * package name) into the shared Application store when started, then reports success with code 0.
 * afterStart and stop do nothing.
 */
package com.obmerel.sdk.component;

import android.app.Activity;

import com.obmerel.sdk.Application;
import com.obmerel.sdk.R;
import com.obmerel.sdk.core.Component;
import com.obmerel.sdk.core.SDKCallback;
import com.obmerel.sdk.util.CoreUtil;

public class AppInfoComp extends Component {
    @Override
    public void start(Activity context, String ext, SDKCallback callback) {
        Application app = Application.getApp();
        // Each set() is skipped and only logged if its value is null, so a missing value leaves
        // that key absent instead of failing start.
        app.set("sdkTag", context.getResources().getString(R.string.sdkTag));
        app.set("versionName", CoreUtil.getVersionName(context));
        app.set("versionCode", CoreUtil.getVersionCode(context));
        app.set("packageName", context.getPackageName());
        callback.onResult(0, "AppInfoComp started");
    }

    @Override
    public void afterStart(Activity context, SDKCallback callback) {
    }

    @Override
    public void stop(Activity context, SDKCallback callback) {
    }
}
