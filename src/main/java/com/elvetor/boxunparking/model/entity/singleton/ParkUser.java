/*
 * Writes single string values into the "zhbj76" preferences file, the same file Me opens as its
 * older store. init must set the static handle before updateCache is called, and getUser lazily
 * creates one instance without locking.
 */
package com.elvetor.boxunparking.model.entity.singleton;

import android.content.Context;
import android.content.SharedPreferences;

@Deprecated
public class ParkUser {
    /**
     * The key constants are non-final statics, so other code can reassign them.
     */
    public static String Token = "TOKEN";
    public static String PHONE_TEXT = "PHONE";
    public static String USER_NAME = "USER_NAME";
    public static String WEIXIN_USER_NICKNAME = "WEIXIN_USER_NICKNAME";
    public static String WEIXIN_USER_IMG = "WEIXIN_USER_IMG";
    public static String USER_ID = "USER_ID";
    public static String IS_ADMIN = "IS_ADMIN";
    public static String ADMIN_ZHIFUBAO_ACCOUNT = "ADMIN_ZHIFUBAO_ACCOUNT";
    public static String ADMIN_ZHIFUBAO_NAME = "ADMIN_ZHIFUBAO_NAME";
    public static String LICENCE_BIND_INFO = "LICENCE_BIND_INFO";
    private static SharedPreferences sp;
    private static String PARK_CACHE = "zhbj76";
    private static ParkUser user;
    public static ParkUser getUser() {
        return user == null ? user = new ParkUser() : user;
    }
    public static void init(Context context) {
        sp = context.getSharedPreferences(PARK_CACHE, Context.MODE_PRIVATE);
    }
    public void updateCache(String key, String value) {
        // commit blocks until the value is written to disk.
        sp.edit().putString(key, value).commit();
    }
}
