/*
 * Declares the pay-password checks: whether a user has set one, and whether a given password is
 * correct.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.http.response.CheckPwdResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PayPasswordApi{

	/**
	 * The answer comes back as a string payload inside BaseResponse.
	 */
	@GET("apporder/order/user/checkIsSetPayPwd")
	Observable<BaseResponse<String>> checkIsSetPayPwd(@Query("userId") String userId);


	/**
	 * Same endpoint and fields as CheckPayPwdApi.onCheck, but parsed into CheckPwdResponse.
	 */
	@FormUrlEncoded
	@POST("apporder/order/user/checkPayPassword")
	Observable<CheckPwdResponse> checkPayPwd(@Field("userId") String userId, @Field("payPassword") String payPwd);
}
