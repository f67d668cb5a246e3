/*
 * Declares the coupon calls. These fetch one coupon's detail, claim coupons by code, check
 * received coupons, list a user's coupons and those usable at a station, and run a trial price
 * calculation. The coupon calls use CPSI paths, while the price calculation posts a CheckOrder
 * body to an apporder path and wraps its reply in InspectBaseResponse.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.http.response.InspectBaseResponse;
import com.elvetor.boxunparking.model.entity.Coupon;
import com.elvetor.boxunparking.model.entity.result.CalculatePayResult;
import com.elvetor.boxunparking.model.entity.result.CouponResult;
import com.elvetor.boxunparking.model.entity.result.OrderCouponResult;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CouponApi{

	/**
	 * The couponId argument is sent as the id query parameter.
	 */
	@GET("CPSI/couponbase/querycoupondetail")
	Observable<BaseResponse<Coupon>> queryCouponDetail(@Query("id") String couponId);

	/**
	 * All codes travel in one codes form field, so the caller must pack several codes into one
	 * string; the raw BaseResponse carries no typed payload.
	 */
	@POST("CPSI/parserule/receive_coupon")
	@FormUrlEncoded
	Observable<BaseResponse> receiveCoupons(@Field("codes") String codes);

	/**
	 * Sends only the user id and parses a list of Coupon.
	 */
	@FormUrlEncoded
	@POST("CPSI/parserule/coupon_receive")
	Observable<BaseResponse<List<Coupon>>> checkReceiveCoupon(@Field("userId") String userId);

	@POST("CPSI/parserule/coupon_used_query")
	@FormUrlEncoded
	Observable<BaseResponse<CouponResult>> queryCoupons(@Field("userId") String userId);

	/**
	 * Sends stationId along with the user id and parses an OrderCouponResult instead of a
	 * CouponResult.
	 */
	@POST("CPSI/parserule/coupon_able_to_use")
	@FormUrlEncoded
	Observable<BaseResponse<OrderCouponResult>> queryOrderCoupons(@Field("userId") String userId, @Field("stationId") String stationId);

	/**
	 * 试算订单金额,优惠金额的 接口.
	 */
	@POST("apporder/order/carOwner/orderPromotionCode")
	Observable<InspectBaseResponse<CalculatePayResult>> calculatePay(@Body CheckOrder order);

}
