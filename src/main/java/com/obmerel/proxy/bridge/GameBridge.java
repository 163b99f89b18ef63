/*
 * Static entry points for both directions: gameCall passes a game request to
 * BridgeBase.callNative, and callGame wraps a code and payload in ResultBase for nativeCall.
 */
package com.obmerel.proxy.bridge;

import com.obmerel.sdk.core.NotProguard;
import com.obmerel.sdk.model.ResultBase;

public class GameBridge implements NotProguard {

    public static String gameCall(String action, String params) {
        return BridgeBase.getInstance().callNative(action, params);
    }

    public static void callGame(String action, int code, Object data) {
        BridgeBase.getInstance().nativeCall(action, new ResultBase(code, data));
    }

}
