/*
 * Declares three GETs for following an order: its status history, the arrival picture and its
 * position.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.model.entity.OrderGPS;
import com.elvetor.boxunparking.model.entity.OrderProgress;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OrderProgressApi{
	/**
	 * Returns one order's status entries as a list of OrderProgress.
	 */
	@GET("apporder/order/carOwner/order/orderStatusList")
	Observable<BaseResponse<List<OrderProgress>>> requestProgress(@Query("orderId") String orderId);

	/**
	 * The picture comes back as a plain string payload.
	 */
	@GET("apporder/order/driver/order/carArrivedPic")
	Observable<BaseResponse<String>> loadArrivePic(@Query("orderId") String orderId);

	/**
	 * Unlike the other two calls, this one sends the user id along with the order id.
	 */
	@GET("apporder/order/master/order/position")
	Observable<BaseResponse<OrderGPS>> requestGPS(@Query("userId") String userId, @Query("orderId") String orderId);
}
