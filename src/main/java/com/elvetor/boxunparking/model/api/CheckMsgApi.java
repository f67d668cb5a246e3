/*
 * Declares one GET that checks a phone number and code pair for a given type.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.BXResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CheckMsgApi{

	/**
	 * All three values, including type, travel as query parameters.
	 */
	@GET("apporder/order/user/checkResetCode")
	Observable<BXResponse> checkPhoneAndCode(@Query("phone") String phone, @Query("code") String code, @Query("type") String type);

}
