/*
 * Tracks an order in progress: requestGPS, requestProgress and loadArrivePic ask
 * OrderProgressModel for the position, the progress steps and an arrival picture, and the on…
 * methods pass what comes back to an OrderProgressView. destroy tears down the base presenter and
 * the model and drops the view, after which any late result is discarded by the null checks.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.OrderProgressModel;
import com.elvetor.boxunparking.model.api.OrderProgressApi;
import com.elvetor.boxunparking.model.entity.OrderGPS;
import com.elvetor.boxunparking.model.entity.OrderProgress;
import com.elvetor.boxunparking.presenter.view.OrderProgressView;

import java.util.List;

public class OrderProgressPresenter extends BasePresenter {
    private OrderProgressModel model;
    private OrderProgressView view;

    public OrderProgressPresenter(Context mContext, OrderProgressView view) {
        super(mContext);
        this.view = view;
        model = new OrderProgressModel(OrderProgressApi.class, this);
    }

    /**
     * The token goes to the model along with the order number; the presenter does not store it.
     */
    public void requestGPS(String orderNo, String token) {
        model.requestGPS(orderNo, token);
    }

    public void requestProgress(String orderNo) {
        model.requestProgress(orderNo);
    }

    public void loadArrivePic(String orderNo) {
        model.loadArrivePic(orderNo);
    }

    public void onLoadGPSSuccess(OrderGPS orderGPS) {
        if (view != null) {
            view.onLoadGPSSuccess(orderGPS);
        }
    }

    public void onLoadGPSFailed(int code, String message) {
        if (view != null)
            view.onLoadGPSFailed(code, message);
    }

    public void onLoadProgressSuccess(List<OrderProgress> progressList) {
        if (view != null)
            view.onLoadProgressSuccess(progressList);
    }

    public void onLoadProgressFailed(int code, String message) {
        if (view != null)
            view.onLoadProgressFailed(code, message);
    }

    /**
     * The picture load has a success relay only, so a failed load gives the view no callback from
     * this class.
     */
    public void onLoadArrivedPicSuccess(String url) {
        if (view != null)
            view.onLoadArrivedPicSuccess(url);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (model != null)
            model.onDestroy();
        if (view != null) {
            view = null;
        }
    }
}
