/*
 * Feeds permission results straight into PermissionUtil.onRequestPermissionsResult and records the
 * what codes it sends to a main-thread handler. The tests check which message each request code
 * gives after a denial, after an interrupted request and after a location grant.
 */
package com.obmerel.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {
    /**
     * Same values as PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED.
     */
    private static final int GRANTED = 0;
    private static final int DENIED = -1;
    private final List<Integer> messages = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Bound to the main looper, which Robolectric runs only when it is idled, so messages pile up
     * until answer or the test idles it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
        }
    };

    private void answer(int requestCode, String[] permissions, int... results) {
        PermissionUtil.onRequestPermissionsResult(activity, handler, false, requestCode, permissions, results);
        // Runs the messages posted so far, so the list can be asserted right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cancelGivesTheCancelCodeForPhotoAndInstallRequestsAndEchoesOthers() {
        for (int code : new int[]{20007, 20008, 20010, 20011, 20001}) {
            answer(code, new String[]{Manifest.permission.CAMERA}, DENIED);
            // Each denial is answered by pressing the newest dialog's positive button before the
            // next request code is tried.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // The last click's messages may be posted after answer idled the looper, so it runs once
        // more.
        shadowOf(Looper.getMainLooper()).idle();
        // 20007, 20008, 20010 and 20011 all become 20009; 20001 comes back unchanged.
        assertEquals(Arrays.asList(20009, 20009, 20009, 20009, 20001), messages);
    }

    @Test
    public void interruptedRequestWithEmptyArraysIsNotTakenAsGranted() {
        // No permissions and no results, as when a request is interrupted, produce no message at
        // all.
        answer(PermissionUtil.CAMERA_CODE, new String[0]);
        assertEquals(Arrays.asList(), messages);
    }

    @Test
    public void locationMessageOnlyWhenCoarseAndFineAreGranted() {
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        answer(20001, location, GRANTED, GRANTED);
        answer(20001, location, GRANTED, DENIED);
        // Both granted gives REQUEST_LOCATION; with fine location denied, the request code 20001
        // is sent instead.
        assertEquals(Arrays.asList(PermissionUtil.REQUEST_LOCATION, 20001), messages);
    }
}
