package com.elvetor.boxunparking.pickerview.lib;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen size of an activity, which the wheels use to size their text.
 */
public class ScreenInfo {
    private final DisplayMetrics metrics = new DisplayMetrics();

    public ScreenInfo(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    public int getHeight() {
        return metrics.heightPixels;
    }
}
