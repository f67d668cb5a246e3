/*
 * Holds the URL strings and SharedPreferences keys that the older screens share, all static final
 * strings built when the class loads. Each URL is one of two bases plus a path: MAIN for endpoints
 * taken over from the main version, LEGACY for the rest, where most paths are the constant's own
 * name. Several preference keys alias Http's, so both classes name the same stored entries.
 */
package com.elvetor.boxunparking.utils;

import com.elvetor.boxunparking.core.app.MyApplication;
import com.elvetor.boxunparking.http.Http;

/**
 * The older screens' server addresses and preference keys. Every address hangs off the one server
 * setting, Http.ROOT; where the main version has an endpoint taking the same request and giving the
 * same reply, its path is used, the others live under "legacy/".
 */
public class ConstantUtil {
    /**
     * MAIN and LEGACY must stay above every constant that uses them: an initializer naming a
     * static field declared further down by its simple name does not compile.
     */
    private static final String MAIN = Http.ROOT + "apporder/order/";
    private static final String LEGACY = Http.ROOT + "legacy/";
    /** A file the server holds, by name: append the name. */
    public static final String DOWNLOAD_URL = MAIN + "index/download?filename=";

    // 偏好设置的键, the same keys that Http and ParkUser write
    public static final String USER_ID = Http.USER_ID;
    /**
     * Aliases of Http's key names rather than new strings, so a read here and a write through Http
     * hit the same preference entry.
     */
    public static final String PHONE_TEXT = Http.PHONE_TEXT;
    public static final String USER_NAME = Http.USER_NAME;
    public static final String Token = Http.Token;
    public static final String LICENCE_BIND_INFO = Http.LICENCE_BIND_INFO;
    public static final String WEIXIN_USER_IMG = Http.WEIXIN_USER_IMG;
    public static final String WEIXIN_USER_NICKNAME = Http.WEIXIN_USER_NICKNAME;
    public static final String JIGUANG_PUSH_INFO = Http.JIGUANG_PUSH_INFO;
    /**
     * These three keys are defined here alone, as literals equal to their names; changing a
     * literal changes which stored entry is read.
     */
    public static final String IS_ADMIN = "IS_ADMIN";
    public static final String ADMIN_ZHIFUBAO_ACCOUNT = "ADMIN_ZHIFUBAO_ACCOUNT";
    public static final String ADMIN_ZHIFUBAO_NAME = "ADMIN_ZHIFUBAO_NAME";
    // 包月续费上次选择的停车场
    public static final String RENEW_PARK_NAME_INFO = "RENEW_PARK_NAME_INFO";
    public static final String RENEW_PARK_ID_INFO = "RENEW_PARK_ID_INFO";
    public static final String RENEW_PARK_COST_INFO = "RENEW_PARK_COST_INFO";

    /**
     * Taken from MyApplication.WX_APP_ID so both classes carry one id value.
     */
    public static final String WEIXIN_APP_ID = MyApplication.WX_APP_ID;
    public static final String QQAPPID = "YOUR_QQ_APP_ID";

    // 用户
    public static final String LoginURL = LEGACY + "LoginURL";
    /**
     * In this user group only the SMS send and WeChat bind addresses use MAIN; login, register and
     * the rest stay on LEGACY.
     */
    public static final String REGISTER_URL = LEGACY + "REGISTER_URL";
    public static final String CHECK_PHONE_IS_EXISTED_URL = LEGACY + "CHECK_PHONE_IS_EXISTED_URL";
    /**
     * NetUtils.getCheckCode posts phone and flag to this address.
     */
    public static final String SEND_MESSAGE_URL = MAIN + "index/sendMsg";
    public static final String FORGETPWD_CHECK_CODE_URL = LEGACY + "FORGETPWD_CHECK_CODE_URL";
    public static final String RESET_PASSWORD_URL = LEGACY + "RESET_PASSWORD_URL";
    public static final String SET_USERNAME_URL = LEGACY + "SET_USERNAME_URL";
    public static final String QQ_LOGIN_URL = LEGACY + "QQ_LOGIN_URL";
    public static final String QQ_BIND_URL = LEGACY + "QQ_BIND_URL";
    public static final String WECHAT_BIND_URL = MAIN + "weixin/wxBind";
    public static final String HOME_CAROUSEL_FIGURE_URL = LEGACY + "HOME_CAROUSEL_FIGURE_URL";

    // 钱包
    public static final String PAY_PASSWORD_URL = MAIN + "user/updatePaypassword";
    /**
     * In the wallet group most addresses are on MAIN; WALLET_DETAIL_URL and USER_BALANCE_URL
     * remain on LEGACY.
     */
    public static final String CHECK_PAY_PASSWORD_URL = MAIN + "user/checkPayPassword";
    public static final String WALLET_BALANCE_URL = MAIN + "balance/getWalletAmountByUserId";
    public static final String WALLET_DETAIL_URL = LEGACY + "WALLET_DETAIL_URL";
    public static final String WALLET_DEPOSIT_URL = MAIN + "balance/getMoneyByAliPay";
    public static final String ZFBPAY_URL = MAIN + "ali/pay";
    public static final String WECHARPAY_URL = MAIN + "weixin/wxOrderForm";
    public static final String PAY_BALANCE_URL = MAIN + "balance/getPresentAmount";
    public static final String USER_BALANCE_URL = LEGACY + "USER_BALANCE_URL";

    // 车牌
    public static final String GET_ALL_CAR_NUMBER = LEGACY + "GET_ALL_CAR_NUMBER";
    public static final String SUBMIT_LICENSE_INFO = LEGACY + "SUBMIT_LICENSE_INFO";
    public static final String DELETE_LICENSE_URL = LEGACY + "DELETE_LICENSE_URL";
    /**
     * Of the plate addresses only the existence check is on MAIN; listing, submitting and deleting
     * plates stay on LEGACY.
     */
    public static final String CHECK_LICENSE_URL = MAIN + "carnumber/checkCarIsExisted";

    // 停车场, 收藏
    public static final String NEAR_PARK_URL = LEGACY + "NEAR_PARK_URL";
    /**
     * Every park and favourites address in this group is on LEGACY.
     */
    public static final String AROUNDPARK_URL = LEGACY + "AROUNDPARK_URL";
    public static final String GET_ALL_PARK = LEGACY + "GET_ALL_PARK";
    public static final String PARKID_PARK_INFO_URL = LEGACY + "PARKID_PARK_INFO_URL";
    public static final String PARK_NAME_LIST_URL = LEGACY + "PARK_NAME_LIST_URL";
    public static final String PARK_FUZZY_MATCHING = LEGACY + "PARK_FUZZY_MATCHING";
    public static final String PARK_PICTURE_URL = LEGACY + "PARK_PICTURE_URL";
    public static final String SET_COLLECT_URL = LEGACY + "SET_COLLECT_URL";
    public static final String CANCEL_COLLECT_URL = LEGACY + "CANCEL_COLLECT_URL";
    public static final String IS_COLLECT_URL = LEGACY + "IS_COLLECT_URL";
    public static final String GET_ALL_COLLECT_URL = LEGACY + "GET_ALL_COLLECT_URL";
    public static final String SUBMIT_PUBLIC_PARKING_URL = LEGACY + "SUBMIT_PUBLIC_PARKING_URL";
    public static final String HOSPITAL_PARK_URL = LEGACY + "HOSPITAL_PARK_URL";
    public static final String HOSPITAL_DISCOUNTS_URL = LEGACY + "HOSPITAL_DISCOUNTS_URL";
    /**
     * Unlike the rest of this group, these two coupon paths are camel-case endpoint names, not the
     * constant's name.
     */
    public static final String SHOW_COUPON_URL = LEGACY + "showCoupon";
    public static final String RECEIVE_COUPON_URL = LEGACY + "updateCouponByRecipient";

    // 预约, 停车记录
    public static final String PARK_RESERVE_INFO_URL = LEGACY + "PARK_RESERVE_INFO_URL";
    /**
     * Reservation and parking-record addresses are all on LEGACY, as are the private-space and
     * renewal groups below.
     */
    public static final String RESERVE_PARK_URL = LEGACY + "RESERVE_PARK_URL";
    public static final String PARKING_YUDING_URL = LEGACY + "PARKING_YUDING_URL";
    public static final String MY_PUBLIC_RESERVE_URL = LEGACY + "MY_PUBLIC_RESERVE_URL";
    public static final String MY_PRIVATE_RESERVE_URL = LEGACY + "MY_PRIVATE_RESERVE_URL";
    public static final String PUBLIC_RESERVE_CANCEL_URL = LEGACY + "PUBLIC_RESERVE_CANCEL_URL";
    public static final String PRIVATE_PARK_CANCEL_URL = LEGACY + "PRIVATE_PARK_CANCEL_URL";
    public static final String GET_PARK_RECORD_URL = LEGACY + "GET_PARK_RECORD_URL";
    public static final String GET_PARKINGLOGS_URL = LEGACY + "GET_PARKINGLOGS_URL";

    // 私人车位共享
    public static final String AROUNDPARK_RRIVATE_URL = LEGACY + "AROUNDPARK_RRIVATE_URL";
    public static final String PRIVATE_PARK_LIST_URL = LEGACY + "PRIVATE_PARK_LIST_URL";
    public static final String PRIVATE_PARK_RESERVE_URL = LEGACY + "PRIVATE_PARK_RESERVE_URL";
    public static final String PRIVATE_PARK_JOIN = LEGACY + "PRIVATE_PARK_JOIN";
    public static final String SHARE_PRIVATE_PARK = LEGACY + "SHARE_PRIVATE_PARK";
    public static final String SHARE_PRIVATE_PARK_TIME = LEGACY + "SHARE_PRIVATE_PARK_TIME";
    public static final String REDUCE_PRIVATE_PARK_TIME = LEGACY + "REDUCE_PRIVATE_PARK_TIME";
    public static final String SUBMIT_SHARE_TIME_URL = LEGACY + "SUBMIT_SHARE_TIME_URL";
    public static final String CHECK_SHARE_TIME_URL = LEGACY + "CHECK_SHARE_TIME_URL";
    public static final String PRIVATE_PARK_EARNINGS_URL = LEGACY + "PRIVATE_PARK_EARNINGS_URL";

    // 包月续费
    public static final String RENEW_PARK_NAME_LIST_URL = LEGACY + "RENEW_PARK_NAME_LIST_URL";
    public static final String RENEW_RULES_URL = LEGACY + "RENEW_RULES_URL";
    public static final String RENEW_URL = LEGACY + "RENEW_URL";
}
