/*
 * Declares Retrofit endpoints for a single inspection order: finding nearby stations by location
 * and vehicle type, adding a vehicle, looking up an order by plate, asking whether a yearly check
 * is due, and submitting the order. Each call returns an RxJava Observable that emits the parsed
 * response. YearlyCheckParam is filled through its setters before the call and passed whole as the
 * @Body of queryYearlyCheck.
 */
package com.elvetor.boxunparking.model.api;

import com.elvetor.boxunparking.http.response.BXResponse;
import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.http.response.CheckStationResponse;
import com.elvetor.boxunparking.http.response.InspectBaseResponse;
import com.elvetor.boxunparking.http.response.YearlyCheckResponse;
import com.elvetor.boxunparking.model.entity.result.MemberOrderSubmitResult;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 单次检测相关接口
 */

public interface SingleCheckApi {

    /**
     * 根据经、纬度、城市、区域code及车辆类型查询检测站点
     */
    @FormUrlEncoded
    @POST("BXApi/master/inspectplace/nearby")
    Observable<CheckStationResponse> findCheckStations(@Field("cityCode") String cityCode,
                                                       @Field("districtCode") String districtCode,
                                                       @Field("pageNum") int pageNum,
                                                       @Field("pageSize") int pageSize,
                                                       @Field("lat") double latitute,
                                                       @Field("lng") double longitute,
                                                       @Field("vehicletypeId") int carVehiclType,
                                                       @Field("vehicletypeAttrId") int carTagId);

    /**
     * 添加车辆
     */
    @POST("apporder/order/carnumber/appAddCarNumber")
    Observable<BXResponse> addAuto(@Body Map<String,Object> user);


    /**
     * 根据车牌号查询订单
     *
     * @param carnumber 车牌号
     */
    @GET("apporder/order/carOwner/checkCarNum")
    Observable<BaseResponse<String>> checkOrderByCar(@Query("curName") String carnumber);

    /**
     * 查询是否需要年检
     */
    @POST("apporder/order/vehicleinfo/judgeCheckType")
    Observable<YearlyCheckResponse> queryYearlyCheck(@Body YearlyCheckParam param);


    /**
     * 提交单次服务下单
     */
    @POST("apporder/order/carOwner/order/single2")
    Observable<InspectBaseResponse<MemberOrderSubmitResult>> submitSingleOrder(@Body CheckOrder params);

    /**
     * Request body for queryYearlyCheck, a plain mutable holder with no validation, so unset
     * strings stay null and unset ints stay 0. As a class nested in an interface it is implicitly
     * public and static, so it is created directly as new SingleCheckApi.YearlyCheckParam().
     */
    class YearlyCheckParam {
        /**
         * Held as a String here, unlike the int isTaxi in Auto, so a value copied across from a
         * vehicle needs converting.
         */
        private String isTaxi;
        private String registDate;
        private String carNumber;
        /**
         * vehicleType and vehicletypeAttr are ints, the same kind as vehicleTypeId and
         * vehicletypeAttrId in Auto, so those copy straight across.
         */
        private int vehicleType;
        private int vehicletypeAttr;

        public String getIsTaxi() {
            return isTaxi;
        }

        public void setIsTaxi(String isTaxi) {
            this.isTaxi = isTaxi;
        }

        public String getRegistDate() {
            return registDate;
        }

        public void setRegistDate(String registDate) {
            this.registDate = registDate;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public void setCarNumber(String carNumber) {
            this.carNumber = carNumber;
        }

        public int getVehicleType() {
            return vehicleType;
        }

        public void setVehicleType(int vehicleType) {
            this.vehicleType = vehicleType;
        }

        public int getVehicletypeAttr() {
            return vehicletypeAttr;
        }

        public void setVehicletypeAttr(int vehicletypeAttr) {
            this.vehicletypeAttr = vehicletypeAttr;
        }
    }
}
