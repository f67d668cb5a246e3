package com.elvetor.boxunparking.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a time given in milliseconds as text.
 */
public class TimeUtiles {

    /**
     * "yyyy-MM-dd HH:mm:ss" of a millisecond timestamp given as a string.
     */
    public static String getDate(String millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return format.format(new Date(Long.parseLong(millis)));
    }
}
