/*
 * Each key's file is named by the decimal hash code of the key and holds a deadline in
 * milliseconds, one space, then the value; a deadline of 0 means the value never expires.
 * getAsString splits the file and deletes it once the deadline has passed. Read failures come back
 * as null, and write failures are only printed.
 */
package com.elvetor.boxunparking.manager.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * A small disk cache: one file per key in a folder of the app's cache directory. A value saved
 * with a time (in seconds) is dropped once that time has passed.
 */
public class ACache {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String SEPARATOR = " ";
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context, String name) {
        return new ACache(new File(context.getCacheDir(), name));
    }

    public void put(String key, String value) {
        write(key, "0" + SEPARATOR + value);
    }

    public void put(String key, String value, int saveTime) {
        // saveTime * 1000L is worked out as a long, so a large time does not overflow an int.
        // Example: put(k, v, 60) at 1,000,000 ms stores "1060000 v".
        long deadline = System.currentTimeMillis() + saveTime * 1000L;
        write(key, deadline + SEPARATOR + value);
    }

    /**
     * The value, or null when the key is missing, unreadable or out of date.
     */
    public String getAsString(String key) {
        File file = new File(dir, String.valueOf(key.hashCode()));
        if (!file.exists()) {
            return null;
        }
        try {
            byte[] data = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            try {
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) break;
                    read += n;
                }
            } finally {
                in.close();
            }
            String text = new String(data, UTF8);
            // The first space ends the deadline, so a value that contains spaces comes back whole.
            // A file with no space throws, and the catch turns that into null.
            int split = text.indexOf(SEPARATOR);
            long deadline = Long.parseLong(text.substring(0, split));
            if (deadline != 0 && System.currentTimeMillis() > deadline) {
                file.delete();
                return null;
            }
            return text.substring(split + 1);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Returns false when no file existed for the key.
     */
    public boolean remove(String key) {
        return new File(dir, String.valueOf(key.hashCode())).delete();
    }

    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Overwrites any earlier value of the same key.
     */
    private void write(String key, String text) {
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, String.valueOf(key.hashCode())));
            try {
                out.write(text.getBytes(UTF8));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
