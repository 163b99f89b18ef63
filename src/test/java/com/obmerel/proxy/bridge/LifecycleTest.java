/*
 * Covers the host life cycle. At app start the application is handed to the SDK and an
 * activity-callback class nested in ObmerelApp is registered. Before displayGameUI the bridge is
 * silent, and after it the splash stays up for the minimum time. Refused permissions either finish
 * the activity or, once forced permissions are on, kill the process. Orientation and network
 * changes reach the game as scripts. Here lastCall takes the very last script heard, whatever its
 * action.
 */
package com.obmerel.proxy.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.obmerel.sdk.Application;
import com.obmerel.sdk.core.ObmerelApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import example.GameActivity;

public class LifecycleTest extends GameTestBase {

    @Test
    public void appStartHandsTheApplicationToTheSdkAndWatchesActivities() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The application is checked by identity in the services util's static field, so a wrapped
        // or different context would fail.
        assertSame(app, ReflectionHelpers.getStaticField(HuaweiMobileServicesUtil.class, "application"));
        boolean watched = false;
        // The callback list is private to the application, so it is read by reflection. A match is
        // any class whose name starts with ObmerelApp plus $, meaning a class nested in it.
        for (Object callback : (List<?>) ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks")) {
            watched |= callback.getClass().getName().startsWith(ObmerelApp.class.getName() + "$");
        }
        assertTrue(watched);
    }

    @Test
    public void displayGameUIOpensTheBridgeAndHidesTheSplash() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.logo_gif));
        GameBridge.gameCall("isSdkInited", "{}");
        // Before displayGameUI, bridge calls are made but the engine hears nothing.
        assertTrue(calls.isEmpty());
        GameBridge.gameCall("displayGameUI", "{}");
        idle();
        GameBridge.gameCall("isSdkInited", "{}");
        assertEquals("isSdkInited", lastCall().getString("action"));
        assertNotNull(activity.findViewById(R.id.logo_gif));
        // The logo is still there right after displayGameUI. It goes only once the looper clock
        // passes DEFAULT_MIN_SPLASH_TIME.
        int minTime = ReflectionHelpers.getStaticField(ActivityBase.class, "DEFAULT_MIN_SPLASH_TIME");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minTime));
        assertNull(activity.findViewById(R.id.logo_gif));
    }

    @Test
    public void refusedPermissionsCloseTheActivityOrEndTheProcessWhenForced() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Denying and confirming the dialog finishes the activity but leaves the process alive.
        answerPermissions(PackageManager.PERMISSION_DENIED);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // With forced permissions the same refusal kills the process instead, and the activity is
        // not finished.
        activity.enableForcePerms();
        answerPermissions(PackageManager.PERMISSION_DENIED);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void orientationChangeReachesTheGame() throws Exception {
        startGame();
        // The display rotation is set first because the notified values come from the display, not
        // from the angle passed to the listener.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        OrientationEventListener listener = ReflectionHelpers.getField(activity, "orientationListener");
        listener.onOrientationChanged(270);
        JSONObject msg = lastCall().getJSONObject("msg");
        assertEquals("onOrientationChanged", lastCall().getString("action"));
        assertEquals(270, msg.getIntValue("rotation"));
        assertEquals("right", msg.getString("orientation"));
        assertNotNull(msg.get("notchHeight"));
        // The notch height sent with the change equals the value the SDK stored in the
        // Application.
        assertEquals(Application.getApp().get("notchHeight"), msg.get("notchHeight"));
    }

    @Test
    public void networkChangeReachesTheGame() throws Exception {
        startGame();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is reported as type 0 with the text loss network connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(0, lastCall().getJSONObject("msg").getIntValue("networkType"));
        assertEquals("loss network connection", lastCall().getJSONObject("msg").getString("networkState"));

        // A connected mobile network, after the broadcast and an idle, is reported as type 2.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("onNetworkChanged", lastCall().getString("action"));
        assertEquals(2, lastCall().getJSONObject("msg").getIntValue("networkType"));

        // Above API 28 the signal level is fixed at 5 once the phone reports a strength.
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSignalStrength(ReflectionHelpers.callConstructor(SignalStrength.class));
        JSONObject info = JSONObject.parseObject(GameBridge.gameCall("getNetworkType", "{}"));
        assertEquals("mobile", info.getString("networkState"));
        assertEquals(5, info.getIntValue("networkStrength"));
    }

    /**
     * Takes the very last script regardless of action, so it is only safe right after the step
     * that sends the expected one.
     */
    private JSONObject lastCall() {
        return calls.get(calls.size() - 1);
    }
}
