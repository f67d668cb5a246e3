package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.model.entity.WechatUserInfoModel;

/**
 * Reply of the QQ login and of binding a phone to a QQ user: the same {state, message, user} as
 * the WeChat login's; state "error" on the login means the QQ user has no phone bound yet.
 */
public class QQUserInfoModel extends WechatUserInfoModel {
}
