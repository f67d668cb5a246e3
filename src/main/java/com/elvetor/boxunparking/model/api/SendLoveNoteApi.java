/*
 * Declares one Retrofit endpoint that posts a string map as the request body and emits the
 * server's generic BXResponse.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.BXResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SendLoveNoteApi {
    /**
     * 赠送爱心卡提醒
     */
    @POST("apporder/order/index/sendMsgNote")
    Observable<BXResponse> onSendLoveNote(
            @Body Map<String, String> param);
}
