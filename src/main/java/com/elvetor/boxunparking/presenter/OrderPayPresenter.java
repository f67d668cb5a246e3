/*
 * Starts order payments through PayModel, either from the wallet with a password or by a payment
 * type, and reports the result to an OrderPayView.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.PayModel;
import com.elvetor.boxunparking.model.entity.result.PayInfo;
import com.elvetor.boxunparking.presenter.view.OrderPayView;

public final class OrderPayPresenter extends BasePresenter {
    private OrderPayView view;
    private PayModel model;

    public OrderPayPresenter(Context mContext, OrderPayView view) {
        super(mContext);
        this.view = view;
        model = new PayModel(this);
    }


    public void payFullByWallet(String orderNo, String password, String invoiceId) {
        model.payFullByWallet(orderNo, password, invoiceId);
    }

    @Deprecated
    public void payOrderByWallet(String orderNo, String password) {
        model.payOrderByWallet(orderNo, password);
    }

    /**
     * The full variants add an invoice id; the deprecated forms below omit it.
     */
    public void payFullOrder(String orderNo, int type, String invoiceId) {
        model.payFullOrder(orderNo, type, invoiceId);
    }

    @Deprecated
    public void payOrder(String orderNo, int type) {
        model.payOrder(orderNo, type);
    }

    /**
     * The presenter has only this pair of result callbacks for its four payment calls; type is
     * passed back so the view can tell which payment way produced payInfo.
     */
    public void onGetPayOrderSuccess(int type, PayInfo payInfo) {
        if (view != null)
            view.getPayOrderSuccess(type, payInfo);
    }

    public void onGetPayOrderFailed(int code, String message) {
        if (view != null)
            view.getPayOrderFailed(code, message);
    }
}
