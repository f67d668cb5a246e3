/*
 * Declares one parameterless GET that loads the home banner list as HotInfo items.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.InspectBaseResponse;
import com.elvetor.boxunparking.model.entity.HotInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface HomeBannerApi{

	/**
	 * HotInfoApi returns the same list type, but through a POST to a different endpoint.
	 */
	@GET("apporder/order/ad/getAllViewpager")
	Observable<InspectBaseResponse<List<HotInfo>>> getHomeBanner();
}
