/*
 * Declares the one WeChat login call, a GET that sends the WeChat code as a query parameter and
 * emits WechatUserInfoModel.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.model.entity.WechatUserInfoModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WXLoginApi {

    /**
     * 微信登录
     */
    @GET("apporder/order/weixin/wxGetOpenId")
    Observable<WechatUserInfoModel> doWXLogin(@Query("weixinCode") String weixinCode);
}
