/*
 * Declares one parameterless POST that loads all information items as a list of HotInfo.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.InspectBaseResponse;
import com.elvetor.boxunparking.model.entity.HotInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.POST;

public interface HotInfoApi{

	/**
	 * Posts with no body or parameters, and it shares its item type with HomeBannerApi.
	 */
	@POST("apporder/order/ad/selectAllInformation")
	Observable<InspectBaseResponse<List<HotInfo>>> getHotInfo();
}
