package com.obmerel.sdk.core;

import android.app.Activity;

/**
 * A plug-in that the game names in getLoadModules and reaches through doAction.
 */
public abstract class Module implements NotProguard {
    public abstract void start(Activity activity, String ext, SDKCallback callback);

    public abstract void stop(Activity activity, SDKCallback callback);

    public abstract void doAction(Activity activity, String ext, SDKCallback callback);
}
