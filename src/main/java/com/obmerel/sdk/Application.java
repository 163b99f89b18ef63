/*
 * Keeps one process-wide, mutable key/value store that other code reaches through getApp(), which
 * creates the single instance on first call. Writes reject an empty key or a null value and only
 * log them. enable/disable store Boolean flags that isEnable reads back, treating anything else as
 * off. Components fill it with shared data such as app info, device info, notch height and
 * location.
 */
package com.obmerel.sdk;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Application {
    /**
     * Backing store shared by every caller of getApp(); values keep whatever type was put in, so
     * readers must cast.
     */
    private Map<String, Object> values = new HashMap<>();
    private static String logTag = "Application";

    private static Application instance = null;
    /**
     * Lazily creates the instance on first call and returns the same object afterwards, so all
     * callers share one store.
     */
    public static Application getApp() {
        if (instance == null) {
            instance = new Application();
        }
        return instance;
    }


    public void set(String key, Object value) {
        // Null values are refused, so get() returning null always means the key was never set or
        // the key was empty.
        if (TextUtils.isEmpty(key) || value == null) {
            Log.e(logTag, String.format("invalid key or value: key=%s, value=%s", key, value));
            return;
        }
        values.put(key, value);
    }

    public Object get(String key) {
        if (TextUtils.isEmpty(key)) {
            Log.e(logTag, String.format("invalid key: key=%s", key));
            return null;
        }
        return values.get(key);
    }

    public void enable(String key) {
        if (TextUtils.isEmpty(key)) {
            Log.e(logTag, String.format("invalid key: key=%s", key));
            return;
        }
        values.put(key, true);
    }

    public void disable(String key) {
        if (TextUtils.isEmpty(key)) {
            Log.e(logTag, String.format("invalid key: key=%s", key));
            return;
        }
        values.put(key, false);
    }

    /**
     * Returns true only when the stored value is a Boolean true; for example, set("x", "true")
     * stores a String, so isEnable("x") is false.
     */
    public boolean isEnable(String key) {
        if (TextUtils.isEmpty(key)) {
            Log.e(logTag, String.format("invalid key: key=%s", key));
            return false;
        }
        if (values.get(key) != null &&
            values.get(key) instanceof Boolean) {
            return (boolean) values.get(key);
        }

        return false;
    }

}
