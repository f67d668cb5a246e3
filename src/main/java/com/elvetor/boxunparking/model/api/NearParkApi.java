/*
 * Declares parking lookups: parks around a coordinate, one park by id, and all parks filtered by a
 * map body. All three parse into NearParkResponse.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.NearParkResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NearParkApi{

	/**
	 * Longitude and latitude are passed as strings in the URL query even though the method is
	 * POST.
	 */
	@POST("apporder/order/parking/getAroundPark")
	Observable<NearParkResponse> getNearParkInfo(@Query("lng") String lng, @Query("lat") String lat);

	/**
	 * The park id travels as the parkid query parameter.
	 */
	@POST("apporder/order/parking/getParkInfo")
	Observable<NearParkResponse> getParkInfo(@Query("parkid") String parkId);

	@POST("apporder/order/parking/getParkAll")
	Observable<NearParkResponse> getAllParkInfo
			(@Body Map<String, Object> params);

}
