/*
 * Lays out an hour wheel, 0 to 23, and a minute wheel, 0 to 59, through WheelDateTime.addWheels
 * and reads them back zero-padded.
 */
package com.elvetor.boxunparking.pickerview.lib;

import android.view.View;
import android.view.ViewGroup;

import com.elvetor.boxunparking.pickerview.TimePopupWindow;

import java.util.Locale;

/**
 * The hour and minute wheels put into the given layout; the time reads as "HH:mm".
 */
public class WheelHourMinute {
    /**
     * Read by setPicker; set it before that call, or the text size is 0.
     */
    public int screenheight;
    private final ViewGroup view;
    private WheelView[] wheels;

    public WheelHourMinute(View view, TimePopupWindow.Type type) {
        this.view = (ViewGroup) view;
    }

    public void setPicker(int year, int month, int day, int hours, int minute) {
        wheels = WheelDateTime.addWheels(view, new int[][]{{0, 23, hours}, {0, 59, minute}}, screenheight);
    }

    /**
     * Needs setPicker to have run, since wheels is null before.
     */
    public String getTime() {
        return String.format(Locale.CHINA, "%02d:%02d", wheels[0].getValue(), wheels[1].getValue());
    }
}
