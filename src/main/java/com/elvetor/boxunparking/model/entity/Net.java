/*
 * Asks Android's ConnectivityManager for the active network and reduces it to an int code. isWifi
 * is built on getNetWorkType, so the two always agree.
 */
package com.elvetor.boxunparking.model.entity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Kind of the active network connection.
 */
public class Net {
    /**
     * These codes are private, so callers of getNetWorkType compare against the literal values 0,
     * 1 and 2.
     */
    private static final int NONE = 0;
    private static final int MOBILE = 1;
    private static final int WIFI = 2;

    /**
     * 0 with no connection, 2 on wifi, 1 on any other connection (mobile data).
     */
    public static int getNetWorkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When the service is unavailable, manager is null, and the guard then reports no
        // connection instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        // Any connected type other than wifi maps to MOBILE, ethernet included.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }

    public static boolean isWifi(Context context) {
        return getNetWorkType(context) == WIFI;
    }
}
