/*
 * Callbacks reporting a WeChat login: user info on success, a message id and text on failure.
 */
package com.elvetor.boxunparking.presenter.view;

import com.elvetor.boxunparking.model.entity.WechatUserInfoModel;

public interface WXLoginView {
    void onWXLoginSuccess(WechatUserInfoModel userInfo);

    void onWXLoginFailure(String msgId,String msg);
}
