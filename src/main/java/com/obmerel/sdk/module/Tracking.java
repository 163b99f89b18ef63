package com.obmerel.sdk.module;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.obmerel.sdk.core.Module;
import com.obmerel.sdk.core.SDKCallback;
import com.obmerel.sdk.model.Consts;
import com.obmerel.sdk.util.CoreUtil;
import com.obmerel.sdk.util.HttpUtil;

/**
 * Posts the game's and the SDK's reports ({type, content}) to the collect server.
 */
public class Tracking extends Module {

    @Override
    public void start(Activity activity, String ext, SDKCallback callback) {
        callback.onResult(0, "Tracking init succ");
    }

    @Override
    public void stop(Activity activity, SDKCallback callback) {
    }

    @Override
    public void doAction(Activity activity, String json, final SDKCallback callback) {
        HttpUtil.post(Consts.SDKConfig.TRACKING, Consts.ServiceName.TRACKING,
                HttpUtil.getFormBody(Consts.SDKConfig.TRACKING, Consts.ServiceName.TRACKING,
                        CoreUtil.JSONObjectToMap(JSONObject.parseObject(json)), null, null),
                new HttpUtil.Callback() {
                    @Override
                    public void onResult(int code, String msg) {
                        callback.onResult(code, msg);
                    }
                });
    }
}
