/*
 * Drives the swipe captcha dialog through its seek bar. A release one pixel outside the allowed
 * deviation fails, resets and re-enables the bar and loads a new image. A release at the very edge
 * of the deviation passes, disables the bar and closes the dialog. The gap position and the
 * tolerance are private fields of the captcha view, so they are read by reflection.
 */
package com.obmerel.proxy.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONObject;
import com.obmerel.sdk.view.SwipeCaptchaView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class CaptchaTest extends GameTestBase {
    private SwipeCaptchaView captcha;
    private SeekBar bar;

    @Test
    public void piecePutOnTheGapPassesElsewhereFailsAndReloads() throws Exception {
        startGame();
        GameBridge.gameCall("captcha", "{}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        captcha = dialog.findViewById(R.id.swipeCaptchaView);
        bar = dialog.findViewById(R.id.dragBar);
        // The image and the piece arrive asynchronously, so the gap position is only read once
        // both exist.
        waitFor(() -> captcha.getDrawable() != null && field("pieceBitmap") != null);
        assertNotNull(field("captchaPath"));

        int tolerance = field("matchDeviation");
        final Drawable first = captcha.getDrawable();
        // Worked case: with captchaX 120 and matchDeviation 10, this release lands at 109, which
        // is 11 off and fails. The later release at 110 is exactly 10 off and passes.
        release((int) field("captchaX") - tolerance - 1);
        JSONObject failed = calls.get(calls.size() - 1);
        assertEquals(1, failed.getIntValue("code"));
        assertEquals("captcha check failed", failed.getString("msg"));
        assertEquals(0, bar.getProgress());
        assertTrue(bar.isEnabled());
        assertTrue(dialog.isShowing());
        // A failure loads a new image with a new gap, so captchaX is read again only after the
        // drawable has been replaced.
        waitFor(() -> captcha.getDrawable() != first && field("pieceBitmap") != null);

        release((int) field("captchaX") - tolerance);
        assertFalse(bar.isEnabled());
        JSONObject passed = awaitCall("captcha");
        assertEquals(0, passed.getIntValue("code"));
        assertEquals("captcha check succ", passed.getString("msg"));
        assertFalse(dialog.isShowing());

        dialog.show();
        assertTrue(bar.isEnabled());
        assertEquals(0, bar.getProgress());
    }

    /**
     * Replays a drag as the bar's listener would see it: touch start, move, touch stop. The result
     * is heard right after the stop.
     */
    private void release(int value) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(value);
        assertEquals(value, bar.getProgress());
        listener.onStopTrackingTouch(bar);
    }

    private <T> T field(String name) {
        return ReflectionHelpers.getField(captcha, name);
    }
}
