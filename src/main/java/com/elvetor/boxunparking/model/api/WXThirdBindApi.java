/*
 * Declares the WeChat third-party bind call, which posts a string map as the body and emits the
 * resulting WechatUserInfoModel.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.model.entity.WechatUserInfoModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WXThirdBindApi {

    /**
     * 微信-第三方登录-绑定
     */
    @POST("apporder/order/weixin/wxBind")
    Observable<WechatUserInfoModel> doWXBind(
            @Body Map<String, String> params);

}
