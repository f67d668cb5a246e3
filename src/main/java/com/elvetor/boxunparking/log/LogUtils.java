package com.elvetor.boxunparking.log;

import android.util.Log;

import com.elvetor.boxunparking.core.app.Config;

/**
 * App-wide log helper; messages go to logcat under one tag while Config.DEBUG is on.
 */
public class LogUtils {
    public static final String TAG = "Bo_xun";

    public static void e(String msg) {
        if (Config.DEBUG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (Config.DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
