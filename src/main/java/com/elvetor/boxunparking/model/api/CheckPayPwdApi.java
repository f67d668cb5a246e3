/*
 * Declares one form post that checks a user's pay password.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.BXResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CheckPayPwdApi{
	/**
	 * PayPasswordApi.checkPayPwd posts the same fields to this endpoint but parses the reply into
	 * CheckPwdResponse.
	 */
	@FormUrlEncoded
	@POST("apporder/order/user/checkPayPassword")
	Observable<BXResponse> onCheck(@Field("userId") String userId, @Field("payPassword") String pay);

}
