/*
 * Opens the one private preferences file by name on every call and offers string reads and writes
 * over it.
 */
package com.elvetor.boxunparking.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences file, "zhbj76", which ParkUser and Me's older store also write.
 */
public class SharedpreferenceUtils {
    /**
     * Changing this name points every reader at a new, empty file.
     */
    private static final String NAME = "zhbj76";

    public static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getSp(context).edit();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        // commit writes synchronously and blocks the calling thread until the file is saved; its
        // result is dropped.
        getEditor(context).putString(key, value).commit();
    }
}
