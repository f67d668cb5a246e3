package com.elvetor.boxunparking.utils;

/**
 * MD5 of a password before it is sent; the same digest as Util.Str2MD5.
 */
public class MD5Util {

    public static String getMD5(String str) {
        return Util.Str2MD5(str);
    }
}
