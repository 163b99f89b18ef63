package com.obmerel.sdk.bridge;

import com.obmerel.sdk.model.ResultBase;

/**
 * Two-way bridge. callNative answers a JS call with a string, and nativeCall pushes a result back.
 */
public abstract class ObmerelBridge {
    // js 调用 native
    protected abstract String callNative(String event, String data);

    // native 调用 js
    protected abstract void nativeCall(String event, ResultBase data);
}
