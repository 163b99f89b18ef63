/*
 * Starts the game once and checks what the start leaves behind: all permissions granted, the SDK
 * initialised, app info carrying the channel id and SDK tag, and a first report posted to
 * StandInServer.
 */
package com.obmerel.proxy.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.obmerel.sdk.Application;

import org.junit.Test;

import java.util.concurrent.Callable;

import standin.StandInServer;

public class ActivityStartTest extends GameTestBase {

    @Test
    public void activityStartAsksPermissionsThenStartsTheSdk() throws Exception {
        // Counted before startGame so that the wait only sees reports this start sends. Index
        // reports is then the first new report, and it must be of type device.
        final int reports = StandInServer.REPORTS.size();
        startGame();
        assertTrue(Application.getApp().isEnable("isAllPermsGranted"));
        assertEquals("true", GameBridge.gameCall("isSdkInited", "{}"));
        JSONObject appInfo = JSONObject.parseObject(GameBridge.gameCall("getAppInfo", "{}"));
        assertEquals(1001, appInfo.getIntValue("channelId"));
        assertEquals("huawei", appInfo.getString("sdkTag"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StandInServer.REPORTS.size() > reports;
            }
        });
        assertEquals("device", StandInServer.REPORTS.get(reports).get("type"));
    }
}
