/*
 * Runs the annual inspection flow for one vehicle against the server. It queries inspection info
 * for a car, checks whether the car already has an order, looks up inspection stations, and
 * submits the inspection order. Every request runs on an IO thread and reports to the presenter on
 * the main thread, and every callback is skipped when the presenter is null. Order submission is
 * chained: when the car details changed it first saves the car, and only an accepted state from
 * that step sends the order, whose returned id and amounts are written back into the caller's
 * CheckOrder.
 */
package com.elvetor.boxunparking.model;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.elvetor.boxunparking.http.BXObserver;
import com.elvetor.boxunparking.http.BaseObserver;
import com.elvetor.boxunparking.http.InspectBaseObserver;
import com.elvetor.boxunparking.http.YearlyCheckObserver;
import com.elvetor.boxunparking.http.response.BXResponse;
import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.http.response.CheckStationResponse;
import com.elvetor.boxunparking.http.response.InspectBaseResponse;
import com.elvetor.boxunparking.http.response.YearlyCheckResponse;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.api.SingleCheckApi;
import com.elvetor.boxunparking.model.entity.Auto;
import com.elvetor.boxunparking.model.entity.FindStationParam;
import com.elvetor.boxunparking.model.entity.result.MemberOrderSubmitResult;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.SingleCheckPresenter;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 单一车辆年检Model
 */

public class SingleCheckModel extends BaseModel<SingleCheckApi> {

    private SingleCheckApi singleCheckApi;
    private SingleCheckPresenter presenter;

    /**
     * classT goes to BaseModel, while singleCheckApi is always created for SingleCheckApi from
     * NEW_BUILDER; findCheckStation uses the inherited api field and the other methods use
     * singleCheckApi.
     */
    public SingleCheckModel(Class<SingleCheckApi> classT, SingleCheckPresenter presenter) {
        super(classT);
        singleCheckApi = NEW_BUILDER.build().create(SingleCheckApi.class);
        this.presenter = presenter;
    }

    /**
     * 查询年检信息
     */
    public void queryYearlyCheck(Auto auto) {
        SingleCheckApi.YearlyCheckParam param = new SingleCheckApi.YearlyCheckParam();
        // isTaxi is always sent as "0" here whatever the Auto holds; the other fields come from
        // the car, with vehicle type and sub-type sent as their ids.
        param.setIsTaxi("0");
        param.setRegistDate(auto.getRegistDate());
        param.setCarNumber(auto.getCarNumber());
        param.setVehicleType(auto.getVehicleTypeId());
        param.setVehicletypeAttr(auto.getVehicletypeAttrId());
        singleCheckApi.queryYearlyCheck(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YearlyCheckObserver() {
                    @Override
                    protected void onSuccess(YearlyCheckResponse response) {
                        if (presenter != null && response instanceof YearlyCheckResponse) {
                            presenter.onYearlyCheckSuccess(response);
                        }
                    }

                    @Override
                    public void onErr(String errCode, BXResponse response) {
                        // The failure callback receives the raw BXResponse; only when it is a
                        // YearlyCheckResponse is it cast and forwarded, so any other error reply
                        // reaches no presenter callback.
                        if (presenter != null && response instanceof YearlyCheckResponse) {
                            YearlyCheckResponse errResponse = (YearlyCheckResponse) response;
                            presenter.onYearlyCheckFailed(errCode, errResponse);
                        }
                    }
                });
    }

    /**
     * 检查车辆是否已有订单存在
     */
    public void checkOrderByCar(final String carId) {
        singleCheckApi.checkOrderByCar(carId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        if (presenter != null) {
                            // A code of 1 inside a successful reply is reported through the
                            // failure callback with the server message, in line with checking for
                            // an existing order; any other code is treated as success.
                            if (response.getCode() == 1) {
                                presenter.onCheckOrderByCarFailed(response.getCode(), response.getMsg());
                            } else {
                                presenter.onCheckOrderByCarSuccess();
                            }
                        }
                    }

                    @Override
                    protected void onErr(int errCode, String errMessage) {
                        if (presenter != null) {
                            presenter.onCheckOrderByCarFailed(errCode, errMessage);
                        }
                    }
                });

    }

    /**
     * 查询检测站点
     */
    public void findCheckStation(final FindStationParam param) {
        LogUtils.d("市代码：" + param.getCityCode());
        LogUtils.e("区代码：" + param.getDistrictCode());
        LogUtils.e("纬度：" + param.getLat());
        LogUtils.e("经度：" + param.getLng());
        LogUtils.e("车类型编号：" + param.getTypeId());
        LogUtils.e("车类型子编号：" + param.getSubId());
        // The query sends the literals 1 and 10 between the district code and the coordinates,
        // then the car type and sub-type ids, the same values logged above.
        api.findCheckStations(param.getCityCode(), param.getDistrictCode(), 1, 10, param.getLat(), param.getLng(), param.getTypeId(), param.getSubId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        // A reply of any other type than CheckStationResponse is ignored, so the
                        // presenter gets no callback for it.
                        if (response instanceof CheckStationResponse) {
                            CheckStationResponse stationResponse = ((CheckStationResponse) response);
                            if (presenter != null) {
                                // The search point is rebuilt as a LatLng from the request
                                // parameters and handed to the presenter with the station list, so
                                // stations can be matched against that point.
                                LatLng targetLatLng = new LatLng(param.getLat(), param.getLng());
                                Gson gson = new Gson();
                                LogUtils.e("调距坐标：" + gson.toJson(targetLatLng));
                                presenter.onMatchStationsSuccess(stationResponse.getList(), targetLatLng); // 匹配检测站点
                            }
                        }
                    }

                    @Override
                    protected void onErr(String errCode, String errMessage) {
                        if (presenter != null) {
                            presenter.onMatchStationsFailed(errCode, errMessage);
                        }
                    }
                });

    }

    /**
     * 废弃的年检订单提交  不使用
     */
    @Deprecated
    public void submitOrder(final CheckOrder singleCheckParam) {
        // This path submits the order directly without saving changed car details first; on
        // success it copies the returned id and amounts into the order and clears its requesting
        // flag.
        singleCheckParam.setUserId(Me.info().id);
        LogUtils.d("需要保存车信息：" + singleCheckParam.getAuto().isChanged());
        LogUtils.d("订单参数：" + singleCheckParam.toString());
        singleCheckApi.submitSingleOrder(singleCheckParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InspectBaseObserver<MemberOrderSubmitResult>() {
                    @Override
                    protected void onSuccess(InspectBaseResponse<MemberOrderSubmitResult> response) {
                        LogUtils.e("提交成功！");
                        singleCheckParam.setId(response.getResult().getId());
                        singleCheckParam.setAmount(response.getResult().getAmount());
                        singleCheckParam.setPrePayAmount(response.getResult().getPrePayAmount());
                        singleCheckParam.setRequesting(false);
                        if (presenter != null) {
                            presenter.onOrderSubmitSuccess(response.getResult());
                        }
                    }

                    @Override
                    protected void onErr(int errCode, String errMessage) {
                        if (presenter != null) {
                            presenter.onOrderSubmitFailed(errCode, errMessage);
                        }
                    }
                });

    }

    /**
     * 提交订单到服务端
     */
    public void submitCheckOrder(final CheckOrder order) {
        // The user id is set before the order is logged and sent, because submitSingleOrder later
        // posts this same object.
        order.setUserId(Me.info().id);
        LogUtils.e("需要保存车信息：" + order.getAuto().isChanged());
        LogUtils.e("订单参数：" + new Gson().toJson(order));
        // Starting from the changed flag lets concatMap decide whether the car save request runs
        // first; concatMap keeps the save and the order submission strictly in sequence.
        Observable.just(order.getAuto().isChanged())
                .concatMap(new Function<Boolean, Observable<BXResponse>>() {
                    @Override
                    public Observable<BXResponse> apply(Boolean aBoolean) throws Exception {
                        // For a changed car, its editable fields plus the current user id are
                        // posted to addAuto, and that reply decides whether the order goes out.
                        if (aBoolean) {
                            Auto auto = order.getAuto();
                            Map<String, Object> map = new HashMap<>();
                            map.put("userId", Me.info().id);
                            map.put("carNumber", auto.getCarNumber());
                            map.put("registDate", auto.getRegistDate());
                            map.put("vehicleTypeId", auto.getVehicleTypeId());
                            map.put("isTaxi", auto.getIsTaxi());
                            map.put("contactPerson", auto.getContactPerson());
                            map.put("phone", auto.getPhone());
                            map.put("engineNum", auto.getEngineNum());
                            map.put("enginePosition", auto.getEnginePosition());
                            map.put("vehicletypeAttrId", auto.getVehicletypeAttrId()); // 车类型子编号
                            map.put("recognitionCode", auto.getRecognitionCode());
                            return singleCheckApi.addAuto(map);
                        } else {
                            // For an unchanged car, a built reply in state submit_order takes the
                            // place of the save step, so the next step treats both paths alike.
                            BXResponse response = new BXResponse();
                            response.setState("submit_order");
                            return Observable.just(response);
                        }
                    }
                })
                .concatMap(new Function<BXResponse, Observable<InspectBaseResponse<MemberOrderSubmitResult>>>() {
                    @Override
                    public Observable<InspectBaseResponse<MemberOrderSubmitResult>> apply(BXResponse response) throws Exception {
                        // Three states let the order through: the built submit_order, or success
                        // or "200" from addAuto; any other state from a car save, for example an
                        // error state, skips submitSingleOrder.
                        if (TextUtils.equals(response.getState(), "submit_order")
                                || TextUtils.equals(response.getState(), "success")
                                || TextUtils.equals(response.getState(), "200")) {
                            LogUtils.e("------>submitOrder" + order.toString());
                            return singleCheckApi.submitSingleOrder(order);
                        } else {
                            // A rejected car save becomes an order reply with errcode -1 and the
                            // save reply's message, so it flows into the same observer as a real
                            // order reply.
                            InspectBaseResponse<MemberOrderSubmitResult> err = new InspectBaseResponse<>();
                            err.setErrcode(-1);
                            err.setErrmsg(response.getMessage());
                            return Observable.just(err);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InspectBaseObserver<MemberOrderSubmitResult>() {
                    @Override
                    protected void onSuccess(InspectBaseResponse<MemberOrderSubmitResult> response) {
                        // On success the server-assigned id, amount and pre-pay amount are written
                        // back into the caller's order object and its requesting flag is cleared
                        // before the presenter is told.
                        order.setId(response.getResult().getId());
                        order.setAmount(response.getResult().getAmount());
                        order.setPrePayAmount(response.getResult().getPrePayAmount());
                        order.setRequesting(false);
                        LogUtils.e("----->orderResponse" + response.getResult().getOrderNo());
                        if (presenter != null) {
                            presenter.onOrderSubmitSuccess(response.getResult());
                        }
                    }

                    @Override
                    protected void onErr(int errCode, String errMessage) {
                        if (presenter != null) {
                            presenter.onOrderSubmitFailed(errCode, errMessage);
                        }
                    }
                });
    }
}
