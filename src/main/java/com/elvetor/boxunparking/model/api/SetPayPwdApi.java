/*
 * Declares the Retrofit calls for setting or resetting the payment password: sending a code by
 * form post, checking the phone and code through query parameters, then posting the new password
 * as a string map body.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.BXResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SetPayPwdApi {


    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("apporder/order/index/sendMsg")
    Observable<BXResponse> sendMsg(@Field("phone") String phone,
                                     @Field("flag") String flag);
    /**
     * 校验手机号与验证码
     */
    @GET("apporder/order/user/checkResetCode")
    Observable<BXResponse> checkPhoneAndCode(
            @Query("phone") String phone,
            @Query("code") String code,
            @Query("type") String type);

    /**
     * 设置或重置付款密码
     */
    @POST("apporder/order/user/updatePaypassword")
    Observable<BXResponse> updatePayPwd(@Body Map<String,String> entityUser);

}
