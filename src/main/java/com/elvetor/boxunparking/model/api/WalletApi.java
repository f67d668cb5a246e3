/*
 * Declares Retrofit calls for the wallet: reading amounts by user ID, getting Alipay and WeChat
 * top-up payment info, and refreshing the balance and bonus amounts. The form posts carry
 * @FormUrlEncoded, while the WeChat call posts a map body with an explicit JSON content-type
 * header.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.BXResponse;
import com.elvetor.boxunparking.http.response.RefreshPayResponse;
import com.elvetor.boxunparking.http.response.WXOrderResponse;
import com.elvetor.boxunparking.http.response.WalletResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * refreshBalance sends its balanceId argument under the form key userId, and getAlipayInfo sends
 * cashNum as a string.
 */
public interface WalletApi {

    /**
     * 操作钱包
     */
    //获取钱包金额信息
    @GET("apporder/order/balance/getWalletAmountByUserId")
    Observable<WalletResponse> getWalletInfo(
            @Query("userId") String userId);

    //支付宝充值
    @FormUrlEncoded
    @POST("apporder/order/ali/pay")
    Observable<BXResponse> getAlipayInfo(
            @Field("token") String token,
            @Field("userId") String userId,
            @Field("cashNum") String cashNum);
    //微信充值
    @Headers("Content-type:application/json;charset=utf-8")
    @POST("apporder/order/weixin/wxOrderForm")
    Observable<WXOrderResponse> getWXPayInfo(
            @Body Map<String,String> body);

    //刷新用户余额和赠送金额
    @FormUrlEncoded
    @POST("apporder/order/balance/getPresentAmount")
    Observable<RefreshPayResponse> refreshBalance(
            @Field("userId") String balanceId);
}
