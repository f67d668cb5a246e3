package com.elvetor.boxunparking.http.response;

import com.elvetor.boxunparking.model.entity.WechatUserInfoModel;

/**
 * Reply of the SMS login: the signed-in user, with his token, and his bound plate.
 */
public class LoginResponse extends BXResponse {
    private WechatUserInfoModel.UserInfo user;
    private String carNumber;

    public WechatUserInfoModel.UserInfo getUser() {
        return user;
    }

    public String getCarNumber() {
        return carNumber;
    }
}
