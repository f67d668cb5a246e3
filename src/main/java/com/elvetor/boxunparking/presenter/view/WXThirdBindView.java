/*
 * Callbacks reporting a WeChat account bind: user info on success, a message id and text on
 * failure.
 */
package com.elvetor.boxunparking.presenter.view;

import com.elvetor.boxunparking.model.entity.WechatUserInfoModel;

public interface WXThirdBindView {
    void onWXBindFailure(String msgId,String msg);
    void onWXBindSuccess(WechatUserInfoModel userInfoModel);
}
