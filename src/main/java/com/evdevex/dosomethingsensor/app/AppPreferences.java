/*
 * Wraps one private SharedPreferences file named "app" behind static helpers, so any code can read
 * and write flags and strings without holding a Context. initSharePrefs must run once before any
 * other call, because every helper reads sPrefs.
 */
package com.evdevex.dosomethingsensor.app;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    public static final String IS_BLE_SUPPORTED = "is_ble_supported";
    public static final String TOKEN = "TOKEN";
    public static final String CODE = "header_code";

    /**
     * Null until initSharePrefs runs; every helper in the class shares it for the whole process.
     */
    private static SharedPreferences sPrefs;

    public static void initSharePrefs(Context context) {
        sPrefs = context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor() {
        return sPrefs.edit();
    }

    public static void setBoolean(String key, boolean value) {
        // commit writes synchronously and blocks the calling thread until the file is written.
        getEditor().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        // A key that was never written reads as false.
        return sPrefs.getBoolean(key, false);
    }

    public static void setString(String key, String value) {
        getEditor().putString(key, value).commit();
    }

    public static String getString(String key) {
        // A key that was never written returns "" rather than null.
        return sPrefs.getString(key, "");
    }

    public static void clearCode() {
        getEditor().remove(CODE).commit();
    }
}
