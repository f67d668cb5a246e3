/*
 * Groups fixed values for WeChat authorization handling: two public check outcomes, negative error
 * and user-outcome codes, and endpoint strings. The class holds no state, and its constructor does
 * nothing.
 */
package com.elvetor.boxunparking.manager;

public class WechatManager {
    private static final String TAG = "WechatManager";
    /**
     * The success and failure values are 166 and 167. Both are positive, so they cannot collide
     * with any of the negative codes below.
     */
    public static final int WECHAT_CHECK_SUCCESS = 0x000A6;
    public static final int WECHAT_CHECK_FAILURE = 0x000A7;

    private static final int WECHAT_RESPONSE_STRING_NULL = -12;
    private final String GET_REQUEST_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
    private final String GET_EXPIRE_TOKEN_URL = "https://api.weixin.qq.com/sns/aaswuth";
    private final String GET_USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo";
    private final String GET_REFRESH_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token";
    private final static int WECHAT_NETWORK_ONFAILURE = -11;
    private static final int WECHAT_ERROR_DATA_ERROR = -15;
    private static final int WECHAT_RESPONSE_DATA_ERROR = -14;
    private static final int WECHAT_RESPONSE_DATA_NULL = -16;
    private static final int NO_UID = -20;
    private static final int NETWORK_DISABLE = -21;
    private static final int NO_WECHAT = -22;
    /**
     * 用户取消
     */
    public static final int WECHAT_USER_CANCEL = -17;
    /**
     * 用户拒绝授权
     */
    public static final int WECHAT_USER_DENY = -18;
    /**
     * Follows cancel (-17) and deny (-18) as the third public user-outcome code.
     */
    public static final int WECHAT_USER_ERROR = -19;

    public WechatManager() {
    }
}
