/*
 * Reads and writes single values in the app-private SharedPreferences file named "setting". Each
 * put opens an editor and calls commit(), which writes to storage before returning. Missing keys
 * read as "", 0 or false. Reading a key with a getter of a different type than it was stored with
 * makes SharedPreferences throw ClassCastException.
 */
package com.lanvatec.artemis.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * setting store, 作为Preferences Setting的封装.
 *
 *
 */
public class SettingStore {

    public static String getString2(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("setting",
                Context.MODE_PRIVATE);
        // Returns "" for a missing key, so a stored empty string and an absent key look the same.
        return sp.getString(key, "");
    }

    public static void putInt2(Context context, String key, int data) {
        context.getSharedPreferences("setting",
                Context.MODE_PRIVATE).edit().putInt(key, data).commit();
    }

    public static void putLong2(Context context, String key, long data) {
        context.getSharedPreferences("setting",
                Context.MODE_PRIVATE).edit().putLong(key, data).commit();
    }

    public static void putString2(Context context, String key, String data) {
        context.getSharedPreferences("setting",
                Context.MODE_PRIVATE).edit().putString(key, data).commit();
    }

    public static void putBoolean2(Context context, String key, boolean data) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit().putBoolean(key, data).commit();
    }

    public static long getLong2(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("setting",
                Context.MODE_PRIVATE);
        return sp.getLong(key, 0);
    }

    public static boolean getBoolean2(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("setting",
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

}
