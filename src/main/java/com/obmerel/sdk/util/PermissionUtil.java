/*
 * Checks and requests Android runtime permissions and reports outcomes to a caller's Handler. Each
 * report is an empty message whose what is a request code. checkPermission collects the
 * permissions not yet held and either asks the system for them or, when none are missing, messages
 * the handler at once. The activity must pass the system's result on to
 * onRequestPermissionsResult, which messages the handler on a full grant or shows a dialog on any
 * denial. From that dialog the user can leave or go to a settings screen chosen by
 * Build.MANUFACTURER. Each of those routes falls back to the app details screen and then to
 * general settings.
 */
package com.obmerel.sdk.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import com.obmerel.sdk.Application;
import com.obmerel.sdk.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PermissionUtil {

    private static final String LOG_TAG = PermissionUtil.class.getSimpleName();

    /**
     * Request codes serve both as the system request code and as the Handler message what. A
     * refusal on REQUEST_CODE, CHECK_CODE, CAMERA_CODE or INSTALL_APK_CODE is reported as
     * CANCEL_CODE, and REQUEST_LOCATION is sent when both location permissions are granted.
     */
    public static final int REQUEST_CODE = 20007;
    public static final int CHECK_CODE = 20008;
    public static final int CANCEL_CODE = 20009;
    public static final int CAMERA_CODE = 20010;
    public static final int INSTALL_APK_CODE = 20011;
    public static final int REQUEST_LOCATION = 20012;

    /**
     * A full grant under this code also checks that storage write and phone state are held before
     * setting isAllPermsGranted. A refusal under it finishes the activity.
     */
    public static final int ALL_PERMISSION_CODE = 30000;

    /**
     * Shared static list, cleared at the start of each checkPermission, so it holds only the most
     * recent call's missing permissions.
     */
    private static List<String> pendingPermissions = new ArrayList<>();

    /**
     * Requests only the permissions not yet held, using code as the request code. If nothing is
     * missing, it calls Application.getApp().enable with isAllPermsGranted and sends code to the
     * handler directly, because no system result will follow. For example, with CAMERA held and
     * READ_PHONE_STATE not, only READ_PHONE_STATE is requested. Any exception is printed and
     * nothing is sent.
     */
    @TargetApi(23)
    public static void checkPermission(Activity activity, Handler handler, String[] permissions, int code) {
        try {
            pendingPermissions.clear();
            // Stays 0 if the package lookup fails, which sends every check to the
            // PermissionChecker branch.
            int targetSdkVersion = 0;
            try {
                final PackageInfo info = activity.getPackageManager().getPackageInfo(
                        activity.getPackageName(), 0);
                targetSdkVersion = info.applicationInfo.targetSdkVersion;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < permissions.length; i++) {
                // Below API 23 nothing is added, so every permission counts as held and the
                // handler branch runs.
                if (Build.VERSION.SDK_INT >= 23) {
                    // For apps targeting below 23, permissions are granted at install, so
                    // Activity.checkSelfPermission reports them as granted. PermissionChecker also
                    // consults app ops, which the user can turn off for such apps.
                    if (targetSdkVersion >= 23) {
                        if (activity.checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                            pendingPermissions.add(permissions[i]);
                        }
                    } else {
                        if (PermissionChecker.checkSelfPermission(activity, permissions[i]) != PermissionChecker.PERMISSION_GRANTED) {
                            pendingPermissions.add(permissions[i]);
                        }
                    }
                }
            }
            if (!pendingPermissions.isEmpty()) {
                // The outcome arrives in the activity's onRequestPermissionsResult, which must
                // pass it to this class's onRequestPermissionsResult along with the same handler.
                ActivityCompat.requestPermissions(activity, pendingPermissions.toArray(new String[0]), code);
            } else {
                // Sets the isAllPermsGranted key before notifying, so a handler reacting to code
                // sees it already set.
                Application.getApp().enable("isAllPermsGranted");
                if (null != handler)
                    handler.sendEmptyMessage(code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the system result for a request made with requestCode. permissions and grantResults
     * are parallel arrays. If all are granted, the handler gets requestCode. Otherwise a
     * non-cancelable dialog lets the user leave or open settings. If forceSet is true, leaving
     * kills the process. An interrupted request, which the system reports with empty arrays (as
     * when a request is made while another is showing), is a cancellation and gets neither.
     */
    public static void onRequestPermissionsResult(final Activity activity, final Handler handler, final boolean forceSet, final int requestCode,
                                                  String[] permissions, int[] grantResults) {
        if (permissions.length == 0)
            return;
        boolean denied = false;
        // Stops at the first denial, so later entries are neither checked nor logged.
        for (int i = 0; i < permissions.length; i++) {
            Log.i(LOG_TAG, "permission：" + permissions[i] + ", grantResult：" + grantResults[i]);
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                denied = true;
                break;
            }
        }

        // Counts granted location entries. j reaches 2 only when both coarse and fine were in this
        // request and both were granted. For example, coarse granted and fine denied gives j = 1,
        // and no message is sent.
        int j = 0;
        for (int i = 0; i < permissions.length; i++) {
            if ((permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION) || permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION))) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    j++;
                }
            }
        }
        // Sent ahead of the requestCode outcome and independently of it, so it fires even when
        // another permission in the same request was denied.
        if (2 == j && null != handler) {
            handler.sendEmptyMessage(REQUEST_LOCATION);
        }

        if (!denied) {
            Log.i(LOG_TAG, "All of permissions are granted by user" + " requestCode=" + requestCode);
            // A full grant of this request is not enough here. isAllPermsGranted is set only if
            // storage write and phone state are both held now, checked the same way as in
            // checkPermission.
            if (requestCode == ALL_PERMISSION_CODE) {
                boolean flag = true;
                int targetSdkVersion = 0;
                try {
                    final PackageInfo info = activity.getPackageManager().getPackageInfo(
                            activity.getPackageName(), 0);
                    targetSdkVersion = info.applicationInfo.targetSdkVersion;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // A local list that shadows the static field, which this method leaves unchanged.
                List<String> pendingPermissions = new ArrayList<String>() {
                    {
                        add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        add(Manifest.permission.READ_PHONE_STATE);
                    }
                };
                for (int i = 0; i < pendingPermissions.size(); i++) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (targetSdkVersion >= 23) {
                            if (activity.checkSelfPermission(pendingPermissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
                                flag = false;
                                break;
                            }
                        } else {
                            if (PermissionChecker.checkSelfPermission(activity, pendingPermissions.get(i)) != PermissionChecker.PERMISSION_GRANTED) {
                                flag = false;
                                break;
                            }
                        }
                    }
                }
                if (flag)
                    Application.getApp().enable("isAllPermsGranted");
            }
            if (null != handler)
                handler.sendEmptyMessage(requestCode);
        } else {
            Log.i(LOG_TAG, "Part of permissions are denied by user");
            // Non-cancelable, so back or an outside touch cannot dismiss it and one of the two
            // buttons must be chosen. forceSet picks the wording and what the positive button
            // does.
            new AlertDialog.Builder(activity).setCancelable(false)
                    .setMessage(forceSet ? R.string.app_permission_force_set_hint : R.string.app_permission_set_hint)
                    .setPositiveButton(forceSet ? R.string.app_permission_close : R.string.app_permission_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(forceSet){
                                // With forceSet the process is ended and the handler gets nothing.
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }else{
                                if (null != handler) {
                                    // These four codes report a refusal as CANCEL_CODE. Any other
                                    // code sends the same requestCode a full grant would send.
                                    if (requestCode == REQUEST_CODE || requestCode == CHECK_CODE
                                            || requestCode == CAMERA_CODE || requestCode == INSTALL_APK_CODE)
                                        handler.sendEmptyMessage(CANCEL_CODE);
                                    else
                                        handler.sendEmptyMessage(requestCode);
                                }
                                dialog.dismiss();
                                // Only ALL_PERMISSION_CODE closes the activity after a refusal.
                                if (requestCode == ALL_PERMISSION_CODE)
                                    activity.finish();
                            }
                        }
                    }).setNegativeButton(R.string.app_permission_set, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The install permission has its own settings screen from API 26. Below that,
                    // this button opens nothing.
                    if (INSTALL_APK_CODE == requestCode) {
                        if (Build.VERSION.SDK_INT >= 26) {
                            PackageUtil.startInstallPermissionSettingActivity(activity);
                        }
                    } else {
                        // requestCode is reused for startActivityForResult, so the activity's
                        // onActivityResult sees the same code when the user comes back.
                        openPermissionSettings(activity, requestCode);
                    }
                }
            }).show();
        }
    }

    /**
     * Chooses a route by exact, case-sensitive Build.MANUFACTURER match. Unmatched values and the
     * samsung case both open the standard app details screen.
     */
    private static void openPermissionSettings(Activity activity, int requestCode) {
        String manufacturer = Build.MANUFACTURER;
        switch (manufacturer) {
            case "HUAWEI":
                openHuaweiSettings(activity, requestCode);
                break;
            case "vivo":
                openVivoSettings(activity, requestCode);
                break;
            case "OPPO":
                openOppoSettings(activity, requestCode);
                break;
            case "Coolpad":
                openCoolpadSettings(activity, requestCode);
                break;
            case "Meizu":
                openMeizuSettings(activity, requestCode);
                break;
            case "Xiaomi":
                openXiaomiSettings(activity, requestCode);
                break;
            case "samsung":
                openSamsungSettings(activity, requestCode);
                break;
            case "Sony":
                openSonySettings(activity, requestCode);
                break;
            case "LG":
                openLgSettings(activity, requestCode);
                break;
            default:
                openAppDetailsSettings(activity, requestCode);
                break;
        }
    }

    private static void openLgSettings(Activity activity, int requestCode) {
        try {
            // Targets an explicit component. If it is not installed, startActivityForResult throws
            // and the catch falls back to app details. The next two routes work the same way.
            Intent intent = new Intent(activity.getPackageName());
            ComponentName cn = new ComponentName("com.android.settings",
                    "com.android.settings.Settings$AccessLockSummaryActivity");
            intent.setComponent(cn);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailsSettings(activity, requestCode);
        }
    }

    private static void openSonySettings(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent(activity.getPackageName());
            ComponentName cn = new ComponentName("com.sonymobile.cta",
                    "com.sonymobile.cta.SomcCTAMainActivity");
            intent.setComponent(cn);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailsSettings(activity, requestCode);
        }
    }

    private static void openHuaweiSettings(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent(activity.getPackageName());
            ComponentName cn = new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(cn);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailsSettings(activity, requestCode);
        }
    }

    /**
     * Runs getprop as a subprocess and returns the first line it prints for the version property.
     * It returns null on an IOException, and readLine also gives null when nothing was printed.
     */
    private static String getMiuiVersion() {
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + "ro.miui.ui.version.name");
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    private static void openXiaomiSettings(Activity activity, int requestCode) {
        try {
            String rom = getMiuiVersion();
            Intent intent = new Intent();
            // The two version groups open different editor activities. Any other value, including
            // null, goes to app details.
            if ("V6".equals(rom) || "V7".equals(rom)) {
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", activity.getPackageName());
            } else if ("V8".equals(rom) || "V9".equals(rom)) {
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", activity.getPackageName());
            } else {
                //else open the setting page
                openAppDetailsSettings(activity, requestCode);
                return;
            }
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailsSettings(activity, requestCode);
        }

    }

    private static void openMeizuSettings(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", activity.getPackageName());
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            openAppDetailsSettings(activity, requestCode);
        }
    }


    private static void openSamsungSettings(Activity activity, int requestCode) {
        openAppDetailsSettings(activity, requestCode);
    }

    /**
     * The last fallback for every route: app details for this package, then the general settings
     * screen. If both fail, only stack traces are printed and no screen opens.
     */
    private static void openAppDetailsSettings(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), requestCode);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    private static void openOppoSettings(Activity activity, int requestCode) {
        openSettingsOfPackage(activity, "com.coloros.safecenter", requestCode);
    }

    private static void openCoolpadSettings(Activity activity, int requestCode) {
        openSettingsOfPackage(activity, "com.yulong.android.security:remote", requestCode);
    }

    private static void openVivoSettings(Activity activity, int requestCode) {
        openSettingsOfPackage(activity, "com.bairenkeji.icaller", requestCode);
    }

    /**
     * Launches the first launcher activity of the given package. A missing package makes
     * getPackageInfo throw NameNotFoundException, and an empty activity list makes iterator.next
     * throw. Both are caught and end in openAppDetailsSettings below.
     */
    private static void openSettingsOfPackage(Activity activity, String packageName, int requestCode) {
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
            if (null == packageInfo) {
                openAppDetailsSettings(activity, requestCode);
                return;
            }
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(packageInfo.packageName);
            List<ResolveInfo> resolveInfoList = activity.getPackageManager().queryIntentActivities(resolveIntent, 0);
            for (int i = 0; i < resolveInfoList.size(); i++) {
                // Logs each launcher activity found, with package and class name joined together.
                Log.e("PermissionPageManager", resolveInfoList.get(i).activityInfo.packageName + resolveInfoList.get(i).activityInfo.name);
            }
            Iterator<ResolveInfo> iterator = resolveInfoList.iterator();
            ResolveInfo resolveInfo = iterator.next();
            if (resolveInfo != null) {
                String packageName2 = resolveInfo.activityInfo.packageName;
                String className = resolveInfo.activityInfo.name;

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                ComponentName cn = new ComponentName(packageName2, className);
                intent.setComponent(cn);
                activity.startActivityForResult(intent, requestCode);
                // Returns so that the fallback below runs only after a failure.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        openAppDetailsSettings(activity, requestCode);
    }
}
