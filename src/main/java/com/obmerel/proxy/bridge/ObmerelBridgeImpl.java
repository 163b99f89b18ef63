/*
 * Sends native results to the game script. nativeCall drops calls until the engine-ready flag is
 * set, then wraps the subclass-formatted arguments in a GameBridge.callGame script.
 */
package com.obmerel.proxy.bridge;

import android.util.Log;

import com.obmerel.sdk.Application;
import com.obmerel.sdk.bridge.ObmerelBridge;
import com.obmerel.sdk.model.ResultBase;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public abstract class ObmerelBridgeImpl extends ObmerelBridge {
    private static final String logTag = ObmerelBridgeImpl.class.getSimpleName();

    @Override
    public void nativeCall(final String action, ResultBase result) {
        Log.i(logTag, "native call game: action=" + action + ", result=" + result);
        if (!Application.getApp().isEnable("isEngineReady")) {
            Log.w(logTag, "evalstring failed: game engine not ready");
            return;
        }

        // The arguments sit inside single quotes, so a single quote in buildCallArgs output would
        // end the string literal early.
        final String script = String.format("GameBridge.callGame('%s')", buildCallArgs(action, result));
        final ActivityImpl ai = ActivityImpl.getContext();
        // The script is evaluated on the engine's GL thread of the current activity.
        ai.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    abstract String buildCallArgs(String action, ResultBase result);
}
