package com.obmerel.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.obmerel.sdk.Application;
import com.obmerel.sdk.model.Consts;
import com.obmerel.sdk.util.CoreUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the channel SDK, its modules and components by class name and calls them by reflection.
 * Each class is made once and the same instance serves every later call.
 */
public abstract class ObmerelCore implements NotProguard {
    private static final String TAG = "ObmerelCore";

    public static final String DEFAULT_LOAD_COMPONENTS = Consts.ComponentName.DEVICE_INFO + ","
            + Consts.ComponentName.NOTCH + "," + Consts.ComponentName.LOCATION + ","
            + Consts.ComponentName.APP_INFO;

    private static final Map<String, Object> instances = new HashMap<>();

    private static synchronized Object getInstance(String className) throws Exception {
        Object instance = instances.get(className);
        if (instance == null) {
            instance = Class.forName(className).newInstance();
            instances.put(className, instance);
        }
        return instance;
    }

    private static Method findMethod(Object target, String method) throws NoSuchMethodException {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                return m;
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + method);
    }

    private static String describe(Exception e) {
        Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
        return t.getClass().getSimpleName() + ": " + t.getMessage();
    }

    public static void invokeSDKMethod(Context context, String className, String method,
                                       String params, SDKCallback callback) {
        try {
            Object target = getInstance(className);
            findMethod(target, method).invoke(target, context, params, callback);
        } catch (Exception e) {
            Log.e(TAG, "invoke " + className + "." + method + " failed", e);
            callback.onResult(1, "invoke " + className + "." + method + " failed: " + describe(e));
        }
    }

    public static void invokeLifecycleMethod(Activity activity, String className, String method,
                                             String params) {
        try {
            Object target = getInstance(className);
            findMethod(target, method).invoke(target, activity, params);
        } catch (Exception e) {
            Log.e(TAG, "invoke " + className + "." + method + " failed: " + describe(e));
        }
    }

    public static void invokeExtraMethod(Activity activity, String className, String method,
                                         String params, Intent intent) {
        try {
            Object target = getInstance(className);
            Method m = findMethod(target, method);
            if (m.getParameterTypes().length == 2) {
                m.invoke(target, activity, params);
            } else {
                m.invoke(target, activity, params, intent);
            }
        } catch (Exception e) {
            Log.e(TAG, "invoke " + className + "." + method + " failed: " + describe(e));
        }
    }

    public static void loadModules(Context context, String names) {
        for (String name : names.split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            final String className = CoreUtil.getModuleFullName(name.trim());
            try {
                ((Module) getInstance(className)).start((Activity) context, "", new SDKCallback() {
                    @Override
                    public void onResult(int code, Object msg) {
                        Log.i(TAG, className + " start: code=" + code + ", msg=" + msg);
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "load module " + className + " failed: " + describe(e));
            }
        }
    }

    public static void loadComponents(Context context, String names) {
        List<Component> components = new ArrayList<>();
        for (String name : names.split(",")) {
            String className = Consts.ComponentName.COMPONENT_NAME_PREFIX + name.trim();
            try {
                components.add((Component) getInstance(className));
            } catch (Exception e) {
                Log.e(TAG, "load component " + className + " failed: " + describe(e));
            }
        }
        Application.getApp().set(Consts.Setting.LOADED_COMPONENTS, components);
    }

    @SuppressWarnings("unchecked")
    public static void startComponents(Context context, String options, SDKCallback callback) {
        List<Component> components =
                (List<Component>) Application.getApp().get(Consts.Setting.LOADED_COMPONENTS);
        for (Component component : components) {
            component.start((Activity) context, options, callback);
            component.afterStart((Activity) context, callback);
        }
    }

    public static void postException(Activity activity, String params) {
        JSONObject report = new JSONObject();
        report.put("type", Consts.TrackingEvent.CRASH);
        report.put("content", params);
        invokeSDKMethod(activity, CoreUtil.getModuleFullName(Consts.ReflectName.MODULE_TRACKING),
                "doAction", report.toJSONString(), new SDKCallback() {
                    @Override
                    public void onResult(int code, Object msg) {
                        Log.i(TAG, "post exception result: code=" + code + ", msg=" + msg);
                    }
                });
    }
}
