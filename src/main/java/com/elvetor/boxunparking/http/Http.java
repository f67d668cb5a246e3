package com.elvetor.boxunparking.http;

import android.content.Context;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.MyApplication;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.entity.event.OnRequiredUpdateEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

/**
 * Where the server is, and the preference keys under which a signed-in session is kept.
 */
public class Http {
    public static final String PHONE_TEXT = "PHONE";
    public static final String USER_ID = "USER_ID";
    public static final String USER_NAME = "USER_NAME";
    public static final String Token = "TOKEN";
    public static final String LICENCE_BIND_INFO = "LICENCE_BIND_INFO";
    public static final String WEIXIN_USER_IMG = "WEIXIN_USER_IMG";
    public static final String WEIXIN_USER_NICKNAME = "WEIXIN_USER_NICKNAME";
    public static final String JIGUANG_PUSH_INFO = "JIGUANG_PUSH_INFO";
    public static final String WEIXIN_APP_ID = MyApplication.WX_APP_ID;
    /**
     * HTTP status with which the server refuses requests from an app version it no longer serves.
     */
    public static final int UPGRADE_REQUIRED = 426;

    /**
     * Root of every server path, ending with "/"; the server_root setting, read by init.
     */
    public static String ROOT;

    public static void init(Context context) {
        ROOT = context.getString(R.string.server_root);
    }

    /**
     * Logs a failed request; when the server refused it for the app's version, posts
     * OnRequiredUpdateEvent, on which the home screen checks for the update.
     */
    public static void onFailure(Throwable e) {
        LogUtils.e("请求失败：" + e);
        if (e instanceof HttpException && ((HttpException) e).code() == UPGRADE_REQUIRED) {
            EventBus.getDefault().post(new OnRequiredUpdateEvent());
        }
    }
}
