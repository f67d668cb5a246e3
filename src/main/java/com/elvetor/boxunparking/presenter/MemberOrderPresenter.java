/*
 * Runs three actions on one member order through a MemberOrderModel that is given this presenter:
 * querying its work count, cancelling it and deleting it. Each outcome goes to a
 * MemberOrderDetailView, and cancel and delete successes carry the order number so the view can
 * tell which order changed.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.MemberOrderModel;
import com.elvetor.boxunparking.model.api.MemberOrderApi;
import com.elvetor.boxunparking.presenter.view.MemberOrderDetailView;

public class MemberOrderPresenter extends BasePresenter {
    private MemberOrderModel model;
    private MemberOrderDetailView view;

    public MemberOrderPresenter(Context context, MemberOrderDetailView view) {
        super(context);
        this.view = view;
        model = new MemberOrderModel(MemberOrderApi.class, this);
    }

    public void queryWorkCount(String orderNo) {
        model.queryWorkCount(orderNo);
    }

    public void cancelOrder(String orderNo) {
        model.cancelOrder(orderNo);
    }

    public void delOrder(String orderNo) {
        model.delOrder(orderNo);
    }

    /**
     * The count is passed through as is; a failure instead reports a numeric code and a message.
     */
    public void onQueryCountSuccess(int count) {
        // Skipped when no view is attached, as in every relay here.
        if (view != null)
            view.onQueryCountSuccess(count);
    }

    public void onQueryCountFailed(int code, String message) {
        if (view != null)
            view.onQueryCountFailed(code, message);
    }

    public void onCancelOrderSuccess(String orderNo) {
        if (view != null)
            view.onCancelOrderSuccess(orderNo);
    }

    public void onCancelOrderFailed(int code, String message) {
        if (view != null)
            view.onCancelOrderFailed(code, message);
    }

    public void onDelOrderSuccess(String orderNo) {
        if (view != null)
            view.onDelOrderSuccess(orderNo);
    }

    public void onDelOrderFailed(int code, String message) {
        if (view != null)
            view.onDelOrderFailed(code, message);
    }
}
