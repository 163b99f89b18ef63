package com.obmerel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obmerel.sdk.core.ObmerelCore;
import com.obmerel.sdk.core.SDKCallback;

/**
 * Base for channel adapters. The six abstract entry points must be implemented, while share,
 * record and the lifecycle hooks do nothing by default. The ext string is passed through
 * untouched.
 */
public abstract class ObmerelSDK extends ObmerelCore {
    // 是否显示自定义的权限说明页 (针对动态权限系统的说明)
    public static boolean showCustomPermissionDialog = true;

    /**
     * 应用初始化
     *
     * @param context
     * @param ext
     * @param callback
     */
    public abstract void onAppCreate(Context context, String ext, SDKCallback callback);

    /**
     * SDK 初始化
     *
     * @param activity
     * @param ext
     * @param callback
     */
    public abstract void init(Activity activity, String ext, SDKCallback callback);


    /**
     * Abstract like init and pay, so every subclass must provide its own login flow and report
     * through the callback.
     */
    public abstract void login(Activity activity, String ext, SDKCallback callback);

    /**
     * 登出
     * @param activity
     * @param ext
     * @param callback
     */
    public abstract void logout(Activity activity, String ext, SDKCallback callback);

    /**
     * 支付
     *
     * @param activity
     * @param ext
     * @param callback
     */
    public abstract void pay(Activity activity, String ext, SDKCallback callback);

    /**
     * 退出
     *
     * @param activity
     * @param ext
     * @param callback
     */
    public abstract void exit(Activity activity, String ext, SDKCallback callback);

    /**
     * 分享，用于获取分享内容和记录分享事件
     * @param activity
     * @param ext
     * @param callback
     */
    public void share(Activity activity, String ext, SDKCallback callback) {
    }

    /**
     * 交易记录，用于记录一些订单交易信息等上报
     * @param activity
     * @param ext
     * @param callback
     */
    public void record(Activity activity, String ext, SDKCallback callback) {
    }

    /**
     * 生命周期回调
     *
     * @param activity
     * @param ext
     */
    public void onActivityResult(Activity activity, String ext, Intent data) {
    }
    /**
     * Lifecycle hooks with empty bodies. Subclasses override only the events they need, so callers
     * can invoke any of them on every adapter.
     */
    public void onAttachedToWindow(Activity activity, String ext) {}
    public void onCreate(Activity activity, String ext) {}
    public void onStart(Activity activity, String ext) {}
    public void onRestart(Activity activity, String ext) {}
    public void onNewIntent(Activity activity, String ext, Intent newIntent) {}
    public void onResume(Activity activity, String ext) {}
    public void onPause(Activity activity, String ext) {}
    public void onStop(Activity activity, String ext) {}
    public void onDestroy(Activity activity, String ext) {}
    /**
     * Also a no-op unless overridden.
     */
    public void doAfterEnterGameLobby(Activity activity, String ext) {}

}
