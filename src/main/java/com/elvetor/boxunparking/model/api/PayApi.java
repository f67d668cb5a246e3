/*
 * Declares order payment calls in pairs that share an endpoint and differ only in their declared
 * reply, either a PayInfo payload or a string one.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.model.entity.result.PayInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PayApi{
	/**
	 * Both deprecated calls post to the master pay path, and the wallet variant parses its payload
	 * as a string.
	 */
	@Deprecated
	@POST("apporder/order/master/order/pay")
	Observable<BaseResponse<PayInfo>> payOrder(@Body Map<String, Object> params);

	@Deprecated
	@POST("apporder/order/master/order/pay")
	Observable<BaseResponse<String>> payOrderByWallet(@Body Map<String, Object> params);


	/**
	 * prePay and prePayByWallet share the orderFrom pay path, so the method chosen only sets how
	 * Retrofit parses the reply.
	 */
	@POST("apporder/order/carOwner/orderFrom/pay")
	Observable<BaseResponse<PayInfo>> prePay(@Body Map<String, Object> params);

	@POST("apporder/order/carOwner/orderFrom/pay")
	Observable<BaseResponse<String>> prePayByWallet(@Body Map<String, Object> params);
}
