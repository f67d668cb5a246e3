package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.InspectBaseResponse;
import com.elvetor.boxunparking.model.entity.InspectStation;
import com.elvetor.boxunparking.model.entity.ProductService;
import com.elvetor.boxunparking.model.entity.ProductServiceTag;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service for inspection booking. Every paging and id argument is sent as a String query
 * parameter, so callers format numbers themselves.
 */
public interface ReserveInspectApi {
    /**
     * 产品服务列表
     *
     * @param stationId 检测站ID
     * @param pageNum   页码
     * @param pageSize  单页大小
     * @param priority  服务类别
     * @return 产品服务列表信息
     */
    @POST("apporder/order/productService/getAllProduct")
    Observable<InspectBaseResponse<List<ProductService>>> getProductServiceList(
            @Query("stationId") String stationId,
            @Query("pageNum") String pageNum,
            @Query("pageSize") String pageSize,
            @Query("priority") String priority);

    /**
     * Fetches one product service by id. The id goes in the query string even though the request
     * is a POST.
     */
    @POST("apporder/order/productService/getProductById")
    Observable<InspectBaseResponse<ProductService>> getProService(@Query("id") String id);

    /**
     * 根据车辆标签得到支持的服务
     * @param carTagId 车辆标签ID
     * @param pageNum  页码
     * @param pageSize 单页大小
     */
    @POST("apporder/order/productService/getProductSupportCarTag")
    Observable<InspectBaseResponse<List<ProductServiceTag>>> getProductTagList(
            @Query("carTagId") String carTagId,
            @Query("pageNum") String pageNum,
            @Query("pageSize") String pageSize);

    /**
     * 得到检测站列表
     *
     * @param cityCode     城市code
     * @param districtCode 区域code
     * @param lat          纬度
     * @param lng          经度
     * @param pageNum      页码
     * @param pageSize     单页大小
     * @return 检测站
     */
    @POST("apporder/order/newStation/nearby")
    Observable<InspectBaseResponse<List<InspectStation>>> getStationList(@Query("cityCode") String cityCode,
                                                                         @Query("districtCode") String districtCode,
                                                                         @Query("lat") String lat,
                                                                         @Query("lng") String lng,
                                                                         @Query("pageNum") String pageNum,
                                                                         @Query("pageSize") String pageSize);
}
