/*
 * Runs application-level start-up. After the base setup, it calls CoreUtil.closeAndroidPDialog.
 * Only when the current process name equals the package name does it register lifecycle callbacks
 * and ask the SDK implementation, looked up by class name, to run onAppCreate, logging the result.
 * Other processes skip both steps.
 */
package com.obmerel.proxy.bridge;

import android.os.Process;
import android.util.Log;

import com.obmerel.sdk.ObmerelSDK;
import com.obmerel.sdk.core.ObmerelApp;
import com.obmerel.sdk.core.SDKCallback;
import com.obmerel.sdk.util.CoreUtil;

public abstract class AppBase extends ObmerelApp {
    private static final String TAG = AppBase.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();

        CoreUtil.closeAndroidPDialog();

        if (getPackageName().equals(CoreUtil.getProcessName(this, Process.myPid()))) {
            onlyInvokeOnMainProcess();
        }
    }

    private void onlyInvokeOnMainProcess() {
        registerActivityLifecycleCallbacks();
        onAppCreate();
    }

    private void onAppCreate() {
        ObmerelSDK.invokeSDKMethod(this, "com.obmerel.sdk.impl.ObmerelSDKImpl",
                "onAppCreate", "",
                new SDKCallback() {
                    @Override
                    public void onResult(int code, Object msg) {
                        Log.i(TAG, "application create result: code=" +
                                code + ", msg=" + msg.toString());
                    }
                });
    }
}
