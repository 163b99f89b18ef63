/*
 * Gives every bridge test the same host. Before each test it starts StandInServer, drops the SDK's
 * Application singleton and the provider cache, and replaces System.out with a stream. That stream
 * parses every printed GameBridge.callGame script into calls, and a sticky battery broadcast is
 * sent as well. Tests call startGame first, then drive the bridge. They wait with waitFor,
 * awaitCall or lastCall, which all read calls by index. Capturing a size before an action and
 * searching from it is how each test sees only its own scripts.
 */
package com.obmerel.proxy.bridge;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obmerel.sdk.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.PrintStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import example.GameActivity;
import example.GameApp;
import standin.StandInServer;

/**
 * Hosts the game as the example does: GameApp and GameActivity under Robolectric, the stand-in
 * server, and the scripts that reach the engine (which the engine stand-in prints).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApp.class)
public abstract class GameTestBase {
    protected static final String[] START_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * Filled from println on whatever thread prints, while the test thread polls it. The
     * copy-on-write list lets those reads index and iterate without locking.
     */
    protected final List<JSONObject> calls = new CopyOnWriteArrayList<>();
    protected GameActivity activity;
    /**
     * The real System.out, restored after each test so that the capturing stream does not outlive
     * it.
     */
    private PrintStream out;

    @Before
    public void setUpHost() {
        StandInServer.start();
        // Nulling the singleton makes each test's app start build a fresh Application instead of
        // reusing the previous test's state.
        ReflectionHelpers.setStaticField(Application.class, "instance", null);
        // FileProvider keeps the first test's folders; each test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        out = System.out;
        // Autoflush is on, and every line is still passed on to the real output after being
        // inspected.
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String line) {
                if (line.startsWith("GameBridge.callGame('")) {
                    // The prefix GameBridge.callGame(' is 21 characters. Cutting it off and
                    // dropping the last two characters leaves the JSON object with action, code
                    // and msg.
                    calls.add(JSON.parseObject(line.substring(21, line.length() - 2)));
                }
                super.println(line);
            }
        });
        // Sticky, so a later battery query finds it without a receiver. Level 38 over scale 50 is
        // what DeviceActionsTest expects to read as 76.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 38).putExtra(BatteryManager.EXTRA_SCALE, 50);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
    }

    @After
    public void tearDownHost() {
        System.setOut(out);
    }

    /** Starts the activity, grants what it asks for, and lets the engine hear the bridge. */
    protected GameActivity startGame() throws Exception {
        // setup runs the activity through create, start and resume, which is where it asks for its
        // start permissions.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        // Waits for both the init flag and the stored device info, so tests never call the bridge
        // while the SDK is half started.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Application.getApp().isEnable("isSDKInited")
                        && Application.getApp().get("deviceInfo") != null;
            }
        });
        // No script reaches calls until displayGameUI has been handled, so this and the idle must
        // come before any test reads calls.
        GameBridge.gameCall("displayGameUI", "{}");
        idle();
        return activity;
    }

    /** Answers the last permission prompt as the user would, all with the given result. */
    protected ShadowActivity.PermissionsRequest answerPermissions(int result) {
        // Takes the most recent request, so a test must answer each prompt before the activity
        // raises another one.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granting in the shadow application as well makes later permission checks pass, not
            // only the result callback.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        Intent prompt;
        // Other started-for-result activities are skipped until the permission prompt is reached;
        // that prompt is the intent the result is delivered against.
        do {
            prompt = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(prompt.getAction()));
        // The names and results extras are what the activity reads as the user's answer.
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
        return request;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper in step with the clock until the condition holds, for up to 10 s. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 50 ms of looper time give the 10 s. Each round also sleeps 50 ms of real
        // time so that background threads can progress.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting");
    }

    /** Waits for the next script that the engine hears for the action: {action, code, msg}. */
    protected JSONObject awaitCall(final String action) throws Exception {
        // Size taken before waiting, so only scripts heard after this call count.
        final int seen = calls.size();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lastCall(action, seen) != null;
            }
        });
        return lastCall(action, seen);
    }

    /** The last script heard for the action since the given count of calls, or null. */
    protected JSONObject lastCall(String action, int from) {
        // Scans backwards down to from, inclusive, so the newest matching script wins.
        for (int i = calls.size() - 1; i >= from; i--) {
            if (action.equals(calls.get(i).getString("action"))) {
                return calls.get(i);
            }
        }
        return null;
    }
}
