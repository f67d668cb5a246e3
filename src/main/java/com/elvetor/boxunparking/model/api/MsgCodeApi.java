/*
 * Declares two overloads that request a code for a phone number, each at its own endpoint.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.BXResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MsgCodeApi{

	@FormUrlEncoded
	@POST("apporder/order/index/sendMsg")
	Observable<BXResponse> sendMsg(@Field("phone") String phone, @Field("flag") String flag);

	/**
	 * The one-argument overload posts only phone, with no flag, to the insCarIllegal code
	 * endpoint.
	 */
	@FormUrlEncoded
	@POST("apporder/order/insCarIllegal/sendCode")
	Observable<BXResponse> sendMsg(@Field("phone") String phone);
}
