/*
 * Holds the signed-in user's profile and flags in memory, backed by a private preferences file.
 * init must run before any other method, because every update and loadCache use the static
 * preference handles it opens. Writers persist first and then set the field. update(key, value)
 * writes one string and reloads every field from disk, so keys other than the USER_* constants are
 * stored but never read back here. logout swaps in a fresh instance and clears the file.
 */
package com.elvetor.boxunparking.model.entity.singleton;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvetor.boxunparking.model.entity.Lock;
import com.elvetor.boxunparking.model.entity.User;
import com.google.gson.Gson;

import java.util.List;

public class Me {
    public static final Gson GSON = new Gson();
    private static Me me;

    /**
     * Synchronized lazy creation; the constructor is public, so other instances can still be made
     * directly.
     */
    public static synchronized Me info() {
        return me == null ? me = new Me() : me;
    }

    @Deprecated
    private static String BX_USER = "zhbj76";

    private static SharedPreferences sp;

    private static SharedPreferences boxPrefs;

    private static final String USER_CACHE = "clb_auto_check_user";
    public static final String USER_ORDER_TIP_COUNT = "clb_auto_check_user_order_tip_count";
    public static final String USER_ORDER_TERMS_YES = "clb_auto_check_user_order_terms";
    public static final String IS_USER_GIFT_TIP = "clb_auto_check_user_coupon_tip";
    public static final String USER_ID = "clb_auto_check_user_id";
    public static final String USER_AVATAR = "clb_auto_check_user_avatar";
    public static final String USER_NICK = "clb_auto_check_user_nick";
    public static final String USER_REAL_NAME = "clb_auto_check_user_real_name";
    public static final String USER_INTRO = "clb_auto_check_user_intro";
    public static final String USER_PHONE = "clb_auto_check_user_phone";
    public static final String USER_TOKEN = "clb_auto_check_user_token";
    public static final String USER_ROLES_INFO = "clb_auto_check_user_roles_info";
    public static final String USER_BIND_LICENCE = "clb_auto_check_user_bind_licence";

    public static void init(Context context) {
        sp = context.getSharedPreferences(USER_CACHE, Context.MODE_PRIVATE);
        boxPrefs = context.getSharedPreferences(BX_USER, Context.MODE_PRIVATE);
    }

    public Me() {
    }


    public int orderTipCount = 0;
    public boolean isReadOrderTerms = false;
    public boolean isNeedCouponTip = false;//需要优惠券提示

    public String id;
    public String avatar;
    public String nick;
    @Deprecated
    public String realName;
    public String intro;
    public String phone;
    public String licence;

    @Deprecated
    public String carNumber;
    @Deprecated
    public String alipay;

    @Deprecated
    public List<Lock> locks;

    @Deprecated
    public String isAdmin;

    public String token;

    public void update(User user) {

    }

    public void updateCouponTipState(boolean isReaded){
        // The stored and in-memory flag is the inverse of the argument: passing true (already
        // seen) saves false, meaning no tip is needed.
        sp.edit().putBoolean(IS_USER_GIFT_TIP, !isReaded).apply();
        isNeedCouponTip = !isReaded;
    }

    public void updateTermsCheck(boolean isReadTerms){
        sp.edit().putBoolean(USER_ORDER_TERMS_YES, isReadTerms).apply();
        this.isReadOrderTerms = isReadTerms;
    }

    public void updateTipCount(){
        // Counts up from whatever loadCache last read, or from 0 if nothing was loaded, then
        // commits synchronously.
        orderTipCount ++;
        sp.edit().putInt(USER_ORDER_TIP_COUNT, orderTipCount).commit();
    }

    public void update(String key, String value) {
        sp.edit().putString(key, value).commit();

        loadCache();

    }

    public void loadCache() {
        // Missing keys load as null, 0 or false.
        id = sp.getString(USER_ID,null);
        avatar = sp.getString(USER_AVATAR,null);
        intro = sp.getString(USER_INTRO, null);
        nick = sp.getString(USER_NICK,null);
        realName = sp.getString(USER_REAL_NAME,null);
        phone = sp.getString(USER_PHONE,null);
        licence = sp.getString(USER_BIND_LICENCE, null);
        token =sp.getString(USER_TOKEN,null);
        orderTipCount = sp.getInt(USER_ORDER_TIP_COUNT, 0);
        isReadOrderTerms = sp.getBoolean(USER_ORDER_TERMS_YES, false);
        isNeedCouponTip = sp.getBoolean(IS_USER_GIFT_TIP, false);
    }

    @Deprecated
    public void updateBXID(String id){
        // Writes under the literal key "USER_ID" in the older file, the same key string as
        // ParkUser.USER_ID.
        boxPrefs.edit().putString("USER_ID",id).commit();
    }

    public void logout() {
        // Callers that still hold the old instance keep its fields. Only info() returns the new
        // one, whose fields stay at their defaults because loadCache is not called. commit clears
        // the file synchronously.
        me = new Me();
        sp.edit().clear().commit();
    }

}
