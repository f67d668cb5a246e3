/*
 * Declares one call that posts a map of string parameters to the balance endpoint and reads a
 * BXResponse.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.BXResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DepositApi{

	/**
	 * The map's entries become the request body through the converter.
	 */
	@POST("apporder/order/balance/getMoneyByAliPay")
	Observable<BXResponse> onDeposit(@Body Map<String, String> params);
}
