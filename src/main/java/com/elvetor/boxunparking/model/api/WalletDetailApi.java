/*
 * Declares the paged wallet-detail query. All three arguments are strings sent as query
 * parameters, and the state argument goes out under the key seqflag.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.WalletDetailsResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The page number is passed as text, so callers format it before the call.
 */
public interface WalletDetailApi {


    /**
     * 查询钱包明细，带分页
     * @param userId  用户id
     * @param pageNum 页码
     * @param state   排序标记
     */
    @GET("apporder/order/balance/getWalletDetailsByUserId")
    Observable<WalletDetailsResponse> getWalletDetail(@Query("userId") String userId,
                                                      @Query("pageNum") String pageNum,
                                                      @Query("seqflag") String state);

}
