package com.obmerel.sdk.core;

import android.app.Activity;

/**
 * A built-in part of the SDK, made and started for every game by ObmerelCore.
 */
public abstract class Component implements NotProguard {
    public abstract void start(Activity activity, String ext, SDKCallback callback);

    public abstract void afterStart(Activity activity, SDKCallback callback);

    public abstract void stop(Activity activity, SDKCallback callback);
}
