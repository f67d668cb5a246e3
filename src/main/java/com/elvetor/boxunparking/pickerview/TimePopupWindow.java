package com.elvetor.boxunparking.pickerview;

/**
 * The time picker's kinds of wheels; TimePicker asks WheelHourMinute for hours and minutes.
 */
public class TimePopupWindow {
    public enum Type {
        ALL, HOURS_MINS
    }
}
