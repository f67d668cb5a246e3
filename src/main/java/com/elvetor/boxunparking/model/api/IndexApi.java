/*
 * Declares one parameterless POST that loads carousel banners into a BannersResponse.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.BannersResponse;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface IndexApi{



	@POST("apporder/order/user/getAllCarousel")
	Observable<BannersResponse> loadBanners();


}
