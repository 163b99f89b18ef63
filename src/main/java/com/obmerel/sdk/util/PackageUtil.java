/*
 * Starts installing an APK from a file path through the system package installer. installAPK first
 * checks, on Android 8.0 and later, whether this app may install packages, and asks for that
 * permission if not. doInstallAPK fires the installer intent on the UI thread.
 * startInstallPermissionSettingActivity opens the system screen for that permission. The
 * permission request and the settings screen both use PermissionUtil.INSTALL_APK_CODE, and apkpath
 * keeps the last requested path after these calls return.
 */
package com.obmerel.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class PackageUtil {

    private static final String TAG = PackageUtil.class.getSimpleName();
    /**
     * Holds the most recent non-empty path passed to installAPK or doInstallAPK.
     */
    public static String apkpath;

    public static void installAPK(Activity ctx, String path) {
        if (TextUtils.isEmpty(path)) {
            Log.e(TAG, "install apk failed: apk path is null");
            return;
        }
        apkpath = path;
        Log.d(TAG, "apkpath="+apkpath);
        // Below API 26 no install permission check is made and the installer opens directly. From
        // API 26 on, a missing permission only triggers a permission request, and nothing is
        // installed in this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ctx.getPackageManager().canRequestPackageInstalls()) {
                doInstallAPK(ctx, path);//安装应用的逻辑
            } else {
                //请求安装未知应用来源的权限
                ActivityCompat.requestPermissions(ctx, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, PermissionUtil.INSTALL_APK_CODE);
            }
        } else {
            doInstallAPK(ctx, path);//安装应用的逻辑
        }
    }

    public static void doInstallAPK(final Activity ctx, final String path) {
        if (TextUtils.isEmpty(path)) {
            Log.e(TAG, "install apk failed: apk path is null");
            return;
        }
        apkpath = path;
        // The intent is started on the UI thread, so callers may invoke this from any thread.
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    File apkFile = new File(path);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK lets the installer run in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //赋予临时权限
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // From API 24 a content URI from FileProvider is used instead of a file
                        // URI. The authority must match a provider declared as the package name
                        // plus ".fileprovider", and the read grant lets the installer open the
                        // file.
                        intent.setDataAndType(FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", apkFile), "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    }
                    ctx.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, such as a missing provider or no activity to handle the intent,
                    // shows a long toast instead of crashing.
                    Toast.makeText(ctx, "无法打开APK安装器", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * ACTION_MANAGE_UNKNOWN_APP_SOURCES exists only from API 26. The screen's result comes back to
     * the activity under INSTALL_APK_CODE, and any failure to open it is only printed.
     */
    @RequiresApi(api = 26)
    public static void startInstallPermissionSettingActivity(Activity ctx) {
        try {
            //注意这个是8.0新api
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            ctx.startActivityForResult(intent, PermissionUtil.INSTALL_APK_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
