/*
 * Handles a single vehicle inspection order through SingleCheckModel: checking a plate for an
 * order, querying the yearly check of a vehicle, finding stations with a FindStationParam, and
 * submitting a CheckOrder. Each request has a success and a failure relay to a SingleCheckView,
 * and destroy clears the view so results that arrive later are dropped.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.elvetor.boxunparking.http.response.YearlyCheckResponse;
import com.elvetor.boxunparking.model.SingleCheckModel;
import com.elvetor.boxunparking.model.api.SingleCheckApi;
import com.elvetor.boxunparking.model.entity.Auto;
import com.elvetor.boxunparking.model.entity.CheckStation;
import com.elvetor.boxunparking.model.entity.FindStationParam;
import com.elvetor.boxunparking.model.entity.result.MemberOrderSubmitResult;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;
import com.elvetor.boxunparking.presenter.view.SingleCheckView;

import java.util.List;

/**
 * 单次车检presenter
 */

public class SingleCheckPresenter extends BasePresenter {
    private SingleCheckView view;
    private SingleCheckModel model;

    public SingleCheckPresenter(Context mContext, SingleCheckView view) {
        super(mContext);
        this.view = view;
        model = new SingleCheckModel(SingleCheckApi.class, this);
    }

    public void checkCarOrder(String plateNo) {
        model.checkOrderByCar(plateNo);
    }

    public void queryYearlyCheck(Auto vehicle) {
        model.queryYearlyCheck(vehicle);
    }

    public void findCheckStation(FindStationParam findStationParam) {
        model.findCheckStation(findStationParam);
    }

    /**
     * Despite the on prefix, this submits the order; onOrderSubmitSuccess and onOrderSubmitFailed
     * are its result relays.
     */
    public void onSubmitOrder(CheckOrder checkOrder) {
        model.submitCheckOrder(checkOrder);
    }

    /**
     * Success carries no data; only the failure side has a code and a message.
     */
    public void onCheckOrderByCarSuccess() {
        if (view != null)
            view.onCheckOrderByCarSuccess();
    }

    public void onCheckOrderByCarFailed(int code, String message) {
        if (view != null) {
            view.onCheckOrderByCarFailed(code, message);
        }
    }

    public void onYearlyCheckSuccess(YearlyCheckResponse response) {
        if (view != null) {
            view.onYearlyCheckSuccess(response);
        }
    }

    /**
     * A failure still hands over the YearlyCheckResponse, alongside a result string, so the view
     * can read details from a failed query.
     */
    public void onYearlyCheckFailed(String result, YearlyCheckResponse response) {
        if (view != null)
            view.onYearlyCheckFailed(result, response);
    }

    /**
     * center is an AMap LatLng passed on with the stations, untouched.
     */
    public void onMatchStationsSuccess(List<CheckStation> checkStations, LatLng center) {
        if (view != null)
            view.onMatchStationsSuccess(checkStations, center);
    }

    public void onMatchStationsFailed(String resCode, String resMsg) {
        if (view != null) {
            view.onMatchStationsFailed(resCode, resMsg);
        }
    }

    public void onOrderSubmitSuccess(MemberOrderSubmitResult memberOrderSubmitResult) {
        if (view != null)
            view.onOrderSubmitSuccess(memberOrderSubmitResult);

    }

    public void onOrderSubmitFailed(int code, String message) {
        if (view != null)
            view.onOrderSubmitFailed(code, message);
    }

    @Override
    public void destroy() {
        // The base teardown runs first, then view is cleared; from then on each relay above
        // returns without effect.
        super.destroy();
        view = null;
    }

}
