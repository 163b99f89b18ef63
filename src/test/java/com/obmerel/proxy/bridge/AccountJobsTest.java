package com.obmerel.proxy.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import standin.StandInServer;

public class AccountJobsTest extends GameTestBase {
    private static final String VALID_ID = "11010519491231002X";

    private JSONObject call(String action, String params) throws Exception {
        GameBridge.gameCall(action, params);
        return awaitCall(action);
    }

    private JSONObject bind(String account, int regType) throws Exception {
        return call("accountBind", "{\"account\":\"" + account + "\",\"password\":\"pw123456\",\"regType\":" + regType + "}");
    }

    private static String newPhone() {
        return String.format("139%08d", Math.floorMod(System.nanoTime(), 100000000L));
    }

    @Test
    public void accountBindRegistersAnAccountOnce() throws Exception {
        startGame();
        String account = "player" + System.nanoTime();
        JSONObject bound = bind(account, 1);
        assertEquals(0, bound.getIntValue("code"));
        assertTrue(bound.getJSONObject("msg").get("userId") instanceof String);
        assertEquals(account, bound.getJSONObject("msg").getString("account"));
        assertEquals(1, bind(account, 1).getIntValue("code"));
    }

    @Test
    public void phoneAccountIsRefusedAsCommonThenRecoversItsPasswordBySms() throws Exception {
        startGame();
        String phone = newPhone();
        int seen = calls.size();
        GameBridge.gameCall("accountBind", "{\"account\":\"" + phone + "\",\"password\":\"pw123456\",\"regType\":1}");
        assertEquals(seen + 1, calls.size());
        assertEquals(-103, calls.get(seen).getIntValue("code"));
        // nothing was sent: the number is still free to register as a phone account
        JSONObject bound = bind(phone, 2);
        assertEquals(0, bound.getIntValue("code"));
        String userId = bound.getJSONObject("msg").getString("userId");

        JSONObject sent = call("smsSend", "{\"mobile\":\"" + phone + "\"}");
        assertEquals(0, sent.getIntValue("code"));
        JSONObject found = call("forgotPassword", "{\"mobile\":\"" + phone + "\",\"msgCode\":\""
                + StandInServer.SMS_CODES.get(phone) + "\",\"newPass\":\"pw654321\"}");
        assertEquals(0, found.getIntValue("code"));
        assertEquals(userId, found.getJSONObject("msg").getString("userId"));
    }

    @Test
    public void resetPasswordNeedsTheOldPassword() throws Exception {
        startGame();
        String account = "player" + System.nanoTime();
        String userId = bind(account, 1).getJSONObject("msg").getString("userId");
        String reset = "{\"account\":\"" + account + "\",\"newPass\":\"pw654321\",\"oldPass\":";
        JSONObject done = call("resetPassword", reset + "\"pw123456\"}");
        assertEquals(0, done.getIntValue("code"));
        assertEquals(userId, done.getJSONObject("msg").getString("userId"));
        JSONObject wrong = call("resetPassword", reset + "\"not-mine\"}");
        assertEquals(1, wrong.getIntValue("code"));
        assertEquals("reset password failed: errcode=2", wrong.getString("msg"));
    }

    @Test
    public void nciicCheckAcceptsOnlyAValidIdWithAName() throws Exception {
        startGame();
        JSONObject checked = call("nciicCheck", "{\"idCard\":\"" + VALID_ID + "\",\"realName\":\"张三\"}");
        assertEquals(0, checked.getIntValue("code"));
        assertEquals(VALID_ID, checked.getJSONObject("msg").getString("idCard"));
        assertEquals("张三", checked.getJSONObject("msg").getString("realName"));
        JSONObject bad = call("nciicCheck", "{\"idCard\":\"110105194912310021\",\"realName\":\"张三\"}");
        assertEquals(1, bad.getIntValue("code"));
        assertEquals("check failed", bad.getString("msg"));
        JSONObject unnamed = call("nciicCheck", "{\"idCard\":\"" + VALID_ID + "\"}");
        assertEquals(1, unnamed.getIntValue("code"));
        assertEquals("uncheck", unnamed.getString("msg"));
    }
}
