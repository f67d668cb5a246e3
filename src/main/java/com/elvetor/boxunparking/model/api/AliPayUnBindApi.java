/*
 * Declares one Retrofit GET that unbinds a payment account and passes every value in the URL.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.model.entity.BaseEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AliPayUnBindApi{

	/**
	 * The userId argument fills the {id} path segment, while the separate id argument is sent as
	 * the id query parameter.
	 */
	@GET("apporder/order/fin/unbindFinAccount/{id}")
	Observable<BaseResponse<BaseEntity>> onUnBind(@Path("id") String userId, @Query("id") String id, @Query("phoneno") String phoneno, @Query("valiCode") String valiCode);

}
