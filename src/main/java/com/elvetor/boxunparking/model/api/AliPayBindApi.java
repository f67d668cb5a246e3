/*
 * Declares one Retrofit call that posts a user's account type, account info, real name, phone
 * number and verification code as form fields to the account-binding endpoint.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.model.entity.BaseEntity;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AliPayBindApi{

	/**
	 * Each argument becomes one form field, and Retrofit leaves out any field whose argument is
	 * null.
	 */
	@FormUrlEncoded
	@POST("apporder/order/fin/bindFinAccount")
	Observable<BaseResponse<BaseEntity>> onBind(@Field("userId") String userId, @Field("accType") String accType, @Field("accInfo") String accInfo, @Field("realname") String realname, @Field("valiCode") String valiCode, @Field("phoneno") String phoneno);

}
