/*
 * Builds five number wheels from a Calendar and reads them back as one formatted string. setPicker
 * turns the calendar into rows of minimum, maximum and start value and hands them to addWheels,
 * which WheelHourMinute also uses; getTime then reads the wheels in that row order.
 */
package com.elvetor.boxunparking.pickerview.lib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Locale;

/**
 * The date and time wheels (year, month, day, hour, minute) put into the given layout; the time
 * reads as "yyyy年MM月dd日 HH:mm".
 */
public class WheelDateTime {
    /**
     * Read only by setPicker, so it must be set before that call; left at 0, the wheels get text
     * size 0.
     */
    public int screenheight;
    private final ViewGroup view;
    private WheelView[] wheels;

    public WheelDateTime(View view) {
        this.view = (ViewGroup) view;
    }

    public void setPicker(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        // The day row is always 1 to 31 whatever the month; getTime trims the day afterwards.
        int[][] ranges = {{year, year + 10, year}, {1, 12, calendar.get(Calendar.MONTH) + 1},
                {1, 31, calendar.get(Calendar.DAY_OF_MONTH)}, {0, 23, calendar.get(Calendar.HOUR_OF_DAY)},
                {0, 59, calendar.get(Calendar.MINUTE)}};
        wheels = addWheels(view, ranges, screenheight);
    }

    static WheelView[] addWheels(ViewGroup parent, int[][] ranges, int screenheight) {
        // Clearing first makes a repeat setPicker replace the wheels instead of adding five more.
        parent.removeAllViews();
        WheelView[] wheels = new WheelView[ranges.length];
        for (int i = 0; i < ranges.length; i++) {
            wheels[i] = new WheelView(parent.getContext(), ranges[i][0], ranges[i][1], ranges[i][2], screenheight);
            // Width 0 with weight 1 gives every wheel an equal share of the row.
            parent.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return wheels;
    }

    /**
     * setPicker must run first, as wheels is null until then.
     */
    public String getTime() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        // Clamps the day to the chosen month, e.g. day 31 with month 4 gives 30; Calendar months
        // count from 0, hence the minus one above.
        int day = Math.min(wheels[2].getValue(), month.getActualMaximum(Calendar.DAY_OF_MONTH));
        return String.format(Locale.CHINA, "%d年%02d月%02d日 %02d:%02d", wheels[0].getValue(), wheels[1].getValue(),
                day, wheels[3].getValue(), wheels[4].getValue());
    }
}
