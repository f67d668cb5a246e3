/*
 * Declares Retrofit calls for taking over a car: loading the pending form by user, order and role
 * type, loading check items, confirming the takeover, and confirming a process step with a string
 * map body.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.model.entity.CheckItem;
import com.elvetor.boxunparking.model.entity.result.TakeOverForm;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * takeOver sends userId under the key masterId, and both POSTs return a raw BaseResponse, so
 * callers get no typed payload from them.
 */
public interface TakeOverApi {

    /**
     * 获取接车详情
     *
     * @param userId  用户ID
     * @param orderId 订单ID
     */
    @GET("apporder/order/driver/order/pendingProcessInfo")
    Observable<BaseResponse<TakeOverForm>> loadForm(@Query("userId") String userId, @Query("orderId") String orderId, @Query("roleType") int roleType);

    /**
     * 获取检查项
     */
    @GET("apporder/order/driver/checkitem/list")
    Observable<BaseResponse<List<CheckItem>>> loadCheckItems();

    /**
     * 确认接车
     *
     * @param type 确认类型
     */
    @FormUrlEncoded
    @POST("apporder/order/carOwner/carOwnerAffirm")
    Observable<BaseResponse> takeOver(@Field("masterId") String userId, @Field("orderId") String orderId, @Field("confirmType") int type);

    /**
     * 确认流程
     */
    @POST("apporder/order/master/process/confirm")
    Observable<BaseResponse> confirmProcess(@Body Map<String,String> param);
}
