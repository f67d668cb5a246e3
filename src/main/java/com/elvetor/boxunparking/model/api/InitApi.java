/*
 * Declares two version-check calls, one to a BXApi path and one to an apporder path, and each has
 * its own response type.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.BXCheckUpdateResponse;
import com.elvetor.boxunparking.http.response.CheckUpdateResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface InitApi{

	/**
	 * platform and appId go out as form fields, with appId sent as a number.
	 */
	@FormUrlEncoded
	@POST("BXApi/app/checkUpdate")
	Observable<CheckUpdateResponse> checkUpdate(@Field("platform") String platform, @Field("appId") int appId);

	/**
	 * The argument named appId is sent as the appType field.
	 */
	@FormUrlEncoded
	@POST("apporder/order/version/getVersion")
	Observable<BXCheckUpdateResponse> boxunCheckUpdate(@Field("appType") String appId);
}
