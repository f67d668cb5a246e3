/*
 * Declares two parameterless GETs that load the list of car types and the list of sub items nested
 * under AutoType.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.model.entity.AutoType;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface AutoTypeApi{

	@GET("apporder/order/carnumber/carTypeList")
	Observable<BaseResponse<List<AutoType>>> loadAutoType();

	/**
	 * Parsed into AutoType.SubItem, although it is served from a separate station-item endpoint.
	 */
	@GET("apporder/order/master/stationItemList")
	Observable<BaseResponse<List<AutoType.SubItem>>> loadSubItems();
}
