/*
 * Handles binding a WeChat account for third-party login. The four account fields go to
 * WXThirdBindModel, which holds this presenter. The bind result returns through the two callbacks
 * to the WXThirdBindView if it is non-null.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.WXThirdBindModel;
import com.elvetor.boxunparking.model.entity.WechatUserInfoModel;
import com.elvetor.boxunparking.presenter.view.WXThirdBindView;

/**
 * 微信第三方登陆
 */
public class WXThirdBindPresenter extends BasePresenter {
    private WXThirdBindView view;
    private WXThirdBindModel model;

    public WXThirdBindPresenter(Context ctx, WXThirdBindView v) {
        super(ctx);
        this.view = v;
        model = new WXThirdBindModel(this);
    }

    public void onWXBind(String openid, String usionId, String nickName, String headImg) {
        // All four values are forwarded in the same order. This presenter does no validation or
        // null checks on them.
        model.onWXBind(openid, usionId, nickName, headImg);
    }

    /**
     * Success hands the WechatUserInfoModel to the view as received.
     */
    public void onWXBindSuccess(final WechatUserInfoModel userModel) {
        if (view != null) {
            view.onWXBindSuccess(userModel);
        }
    }

    /**
     * Failure passes the code and second string on unchanged.
     */
    public void onWXBindFailure(final String failureCode, final String name) {
        if (view != null) {
            view.onWXBindFailure(failureCode, name);
        }
    }
}
