/*
 * Calls device-facing bridge actions and checks what each does and what the engine hears back. The
 * actions covered are APK dir and install, share, copy and paste, notch and rotation, vibration,
 * battery, network type, tracking and exception reports, and module method calls. Each test starts
 * the game first, then drives GameBridge.gameCall. It reads answers from the return value, from
 * the scripts collected in calls, or from StandInServer.REPORTS. Install requests are checked
 * through the activities the shadow activity records as started.
 */
package com.obmerel.proxy.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.obmerel.sdk.ObmerelSDK;
import com.obmerel.sdk.core.SDKCallback;
import com.obmerel.sdk.util.CoreUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.StandInServer;

public class DeviceActionsTest extends GameTestBase {

    @Test
    public void installsTheApkFromTheApkDirThroughTheFileProvider() throws Exception {
        startGame();
        String dir = GameBridge.gameCall("getAPKDir", "{}");
        // The APK dir is the external cache dir, and it is reported both as the return value and
        // as the msg of a script with code 0.
        assertEquals(activity.getExternalCacheDir().getAbsolutePath(), dir);
        assertEquals(dir, lastCall("getAPKDir", 0).getString("msg"));
        new FileOutputStream(new File(dir, "game.apk")).close();
        String params = new JSONObject().fluentPut("apkPath", dir + "/game.apk").toJSONString();
        // The expected URI is the provider authority, then the external_cache root name, then the
        // file name. The file sits directly in the cache dir, which that root maps to.
        String uri = "content://com.obmerel.proxy.bridge.fileprovider/external_cache/game.apk";

        // Package installs are not yet allowed, so the first request asks for
        // REQUEST_INSTALL_PACKAGES before anything else. Only after the grant does the install
        // view intent follow.
        GameBridge.gameCall("installAPK", params);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = answerPermissions(PackageManager.PERMISSION_GRANTED);
        assertEquals(20011, request.requestCode);
        assertEquals(Manifest.permission.REQUEST_INSTALL_PACKAGES, request.requestedPermissions[0]);
        assertInstallStarted(uri);

        // Once installs may be requested, the same call skips the prompt and starts the install
        // straight away.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        GameBridge.gameCall("installAPK", params);
        idle();
        assertInstallStarted(uri);
    }

    @Test
    public void shareAnswersFailureForUnknownModeAndMissingModule() throws Exception {
        startGame();
        // An unknown shareMode is rejected, and the message names the mode. Mode 1 is turned into
        // a module method call that fails, and the failure names the class and method.
        GameBridge.gameCall("share", "{\"shareMode\":9}");
        assertEquals(1, lastCall("share", 0).getIntValue("code"));
        assertEquals("share failed: invalid share mode=9", lastCall("share", 0).getString("msg"));
        GameBridge.gameCall("share", "{\"shareMode\":1}");
        String msg = lastCall("share", 0).getString("msg");
        assertEquals(1, lastCall("share", 0).getIntValue("code"));
        assertTrue(msg, msg.startsWith("invoke com.obmerel.sdk.module.WeiXinShare.doAction failed"));
    }

    @Test
    public void pasteGivesBackTheCopiedTextAndEmptiesTheClipboard() throws Exception {
        startGame();
        // Copy answers code 0. Paste then gives back the same text and leaves an empty string on
        // the clipboard.
        GameBridge.gameCall("copy", "{\"copyData\":\"c2VjcmV0IGNvZGU=\"}");
        assertEquals(0, lastCall("copy", 0).getIntValue("code"));
        GameBridge.gameCall("paste", "{}");
        assertEquals("c2VjcmV0IGNvZGU=", lastCall("paste", 0).getString("msg"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void notchVibrateBatteryAndUnknownAction() throws Exception {
        startGame();
        JSONObject screen = JSONObject.parseObject(GameBridge.gameCall("getNotchHeight", "{}"));
        // Rotation 90 is reported as left; LifecycleTest shows 270 reported as right. Only the
        // type of the notch height is checked here, not its value.
        assertEquals(90, screen.getIntValue("rotation"));
        assertEquals("left", screen.getString("orientation"));
        assertTrue(screen.get("notchHeight") instanceof Integer);

        GameBridge.gameCall("vibrate", "{\"period\":300}");
        assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // 76 comes from the sticky battery broadcast in GameTestBase: level 38 of scale 50 is 38 /
        // 50 × 100 = 76.
        assertEquals("76", GameBridge.gameCall("getBattery", "{}"));
        // Any action the bridge does not know answers invalid_action instead of failing.
        assertEquals("invalid_action", GameBridge.gameCall("flyToTheMoon", "{}"));
    }

    @Test
    public void networkTypeGivesTypeStateAndStrength() throws Exception {
        startGame();
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // With the default mobile network and a signal strength set, the answer is type 2, mobile,
        // strength 5.
        shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder().build());
        assertEquals(JSONObject.parseObject("{networkType:2,networkState:'mobile',networkStrength:5}"),
                JSONObject.parseObject(GameBridge.gameCall("getNetworkType", "{}")));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Switching to a connected wifi network needs the connectivity broadcast and an idle
        // before the bridge sees it. At full wifi signal the answer is type 1, wifi, strength 4.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        ShadowWifiManager.setSignalLevelInPercent(1f);
        JSONObject wifi = JSONObject.parseObject("{networkType:1,networkState:'wifi',networkStrength:4}");
        assertEquals(wifi, JSONObject.parseObject(GameBridge.gameCall("getNetworkType", "{}")));
        // getNetworkType both returns the info and sends it to the engine as the msg of a script.
        assertEquals(wifi, lastCall("getNetworkType", 0).getJSONObject("msg"));
    }

    @Test
    public void trackingAndPostExceptionReachTheCollectServer() throws Exception {
        // Counted before startGame so that the reports searched are those from this test only.
        int from = StandInServer.REPORTS.size();
        startGame();
        GameBridge.gameCall("tracking", "{\"type\":\"custom\",\"content\":\"level 3 cleared\"}");
        GameBridge.gameCall("postException", "{\"error\":\"NullPointerException\"}");
        assertEquals("level 3 cleared", awaitReport("custom", from).get("content"));
        // postException forwards its whole params string as the report content.
        assertEquals("{\"error\":\"NullPointerException\"}", awaitReport("crash", from).get("content"));
    }

    @Test
    public void loaderKeepsOneModulePerClassAndNamesMissingMethods() throws Exception {
        startGame();
        // recordType 0 answers at once with code 0. recordType 3 with an unknown file id answers
        // later, so it is awaited.
        GameBridge.gameCall("gvoice", "{\"recordType\":0,\"userId\":\"u1\"}");
        assertEquals(0, lastCall("gvoice", 0).getIntValue("code"));
        GameBridge.gameCall("gvoice", "{\"recordType\":3,\"downloadFileID\":\"no-such-file\"}");
        assertEquals(3, awaitCall("gvoice").getJSONObject("msg").getIntValue("recordType"));

        // The anonymous callback can only write into an effectively final holder. The asserts that
        // follow right after the call rely on onResult having already run.
        final Object[] answer = new Object[2];
        // Tracking has no flush method, so the call answers code 1 with a message naming
        // Tracking.flush.
        ObmerelSDK.invokeSDKMethod(activity, CoreUtil.getModuleFullName("Tracking"), "flush", "{}",
                new SDKCallback() {
                    @Override
                    public void onResult(int code, Object msg) {
                        answer[0] = code;
                        answer[1] = msg;
                    }
                });
        assertEquals(1, answer[0]);
        assertTrue(String.valueOf(answer[1]), String.valueOf(answer[1]).contains("Tracking.flush"));
    }

    private void assertInstallStarted(String uri) {
        // Takes the next started activity, which must be the install view for the expected content
        // URI with the APK MIME type.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(uri, install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    private Map<String, String> awaitReport(final String type, final int from) throws Exception {
        // One-element array so that the callback can hand its find back out.
        final Map<String, String>[] found = new Map[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Later matches overwrite earlier ones, so the report returned is the newest of
                // the type since from.
                for (int i = from; i < StandInServer.REPORTS.size(); i++) {
                    if (type.equals(StandInServer.REPORTS.get(i).get("type"))) {
                        found[0] = StandInServer.REPORTS.get(i);
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }
}
