package com.elvetor.boxunparking.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a time given in milliseconds as text, and reads such a text back.
 */
public class TimeUtiles {

    /**
     * "yyyy-MM-dd HH:mm:ss" of a millisecond timestamp given as a string.
     */
    public static String getDate(String millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return format.format(new Date(Long.parseLong(millis)));
    }

    /**
     * Milliseconds of a "yyyy-MM-dd HH:mm:ss" time; 0 when the text is no such time.
     */
    public static long getTimesTamp(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
