/*
 * Declares Retrofit calls for handing a car back: loading the full or partial hand-back form by
 * user and order, loading check items, confirming the hand-back with a confirm type, and paging
 * the completed-inspection list. The two POSTs send form fields and so carry @FormUrlEncoded,
 * while the GETs send query parameters.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.http.response.OrderCompleteResponse;
import com.elvetor.boxunparking.model.entity.CheckItem;
import com.elvetor.boxunparking.model.entity.result.GiveBackForm;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * takeBack sends its userId argument under the form key masterId, and loadCheckItems uses the same
 * path as the loadCheckItems in TakeOverApi.
 */
public interface TakeBackApi {

    /**
     * 获取交车单
     *
     * @param userId  用户ID
     * @param orderId 订单ID
     */
    @GET("apporder/order/driver/order/completeReturnInfo")
    Observable<BaseResponse<GiveBackForm>> loadAllForm(@Query("userId") String userId, @Query("orderId") String orderId);

    /**
     * 获取部分交车单
     *
     * @param userId  用户ID
     * @param orderId 订单ID
     */
    @GET("apporder/order/driver/order/partreturnInfo")
    Observable<BaseResponse<GiveBackForm>> loadPartForm(@Query("userId") String userId, @Query("orderId") String orderId);

    /**
     * 获取检查项
     */
    @GET("apporder/order/driver/checkitem/list")
    Observable<BaseResponse<List<CheckItem>>> loadCheckItems();

    /**
     * 确认交车
     *
     * @param type 确认类型
     */
    @FormUrlEncoded
    @POST("apporder/order/carOwner/masterOrderConfirm")
    Observable<BaseResponse<String>> takeBack(@Field("masterId") String userId, @Field("orderId") String orderId, @Field("confirmType") int type);

    /**
     * 获取完工检测列表
     */
    @FormUrlEncoded
    @POST("apporder/order/carOwner/orderFinishDataShow")
    Observable<OrderCompleteResponse> loadOrderCompleteForm(@Field("orderId") String orderId, @Field("positionName") String positionName, @Field("pageNum") int pageNum, @Field("size")int size);
}
