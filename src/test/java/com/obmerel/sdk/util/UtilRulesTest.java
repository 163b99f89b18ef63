/*
 * Pins the rules of the SDK's hashing and HTTP helpers. These cover MD5Util's upper-case hex
 * digests, how HttpUtil orders values into a sign or checksum, which fields its form bodies carry,
 * how a failing post is retried, and which phone numbers CoreUtil accepts. Expected signatures are
 * computed here from the same SIGN_KEY that HttpUtil uses, so the tests follow the key instead of
 * fixing digests. The post tests use hosts under the reserved .example domain, which never
 * resolve, so every attempt fails and the retry log lines can be counted.
 */
package com.obmerel.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {
    private static final String URL = "https://api.sdk-center.example/gameCenter";
    /**
     * Read by reflection from HttpUtil's static field, so the key itself never appears in the
     * tests.
     */
    private final String key = ReflectionHelpers.getStaticField(HttpUtil.class, "SIGN_KEY");

    /**
     * Flattens a form body into a map from name to value; a repeated name would keep only its last
     * value.
     */
    private static Map<String, String> fields(FormBody body) {
        Map<String, String> fields = new HashMap<>();
        for (int i = 0; i < body.size(); i++) {
            fields.put(body.name(i), body.value(i));
        }
        return fields;
    }

    @Test
    public void md5IsUpperCaseHex() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", MD5Util.MD5("abc"));
        assertEquals("D41D8CD98F00B204E9800998ECF8427E", MD5Util.MD5(""));
        // checkSum accepts the lower-case form of the same digest.
        assertTrue(MD5Util.checkSum("abc", "900150983cd24fb0d6963f7d28e17f72", false));
    }

    @Test
    public void signJoinsTheValuesInKeyOrderThenTheKey() {
        Map<String, Object> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", 1);
        params.put("C", "3");
        // Keys sort as C, a, b because upper-case letters come before lower-case ones, so the
        // values join as 3, 1, 2. The integer 1 is taken as its text.
        assertEquals(MD5Util.MD5("312" + key), HttpUtil.sign(params));
    }

    @Test
    public void formBodyCarriesServiceTimeSignAndSignType() {
        Map<String, Object> params = new HashMap<>();
        params.put("account", "p1");
        params.put("city", "");
        Map<String, String> form = fields(HttpUtil.getFormBody(URL, "register", params, null, "123"));
        // The six fields are account, city, service, time, sign and signType; the empty city is
        // still sent.
        assertEquals(6, form.size());
        assertEquals("register", form.get("service"));
        assertEquals("123", form.get("time"));
        assertEquals("", form.get("city"));
        assertEquals("md5", form.get("signType"));
        // The signed values follow sorted key order (account, city, service, time), so the empty
        // city adds nothing between p1 and register.
        assertEquals(MD5Util.MD5("p1" + "register" + "123" + key), form.get("sign"));

        form = fields(HttpUtil.getFormBody(URL, "gameRoleIpInfoGet", new HashMap<String, Object>(), "S", "T"));
        // A given sign and time are passed through as they are.
        assertEquals("S", form.get("sign"));
        assertEquals("T", form.get("time"));

        long before = System.currentTimeMillis();
        form = fields(HttpUtil.getFormBody(URL, "smsSend", new HashMap<String, Object>(), null, null));
        long time = Long.parseLong(form.get("time"));
        // With no time given, the current time in milliseconds is used, so it must fall between
        // the clock readings taken around the call.
        assertTrue(time >= before && time <= System.currentTimeMillis());
    }

    @Test
    public void checksumTakesNonStringValuesAsText() {
        Map<String, Object> params = new HashMap<>();
        params.put("ucusername", 42);
        params.put("sessionId", "s1");
        Map<String, String> form = fields(HttpUtil.getFormBody(URL, "GetUser", "123",
                new String[]{"ucusername", "sessionId"}, params));
        // The listed fields go in array order, not sorted, and are followed by the MD5 of service
        // plus time and then the key: 42, s1, MD5 of GetUser123, key.
        assertEquals(MD5Util.MD5("42" + "s1" + MD5Util.MD5("GetUser123") + key), form.get("checksum"));
    }

    @Test
    public void failingPostIsRetriedThreeTimesThenFails() throws Exception {
        final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        HttpUtil.post("https://nowhere.sdk-center.example/gameCenter", "smsSend",
                HttpUtil.getFormBody(URL, new HashMap<String, Object>()), new HttpUtil.Callback() {
                    @Override
                    public void onResult(int code, String data) {
                        answers.add(code + " " + data);
                    }
                });
        // The queue carries the callback's answer back to the test thread; 30 seconds covers all
        // the failed attempts.
        String answer = answers.poll(30, TimeUnit.SECONDS);
        assertNotNull(answer);
        assertTrue(answer, answer.startsWith("1 http post request failed : errmsg="));
        // There are three retry log lines for the host, after which the callback gets code 1.
        assertEquals(3, retriesOf("nowhere"));
    }

    @Test
    public void postStartedWhileAnotherReportsItsFailureHasItsOwnThreeRetries() throws Exception {
        final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        final BlockingQueue<String> secondAnswers = new LinkedBlockingQueue<>();
        final HttpUtil.Callback second = new HttpUtil.Callback() {
            @Override
            public void onResult(int code, String data) {
                secondAnswers.add(code + " " + data);
            }
        };
        HttpUtil.post("https://nowhere.sdk-center.example/gameCenter", "smsSend",
                HttpUtil.getFormBody(URL, new HashMap<String, Object>()), new HttpUtil.Callback() {
                    @Override
                    public void onResult(int code, String data) {
                        HttpUtil.post("https://elsewhere.sdk-center.example/gameCenter", "smsSend",
                                HttpUtil.getFormBody(URL, new HashMap<String, Object>()), second);
                        try {
                            // The first post's callback waits for the second post to finish, so
                            // the second runs its retries while the first is still reporting its
                            // failure. A timeout adds the text null, which fails the check below.
                            answers.add(String.valueOf(secondAnswers.poll(30, TimeUnit.SECONDS)));
                        } catch (InterruptedException e) {
                            answers.add("interrupted");
                        }
                    }
                });
        String answer = answers.poll(60, TimeUnit.SECONDS);
        assertNotNull(answer);
        assertTrue(answer, answer.startsWith("1 http post request failed : errmsg="));
        // The second post gets three retries of its own rather than sharing whatever the first
        // post had left.
        assertEquals(3, retriesOf("elsewhere"));
    }

    private static int retriesOf(String host) {
        int retries = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HttpUtil")) {
            // Counts only HttpUtil log lines that start with the retry text and name the given
            // host, so the two posts' retries are counted apart.
            retries += item.msg.startsWith("retry http post request") && item.msg.contains(host) ? 1 : 0;
        }
        return retries;
    }

    @Test
    public void phoneNumbersAreMainlandMobiles() {
        assertTrue(CoreUtil.isPhoneNum("13800138000"));
        assertTrue(CoreUtil.isPhoneNum("19912345678"));
        // Eleven-digit numbers such as 138... and 199... pass. A 12 prefix, ten or twelve digits
        // and a +86 country prefix do not.
        assertFalse(CoreUtil.isPhoneNum("12800138000"));
        assertFalse(CoreUtil.isPhoneNum("1380013800"));
        assertFalse(CoreUtil.isPhoneNum("138001380001"));
        assertFalse(CoreUtil.isPhoneNum("+8613800138000"));
        // Null gives false rather than an exception.
        assertFalse(CoreUtil.isPhoneNum(null));
    }
}
