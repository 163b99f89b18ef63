package com.obmerel.sdk.core;

import android.app.Activity;
import android.os.Bundle;

import com.obmerel.sdk.model.Consts;

/**
 * Application base that hands each activity's start and stop to the SDK impl.
 */
public class ObmerelApp extends android.app.Application {

    public void registerActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                ObmerelCore.invokeLifecycleMethod(activity,
                        Consts.ReflectName.CLASS_NAME_OBMEREL_SDK, "onStart", "");
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                ObmerelCore.invokeLifecycleMethod(activity,
                        Consts.ReflectName.CLASS_NAME_OBMEREL_SDK, "onStop", "");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
