/*
 * Declares the Retrofit calls around insCarIllegal records. They cover posting a user's own
 * record, changing its status, paging through the whole pool, a buyer's list and a user's own
 * list, and fetching single records by id. Another call queries a car's illegal info. Paged calls
 * send a page number and a page size as form fields, and detail calls send only a record id.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.BXResponse;
import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.http.response.CarIllegalDetailResponse;
import com.elvetor.boxunparking.http.response.CarIllegalListResponse;
import com.elvetor.boxunparking.http.response.CarIllegalPoolListResponse;
import com.elvetor.boxunparking.model.entity.result.BreakResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AutoServiceApi{


	/**
	 * Sends the record id, a car phone and a code as form fields, and the userId argument goes out
	 * under the field name id.
	 */
	@FormUrlEncoded
	@POST("apporder/order/insCarIllegal/putInsCarIllegalById")
	Observable<BXResponse> postMyInfo(@Field("id") String userId, @Field("carPhone") String carPhone, @Field("code") String code);

	/**
	 * repostMyInfo and delMyInfo post the same id and status fields to the same update endpoint,
	 * so they differ only in the status value the caller passes, and the int parameter named
	 * carPhone is sent as status.
	 */
	@FormUrlEncoded
	@POST("apporder/order/insCarIllegal/updateInsCarIllegalById")
	Observable<BXResponse> repostMyInfo(@Field("id") String userId, @Field("status") int carPhone);

	@FormUrlEncoded
	@POST("apporder/order/insCarIllegal/updateInsCarIllegalById")
	Observable<BXResponse> delMyInfo(@Field("id") String userId, @Field("status") int carPhone);

	/**
	 * The three detail lookups (pool, buy and own) each send only an id but use separate
	 * endpoints.
	 */
	@FormUrlEncoded
	@POST("apporder/order/insCarIllegal/getInsCarIllegalById")
	Observable<CarIllegalDetailResponse> getPoolDetail(@Field("id") String id);

	/**
	 * Lists the whole pool without a user filter; page is sent as pageNum and size as the page
	 * size.
	 */
	@FormUrlEncoded
	@POST("apporder/order/insCarIllegal/getInsCarIllegal")
	Observable<CarIllegalPoolListResponse> getAllPoolList(@Field("pageNum") int page, @Field("size") int size);

	/**
	 * getBuyList and getMyList page per user with the same pageNum and size fields as the pool
	 * list, but they use different endpoints.
	 */
	@FormUrlEncoded
	@POST("apporder/order/insCarIllegal/getInsCarIllegalByBuyUserId")
	Observable<CarIllegalPoolListResponse> getBuyList(@Field("userId") String userId, @Field("pageNum") int page, @Field("size") int size);

	@FormUrlEncoded
	@POST("apporder/order/insCarIllegal/getInsCarIllegalByBuyId")
	Observable<CarIllegalDetailResponse> getBuyDetail(@Field("id") String id);

	/**
	 * Parses into CarIllegalListResponse instead of the pool response type that the other two list
	 * calls use.
	 */
	@FormUrlEncoded
	@POST("apporder/order/insCarIllegal/getInsCarIllegalByUserId")
	Observable<CarIllegalListResponse> getMyList(@Field("userId") String userId, @Field("pageNum") int page, @Field("size") int size);

	@FormUrlEncoded
	@POST("apporder/order/insCarIllegal/userGetInsCarIllegalById")
	Observable<CarIllegalDetailResponse> getMyDetail(@Field("id") String id);

	/**
	 * Unlike the form posts above, this GET sends all six car details as URL query parameters and
	 * wraps its result in BaseResponse.
	 */
	@GET("apporder/order/carInfo/getCarIllegalInfo")
	Observable<BaseResponse<BreakResult>> queryBreak(@Query("userId") String userId, @Query("engineNo") String engineNo, @Query("classNo") String classNo, @Query("carType") String carType, @Query("vCode") String vCode, @Query("carNum") String carNum);
}
