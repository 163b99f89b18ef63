package com.obmerel.sdk.core;

public interface SDKCallback {
    void onResult(int code, Object msg);
}
