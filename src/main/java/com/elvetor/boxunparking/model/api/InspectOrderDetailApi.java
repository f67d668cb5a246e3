/*
 * Declares one GET that fetches a single order by id and parses it into CheckOrder.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.InspectBaseResponse;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface InspectOrderDetailApi{

	/**
	 * The id argument travels as the orderId query parameter.
	 */
	@GET("apporder/order/carOwner/order/info")
	Observable<InspectBaseResponse<CheckOrder>> onGetOrderInfo(@Query("orderId") String id);
}
