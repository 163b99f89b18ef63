/*
 * Stores the most recently created instance in a static field for global access, and exposes the
 * engine's frame layout as rootView for overlays such as the splash.
 */
package com.obmerel.proxy.bridge;

import android.os.Bundle;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ActivityImpl extends Cocos2dxActivity {
    private static ActivityImpl thiz;

    protected ViewGroup rootView;

    public static ActivityImpl getContext() {
        return thiz;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        thiz = this;

        rootView = mFrameLayout;
        setKeepScreenOn(true);
    }
}
