/*
 * Declares one call that posts a string map as the body to edit an order.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.InspectBaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EditOrderInfoApi{

	/**
	 * Uses the raw InspectBaseResponse, so the reply carries no typed data.
	 */
	@POST("apporder/order/carOwner/editCommissionOrder")
	Observable<InspectBaseResponse> onEditOrder(@Body Map<String, String> params);

}
