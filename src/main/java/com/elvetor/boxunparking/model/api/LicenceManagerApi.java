/*
 * Declares a user's car-number calls: listing, adding, editing, deleting and binding entries. Add
 * and edit post a map body, list and delete use query parameters, and bind uses form fields.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.InspectBaseResponse;
import com.elvetor.boxunparking.model.entity.Auto;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LicenceManagerApi{

	/**
	 * Add and edit both return the untyped InspectBaseResponse, so the map's keys must carry the
	 * whole car record.
	 */
	@POST("apporder/order/carnumber/appEditCarNumber2")
	Observable<InspectBaseResponse> edit(@Body Map<String, Object> params);

	/**
	 * Only a page number is sent and no page size.
	 */
	@GET("apporder/order/me/vehicle/list")
	Observable<InspectBaseResponse<List<Auto>>> query(@Query("userId") String userId, @Query("pageNum") int pageNum);

	@POST("apporder/order/carnumber/appAddCarNumber")
	Observable<InspectBaseResponse> add(@Body Map<String, Object> params);

	@GET("apporder/order/carnumber/appDeleteCarNumber")
	Observable<InspectBaseResponse> del(@Query("userId") String userId, @Query("id") String id);

	/**
	 * The id argument is sent as cardid and isBind as isbind, both as strings.
	 */
	@FormUrlEncoded
	@POST("apporder/order/carnumber/appUpdateCarNumber")
	Observable<InspectBaseResponse> bind(@Field("userId") String userId, @Field("cardid") String id, @Field("isbind") String isBind);
}
