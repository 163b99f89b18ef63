/*
 * Measures the height of the display notch for an activity and keeps it in a static field that
 * each detector writes. From Android 9 it reads the window's display cutout, and as a side effect
 * stops the window from laying out into it. On older versions it tries vendor-specific detectors
 * in turn and stops at the first that reports a notch. The field is never reset, so a height found
 * by an earlier call is returned again when no detector matches.
 */
package com.obmerel.sdk.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.SystemProperties;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ScreenUtil {

    public static final String TAG = ScreenUtil.class.getSimpleName();
    /**
     * The last height written by any detector; 0 until one writes it.
     */
    private static int notchHeight = 0;
    /**
     * Passed as the feature argument to the reflective isFeatureSupport call in detectVivoNotch.
     */
    private final static int VIVO_NOTCH_FEATURE = 0x00000020;
    private final static int RESERVED_VALUE = 0x00000008;

    /**
     * Runs the detectors: the display cutout from Android 9, else the vendors' own flags.
     */
    public static int getNotchHeight(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            updateNotchFromDisplayCutout(activity);
        } else if (!detectXiaomiNotch(activity) && !detectHuaweiNotch(activity)
                && !detectOppoNotch(activity) && !detectVivoNotch(activity)) {
            detectMeizuNotch(activity);
        }
        return notchHeight;
    }

    @TargetApi(28)
    private static DisplayCutout updateNotchFromDisplayCutout(Activity activity) {
        View view = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // getRootWindowInsets is null until the decor view is attached. In that case
                // nothing changes and null is returned.
                WindowInsets windowInsets = view.getRootWindowInsets();
                if (windowInsets != null && windowInsets.getDisplayCutout() != null) {
                    notchHeight = windowInsets.getDisplayCutout().getSafeInsetTop();
                    Log.i(TAG, "notch height returned by android P api is " + notchHeight);
                    WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                    // Sets the window never to lay out into the cutout area.
                    params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                    activity.getWindow().setAttributes(params);
                    return windowInsets.getDisplayCutout();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static boolean detectXiaomiNotch(Activity activity) {
        boolean ret = false;
        // A property value of 1 marks a notch. The platform dimen notch_height is preferred, and a
        // fixed value is used when that dimen is missing or not positive.
        if (SystemProperties.getInt("ro.miui.notch", 0) == 1) {
            ret = true;
            int resourceId = activity.getResources().getIdentifier("notch_height", "dimen", "android");
            if (resourceId > 0) {
                notchHeight = activity.getResources().getDimensionPixelSize(resourceId);
            }
            if (notchHeight <= 0) {
                notchHeight = 89;
            }
            Log.i(TAG, "xiaomi notch height=" + notchHeight);
        }
        return ret;
    }

    private static boolean detectHuaweiNotch(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            // Loaded by reflection. Where the class does not exist, the exception is caught and
            // false is returned.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
            if (ret) {
                int[] notchSize = new int[]{0, 0};
                try {
                    Method get2 = HwNotchSizeUtil.getMethod("getNotchSize");
                    notchSize = (int[]) get2.invoke(HwNotchSizeUtil);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Index 1 is taken as the height. If getNotchSize fails, the array stays {0, 0},
                // so the height becomes 0 while the method still returns true.
                notchHeight = notchSize[1];
                Log.i(TAG, "huawei notch height=" + notchHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    private static boolean detectOppoNotch(Activity activity) {
        boolean ret = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        if (ret) {
            notchHeight = 80;
            Log.i(TAG, "oppo notch height=" + notchHeight);
        }
        return ret;
    }

    private static boolean detectVivoNotch(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(ftFeature, VIVO_NOTCH_FEATURE);
            if (ret) {
                // 27 dp converted to pixels with CoreUtil.dp2px, so the result scales with screen
                // density.
                notchHeight = CoreUtil.dp2px(activity, 27.0f);
                Log.i(TAG, "vivo notch height=" + notchHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static boolean detectMeizuNotch(Activity activity) {
        boolean ret = false;
        try {
            Class FlymeFeature = Class.forName("flyme.config.FlymeFeature");
            Field field = FlymeFeature.getDeclaredField("IS_FRINGE_DEVICE");
            ret = (boolean) field.get(null);
            if (ret) {
                int resourceId = activity.getResources().getIdentifier("fringe_height", "dimen", "android");
                if (resourceId > 0) {
                    // If the dimen is missing, the method still returns true and notchHeight keeps
                    // its previous value.
                    notchHeight = activity.getResources().getDimensionPixelSize(resourceId);
                    Log.i(TAG, "meizu notch height=" + notchHeight);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
