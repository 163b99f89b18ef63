package com.obmerel.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obmerel.sdk.core.SDKCallback;
import com.obmerel.sdk.model.Consts;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes a profile photo with the system camera. The camera is opened by the activity's handler
 * once CAMERA is granted (PermissionUtil.REQUEST_CODE), and its result comes back through
 * onPhotoActivityResult.
 */
public class CameraUtil {

    private static final String TAG = CameraUtil.class.getSimpleName();

    private static final int PHOTO_CODE = 20013;

    private static String photoParams;
    private static SDKCallback photoCallback;

    public static void takePhoto(Activity activity, String params, Handler handler, SDKCallback callback) {
        photoParams = params;
        photoCallback = callback;
        PermissionUtil.checkPermission(activity, handler, new String[]{Manifest.permission.CAMERA},
                PermissionUtil.REQUEST_CODE);
    }

    public static void openCamera(Activity activity) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".fileprovider", captureFile(activity)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, PHOTO_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            report(Consts.ResultCode.FAIL, "get photo failed: " + e.getMessage());
        }
    }

    public static void onPhotoActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != PHOTO_CODE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            report(Consts.ResultCode.CANCLE, "get photo canceled by user");
            return;
        }
        try {
            JSONObject params = JSON.parseObject(photoParams);
            int size = params == null ? 0 : params.getIntValue(Consts.ParamKey.PHOTO_SIZE);
            String path = params == null ? null : params.getString(Consts.ParamKey.PHOTO_PATH);
            String capture = captureFile(activity).getAbsolutePath();

            // Decodes at the largest power-of-two reduction that still keeps the longest edge >= size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(capture, options);
            int longest = Math.max(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (size > 0 && longest / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(capture, options);
            longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (size > 0 && longest > size) {
                float scale = (float) size / longest;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }

            File out = TextUtils.isEmpty(path)
                    ? new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg")
                    : new File(path);
            FileOutputStream fos = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            } finally {
                fos.close();
            }
            JSONObject result = new JSONObject();
            result.put(Consts.ParamKey.PHOTO_PATH, out.getAbsolutePath());
            report(Consts.ResultCode.OK, result);
        } catch (Exception e) {
            e.printStackTrace();
            report(Consts.ResultCode.FAIL, "get photo failed: " + e.getMessage());
        }
    }

    private static File captureFile(Activity activity) {
        return new File(activity.getCacheDir(), "camera_capture.jpg");
    }

    private static void report(int code, Object msg) {
        Log.i(TAG, "photo result: code=" + code + ", msg=" + msg);
        if (photoCallback != null) {
            photoCallback.onResult(code, msg);
        }
    }
}
