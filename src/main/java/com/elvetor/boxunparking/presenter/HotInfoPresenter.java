/*
 * Fetches the hot information list through HotInfoModel and forwards it to HotInfoView. The model
 * is built with HotInfoApi and this presenter; onHotInfoSuccess passes on the list, and
 * onHotInfoFailed passes on an int error code and message.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.HotInfoModel;
import com.elvetor.boxunparking.model.api.HotInfoApi;
import com.elvetor.boxunparking.model.entity.HotInfo;
import com.elvetor.boxunparking.presenter.view.HotInfoView;

import java.util.List;

public class HotInfoPresenter extends BasePresenter{


    private HotInfoModel reserveInspectModel;
    private HotInfoView reserveInspectView;

    public HotInfoPresenter(Context context, HotInfoView reserveInspectView) {
        super(context);
        this.reserveInspectView = reserveInspectView;
        reserveInspectModel = new HotInfoModel(HotInfoApi.class, this);
    }

    public void getHotInfo() {
        // Takes no arguments; the result comes back through the two methods below.
        reserveInspectModel.getHotInfo();
    }

    public void onHotInfoSuccess(List<HotInfo> result){
        // The view is assigned only in the constructor, so this guard covers only a null given at
        // creation.
        if (reserveInspectView != null) {
            reserveInspectView.onHotInfoSuccess(result);
        }
    }

    public void onHotInfoFailed(int errCode , String errMsg){
        if (reserveInspectView != null) {
            reserveInspectView.onHotInfoFailed(errCode, errMsg);
        }
    }
}
