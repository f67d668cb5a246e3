/*
 * Callbacks a single-check screen implements to get results of matching check stations near a
 * location, submitting a member order, a yearly check and checking an order by car. Station
 * matching and the yearly check report failure codes as strings; the order calls report them as
 * ints.
 */
package com.elvetor.boxunparking.presenter.view;

import com.amap.api.maps.model.LatLng;
import com.elvetor.boxunparking.http.response.YearlyCheckResponse;
import com.elvetor.boxunparking.model.entity.CheckStation;
import com.elvetor.boxunparking.model.entity.result.MemberOrderSubmitResult;

import java.util.List;

public interface SingleCheckView {
    void onMatchStationsSuccess(List<CheckStation> stations, LatLng latLng);

    void onMatchStationsFailed(String code, String msg);

    void onOrderSubmitSuccess(MemberOrderSubmitResult result);

    void onOrderSubmitFailed(int code, String msg);

    void onYearlyCheckSuccess(YearlyCheckResponse yearlyResponse);

    void onYearlyCheckFailed(String code, YearlyCheckResponse yearlyResponse);

    void onCheckOrderByCarSuccess();

    void onCheckOrderByCarFailed(int code, String msg);
}
