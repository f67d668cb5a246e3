package com.elvetor.boxunparking.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.elvetor.boxunparking.core.app.MyApplication;

/**
 * Small helpers shared by the screens: toasts, phone number check, MD5, sizes, app checks and
 * version comparison.
 */
public class Util {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Mainland mobile number: 11 digits starting with 1 and a second digit from 3 to 9.
     */
    public static boolean isMobileNo(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String Str2MD5(String str) {
        return MD5.getMessageDigest(str.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static float getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Whether an app is installed, as the package manager knows it.
     */
    public static boolean isInstallByread(String packageName) {
        try {
            MyApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Compares dot-separated versions segment by segment as numbers, so "3.2.1" is newer than
     * "3.1.15". Non-digit characters in a segment are ignored and a missing segment counts as 0.
     */
    public static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = versionPart(pa, i);
            String y = versionPart(pb, i);
            if (x.length() != y.length()) {
                return x.length() - y.length();
            }
            int c = x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static String versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return "";
        }
        return parts[i].replaceAll("\\D", "").replaceFirst("^0+", "");
    }
}
