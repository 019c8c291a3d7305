/*
 * Reads and writes booleans, ints and strings in a private SharedPreferences file chosen by name
 * on each call, and each accessor opens that file again through one helper.
 */
package com.torlalin.weather.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to a named SharedPreferences file; every write is applied at once.
 */
public class SharedPrefs {

    /**
     * MODE_PRIVATE keeps the file to this app, and the platform keeps one instance per name in the
     * process, so repeated lookups stay cheap.
     */
    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String name, String key, boolean defValue) {
        return prefs(context, name).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so the caller never
        // blocks and a disk error is not reported back.
        prefs(context, name).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String name, String key, int defValue) {
        return prefs(context, name).getInt(key, defValue);
    }

    public static void putInt(Context context, String name, String key, int value) {
        prefs(context, name).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String name, String key, String defValue) {
        // Returns defValue when the key is missing; a key stored with another type makes the
        // platform throw ClassCastException.
        return prefs(context, name).getString(key, defValue);
    }

    public static void putString(Context context, String name, String key, String value) {
        prefs(context, name).edit().putString(key, value).apply();
    }
}
