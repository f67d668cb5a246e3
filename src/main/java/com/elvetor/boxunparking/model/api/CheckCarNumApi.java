/*
 * Declares one call that asks the server whether a car number already exists.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.BXResponse;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CheckCarNumApi{

	/**
	 * Although it is a POST, the number goes in the URL query and there is no body.
	 */
	@POST("apporder/order/carnumber/checkCarIsExisted")
	Observable<BXResponse> checkCarNum(@Query("carnumber") String carnumber);

}
