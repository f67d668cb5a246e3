/*
 * Declares order actions: cancelling with a map body, deleting by id, and counting the orders a
 * driver has received.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.model.entity.result.IDResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MemberOrderApi{

	@POST("apporder/order/carOwner/order/cancel")
	Observable<BaseResponse<IDResult>> cancelOrder(@Body Map<String, String> params);

	/**
	 * Deletion is a GET to a list path with the id as a query parameter; MemberOrderManagerApi
	 * declares the same call.
	 */
	@GET("apporder/order/master/finished/list")
	Observable<BaseResponse<String>> delOrder(@Query("id") String id);

	/**
	 * The count comes back as an Integer payload inside BaseResponse.
	 */
	@GET("apporder/order/driver/driverReceiveOrderCount")
	Observable<BaseResponse<Integer>> queryWorkerCount(@Query("driverId") String driverId);

}
