/*
 * Fetches one inspection order by id through InspectOrderDetailModel and passes the resulting
 * CheckOrder, or an int error code and message, to InspectOrderDetailView. The model is created
 * with InspectOrderDetailApi and this presenter.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.InspectOrderDetailModel;
import com.elvetor.boxunparking.model.api.InspectOrderDetailApi;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;
import com.elvetor.boxunparking.presenter.view.InspectOrderDetailView;

public class InspectOrderDetailPresenter extends BasePresenter{


    private InspectOrderDetailModel reserveInspectModel;
    private InspectOrderDetailView reserveInspectView;

    public InspectOrderDetailPresenter(Context context, InspectOrderDetailView reserveInspectView) {
        super(context);
        this.reserveInspectView = reserveInspectView;
        reserveInspectModel = new InspectOrderDetailModel(InspectOrderDetailApi.class, this);
    }

    public void getOrderDetail(String orderId) {
        // The order id is passed unchanged; an empty or unknown id is left to the model and comes
        // back through the failure method.
        reserveInspectModel.getOrderDetail(orderId);
    }

    public void onGetOrderDetailSuccess(CheckOrder result){
        // The view is set only in the constructor, so this check only skips a view that was null
        // there.
        if (reserveInspectView != null) {
            reserveInspectView.onGetOrderDetailSuccess(result);
        }
    }

    public void onGetOrderDetailFailed(int errCode , String errMsg){
        if (reserveInspectView != null) {
            reserveInspectView.onGetOrderDetailFailed(errCode, errMsg);
        }
    }
}
