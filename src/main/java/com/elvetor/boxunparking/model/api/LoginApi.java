/*
 * Declares the two calls of code login: first a code is requested for a phone, then the user logs
 * in with that phone and code.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.BXResponse;
import com.elvetor.boxunparking.http.response.LoginResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApi{

	/**
	 * Posts the same fields to the same endpoint as MsgCodeApi.sendMsg with a flag, passing the
	 * caller's flag through unchanged.
	 */
	@FormUrlEncoded
	@POST("apporder/order/index/sendMsg")
	Observable<BXResponse> sendRegisterMsg(@Field("phone") String phone, @Field("flag") String flag);

	/**
	 * The account argument is sent as phone and the code as verificationCode.
	 */
	@FormUrlEncoded
	@POST("apporder/order/user/dynamicLogin")
	Observable<LoginResponse> dynamicLogin(@Field("phone") String account,
	                                       @Field("verificationCode") String code);

}
