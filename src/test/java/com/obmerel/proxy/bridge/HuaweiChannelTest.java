/*
 * Checks the channel's bridge actions on top of a started game: login through the sign-in screen
 * and the account verifier, logout, pay and verifyUser parameter checks, exit, the float window
 * shown on resume, and uploadUser settling owned purchases. Replies are found with call, heard and
 * find, which take the first script for the action after a recorded count of calls. The billing
 * client's signed-in account is shared static state, so it is cleared after every test.
 */
package com.obmerel.proxy.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.auth.api.signin.HuaweiIdSignIn;
import com.huawei.hms.auth.api.signin.HuaweiIdSignInClient;
import com.huawei.hms.support.api.entity.iap.GetPurchaseReq;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.iap.json.Iap;
import com.huawei.hms.support.api.iap.json.IapClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.Map;

import standin.StandInServer;

public class HuaweiChannelTest extends GameTestBase {
    private static final String NOTIFY_URL = "https://api.sdk-center.example/payNotify";

    @After
    public void signOutBilling() {
        // Clearing it keeps a purchase set by one test from reaching the next.
        IapClient.setSignedInAccount(null);
    }

    @Test
    public void loginGoesThroughTheSignInScreenAndTheVerifier() throws Exception {
        startGame();
        // loginType 1 is refused straight away; only loginType 4 opens the sign-in screen.
        assertHeard(call("login", "{\"loginType\":1}"), 1, "login failed: invalid login type=1");

        ShadowActivity.IntentForResult screen = openSignIn();
        assertEquals(HuaweiIdSignInClient.ACTION_SIGN_IN, screen.intent.getAction());
        assertEquals(8888, screen.requestCode);
        int seen = calls.size();
        // Backing out of the sign-in screen answers code 1 and echoes loginType 4 with an error
        // message.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        JSONObject backedOut = heard(seen, "login");
        assertEquals(1, backedOut.getIntValue("code"));
        assertEquals(4, backedOut.getJSONObject("msg").getIntValue("loginType"));
        assertNotNull(backedOut.getJSONObject("msg").getString("errmsg"));

        screen = openSignIn();
        seen = calls.size();
        Intent answer = new Intent().putExtra(HuaweiIdSignIn.EXTRA_ACCOUNT,
                new SignInHuaweiId("player-1", "Player One", 3, "player-sign", "1700000000000"));
        // A signed-in account from the screen still goes through the verifier, which here answers
        // rtnCode -1, so the login fails with that code in errmsg.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, answer);
        JSONObject refused = heard(seen, "login");
        assertEquals(1, refused.getIntValue("code"));
        assertEquals("huawei login userinfo check rtnCode=-1", refused.getJSONObject("msg").getString("errmsg"));
    }

    @Test
    public void logoutSucceeds() throws Exception {
        startGame();
        assertHeard(call("logout", "{}"), 0, "logout succ");
    }

    @Test
    public void payChecksMethodParamsAndAccount() throws Exception {
        startGame();
        // Each pay check stops at the first failure: a wrong payMethod, then an order without
        // goods_id, then a full order with no signed-in account, which answers -104.
        assertHeard(call("pay", "{\"payMethod\":1}"), 1, "pay method error");
        String order = "\"payMethod\":3,\"notify_url\":\"" + NOTIFY_URL + "\",\"price\":\"6\",\"game_sn\":\"sn-1\"";
        assertHeard(call("pay", "{" + order + "}"), 1, "huawei pay param error");
        assertHeard(call("pay", "{" + order + ",\"goods_id\":\"gem-1\"}"), -104, "huawei pay account not login");
    }

    @Test
    public void verifyUserWithoutAccount() throws Exception {
        startGame();
        assertHeard(call("verifyUser", "{}"), -104, "huawei verifyUser account not login");
    }

    @Test
    public void exitFinishesTheActivity() throws Exception {
        startGame();
        assertHeard(call("exit", "{}"), 0, "exit succ");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumeShowsTheFloatWindow() throws Exception {
        startGame();
        boolean shown = false;
        // The float window result is only visible in the SDK's log, so the test looks for the log
        // line with code 0.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ObmerelSDKImpl")) {
            shown |= item.msg.equals("showFloatWindowResult code:0");
        }
        assertTrue(shown);
    }

    @Test
    public void uploadUserNotifiesAndConsumesOwnedPurchase() throws Exception {
        startGame();
        String purchase = "{\"purchaseToken\":\"token-1\",\"developerPayload\":\"sn-1\"}";
        // The signed-in account owns one purchase, whose data maps to its signature.
        IapClient.setSignedInAccount(Collections.singletonMap(purchase, "signature-1"));
        int notices = StandInServer.NOTICES.size();
        GameBridge.gameCall("uploadUser", "{\"notify_url\":\"" + NOTIFY_URL + "\"}");
        // Consumption is asynchronous. The purchase list turning empty marks the point where the
        // notice must already have been sent.
        waitFor(() -> Iap.getIapClient(activity).getPurchases(new GetPurchaseReq())
                .getResult().getInAppPurchaseDataList().isEmpty());
        // Exactly one new notice, carrying the purchase data and its signature under their own
        // keys.
        assertEquals(notices + 1, StandInServer.NOTICES.size());
        Map<String, String> notice = StandInServer.NOTICES.get(notices);
        assertEquals(purchase, notice.get("InAppPurchaseData"));
        assertEquals("signature-1", notice.get("InAppDataSignature"));
    }

    /**
     * Sends loginType 4 and idles so that the sign-in screen is started before it is taken from
     * the shadow.
     */
    private ShadowActivity.IntentForResult openSignIn() {
        GameBridge.gameCall("login", "{\"loginType\":4}");
        idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private JSONObject call(String action, String params) throws Exception {
        int seen = calls.size();
        GameBridge.gameCall(action, params);
        return heard(seen, action);
    }

    private JSONObject heard(int from, String action) throws Exception {
        waitFor(() -> find(from, action) != null);
        return find(from, action);
    }

    /**
     * Searches forward from from, so the first script for the action after the count is returned.
     */
    private JSONObject find(int from, String action) {
        for (int i = from; i < calls.size(); i++) {
            if (action.equals(calls.get(i).getString("action"))) {
                return calls.get(i);
            }
        }
        return null;
    }

    private static void assertHeard(JSONObject call, int code, String msg) {
        assertEquals(code, call.getIntValue("code"));
        assertEquals(msg, call.getString("msg"));
    }
}
