/*
 * Drives the uploadProfile bridge call through the camera permission prompt, the image-capture
 * activity and its result, and checks what the game gets back. A photo comes back scaled so its
 * longest edge is at most the requested size. Backing out of the camera gives a cancel code, and
 * refusing the camera permission gives a failure message. The replies are read from the calls that
 * GameTestBase records.
 */
package com.obmerel.proxy.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class UploadProfileTest extends GameTestBase {

    @Test
    public void cameraPhotoComesBackScaledOrCanceled() throws Exception {
        askCamera(PackageManager.PERMISSION_GRANTED);
        JSONObject photo = shoot(800, 600);
        assertEquals(0, photo.getIntValue("code"));
        // At 800x600 with size 300, the longest edge of 800 is brought down to 300.
        assertEquals(300, longestEdge(photo));

        // No permission answer is given before this second shoot, so the camera intent has to
        // start at once now that the permission was granted.
        GameBridge.gameCall("uploadProfile", "{\"size\":300}");
        idle();
        JSONObject canceled = shoot(0, 0);
        // Backing out gives code -101 and echoes the action name.
        assertEquals(-101, canceled.getIntValue("code"));
        assertEquals("uploadProfile", canceled.getString("action"));
    }

    @Test
    public void smallPhotoIsNotEnlarged() throws Exception {
        askCamera(PackageManager.PERMISSION_GRANTED);
        // 120x90 already fits within 300, so it keeps its size rather than being scaled up.
        assertEquals(120, longestEdge(shoot(120, 90)));
    }

    @Test
    public void refusedCameraTellsTheGame() throws Exception {
        askCamera(PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The refusal first raises a dialog; the failure reply with code 1 is awaited only after
        // its positive button is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JSONObject reply = awaitCall("uploadProfile");
        assertEquals(1, reply.getIntValue("code"));
        assertEquals("get photo failed: permission denied by user", reply.getString("msg"));
    }

    /** Starts the game, asks for a photo and answers the camera prompt. */
    private void askCamera(int answer) throws Exception {
        startGame();
        GameBridge.gameCall("uploadProfile", "{\"size\":300}");
        // Only the first requested permission is checked, so any permissions asked for after
        // CAMERA go unchecked here.
        assertEquals(Manifest.permission.CAMERA, answerPermissions(answer).requestedPermissions[0]);
    }

    /** Plays the camera: writes a JPEG of the size to its output (none backs out). */
    private JSONObject shoot(int width, int height) throws Exception {
        ShadowActivity screen = shadowOf(activity);
        ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera must be given a content Uri to write into. Its last path segment names the
        // file that the test then creates in the cache directory, in place of a camera app.
        Uri uri = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", uri.getScheme());
        if (width > 0) {
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg",
                    new File(activity.getCacheDir(), uri.getLastPathSegment()));
        }
        // A cancel sends RESULT_CANCELED with no file written. Either way the result data is null,
        // so the photo can only be found through the output Uri.
        screen.receiveResult(camera.intent,
                width > 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        // The newest recorded call is taken as the reply to this result.
        return calls.get(calls.size() - 1);
    }

    private int longestEdge(JSONObject photo) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // inJustDecodeBounds fills outWidth and outHeight without decoding any pixels; the file
        // path is read from msg.path of the reply.
        BitmapFactory.decodeFile(photo.getJSONObject("msg").getString("path"), options);
        return Math.max(options.outWidth, options.outHeight);
    }
}
