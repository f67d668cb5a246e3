/*
 * Static shortcuts that reach the application object from MyApplication.getInstance() for
 * resources, strings, colours and drawables, so callers need no Context of their own. Toasts are
 * shown at once when MyApplication reports the UI thread, and otherwise are posted through its
 * handler.
 */
package com.elvetor.boxunparking.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.elvetor.boxunparking.core.app.MyApplication;

/**
 * Application-wide helpers of the older screens: the app context, its resources, and toasts that
 * may be asked for from any thread.
 */
public class UIUtils {

    public static Context getContext() {
        return MyApplication.getInstance();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static int getColor(int resId) {
        // ContextCompat picks the colour call that fits the device's API level.
        return ContextCompat.getColor(getContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    /**
     * Shows the toast on the UI thread, whichever thread asks.
     */
    public static void showToastSafe(final String msg) {
        if (MyApplication.isRunOnUIThread()) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            // The message is a final parameter, so the posted Runnable shows the same text later.
            MyApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToastSafe(int resId) {
        // The string is resolved on the calling thread before it goes to the String overload.
        showToastSafe(getString(resId));
    }

    public static boolean isInstallByread(String packageName) {
        // Delegates to Util, which asks the package manager and maps NameNotFoundException to
        // false.
        return Util.isInstallByread(packageName);
    }
}
