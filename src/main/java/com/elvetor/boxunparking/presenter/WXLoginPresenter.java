/*
 * Runs the WeChat login step. The code from the client goes to WXLoginModel, which holds this
 * presenter, and the login result is relayed to the WXLoginView if one is set.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.WXLoginModel;
import com.elvetor.boxunparking.model.entity.WechatUserInfoModel;
import com.elvetor.boxunparking.presenter.view.WXLoginView;

/**
 * 微信登陆
 */
public class WXLoginPresenter extends BasePresenter {
    private WXLoginView view;
    private WXLoginModel model;

    public WXLoginPresenter(Context ctx, WXLoginView v) {
        super(ctx);
        this.view = v;
        model = new WXLoginModel(this);
    }

    public void onWXLogin(String code) {
        // The code is passed to the model unchanged. Its outcome is reported through
        // onWXLoginSuccess or onWXLoginFailure.
        model.onWXLogin(code);
    }

    public void onWXLoginSuccess(final WechatUserInfoModel wechatUserInfoModel) {
        if (view != null) {
            view.onWXLoginSuccess(wechatUserInfoModel);
        }
    }

    /**
     * Failure is given as two strings, a code and a second value, and both are forwarded
     * untouched.
     */
    public void onWXLoginFailure(final String failureCode, final String name) {
        if (view != null) {
            view.onWXLoginFailure(failureCode, name);
        }
    }
}
