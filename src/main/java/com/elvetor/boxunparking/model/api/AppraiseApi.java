/*
 * Declares two Retrofit calls: one fetches the list of appraisal tags, and the other posts a
 * completed appraisal and gets an ID result back.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.model.entity.AppraiseTag;
import com.elvetor.boxunparking.model.entity.result.IDResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface AppraiseApi{

	@GET("apporder/order/IA/appraiseTagList")
	Observable<BaseResponse<List<AppraiseTag>>> loadAppraiseTags();


	/**
	 * The map becomes the request body through the Retrofit converter, so its keys must match what
	 * the endpoint reads.
	 */
	@POST("apporder/order/IA/addServiceAppraise")
	Observable<BaseResponse<IDResult>> submitAppraise(@Body Map<String, Object> params);

}
