/*
 * Declares one call that posts a string map to update a user's picture or nickname, with a string
 * payload in the reply.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EditUserApi{

	@POST("apporder/order/user/updateUserPicOrNickname")
	Observable<BaseResponse<String>> updateUser(@Body Map<String, String> params);

}
