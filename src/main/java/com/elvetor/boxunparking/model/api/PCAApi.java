/*
 * Declares one parameterless GET that loads the full region list as PCAItem entries.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.model.entity.PCAItem;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface PCAApi{

	@GET("apporder/order/index/regionAllList")
	Observable<BaseResponse<List<PCAItem>>> loadPCA();


}
