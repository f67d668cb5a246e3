/*
 * Declares a car owner's paged order-list queries, one per order state, each filtered by user id
 * and licence code. Every list call sends a pageNum and parses a list of CheckOrder. Most of them
 * also send an int type, while the havePaid and paid lists do not.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MemberOrderManagerApi{


	/**
	 * Current overload, which filters by the int type query parameter; Java picks it when the
	 * fourth argument is an int.
	 */
	@GET("apporder/order/carOwner/order/list")
	Observable<BaseResponse<List<CheckOrder>>> loadAllList(@Query("userId") String userId, @Query("licenseCode") String carNumber, @Query("pageNum") int pageNum, @Query("type") int type);

	/**
	 * Same path, but sends orderStatus as a string; Java picks this deprecated overload when a
	 * String is passed.
	 */
	@Deprecated
	@GET("apporder/order/carOwner/order/list")
	Observable<BaseResponse<List<CheckOrder>>> loadAllList(@Query("userId") String userId, @Query("licenseCode") String carNumber, @Query("pageNum") int pageNum, @Query("orderStatus") String orderStatus);

	/**
	 * The havePaid and paid lists send only the user, licence code and page, with no type
	 * parameter.
	 */
	@GET("apporder/order/carOwner/havePaid/list")
	Observable<BaseResponse<List<CheckOrder>>> loadPaidAllList(@Query("userId") String userId, @Query("licenseCode") String carNumber, @Query("pageNum") int pageNum);

	@GET("apporder/order/carOwner/paid/list")
	Observable<BaseResponse<List<CheckOrder>>> loadPaidList(@Query("userId") String userId, @Query("licenseCode") String carNumber, @Query("pageNum") int pageNum);

	/**
	 * As in every list call here, the carNumber argument goes out as licenseCode.
	 */
	@GET("apporder/order/carOwner/waitpicked/list")
	Observable<BaseResponse<List<CheckOrder>>> loadWaitPickList(@Query("userId") String userId, @Query("licenseCode") String carNumber, @Query("pageNum") int pageNum, @Query("type") int type);

	@GET("apporder/order/carOwner/waitpay/list")
	Observable<BaseResponse<List<CheckOrder>>> loadWaitPayList(@Query("userId") String userId, @Query("licenseCode") String carNumber, @Query("pageNum") int pageNum, @Query("type") int type);

	@GET("apporder/order/carOwner/finished/list")
	Observable<BaseResponse<List<CheckOrder>>> loadFinishList(@Query("userId") String userId, @Query("licenseCode") String carNumber, @Query("pageNum") int pageNum, @Query("type") int type);

	@GET("apporder/order/carOwner/checking/list")
	Observable<BaseResponse<List<CheckOrder>>> loadCheckingList(@Query("userId") String userId, @Query("licenseCode") String carNumber, @Query("pageNum") int pageNum, @Query("type") int type);

	/**
	 * Same GET and id parameter as MemberOrderApi.delOrder, returning a string payload.
	 */
	@GET("apporder/order/master/finished/list")
	Observable<BaseResponse<String>> delOrder(@Query("id") String id);
}
