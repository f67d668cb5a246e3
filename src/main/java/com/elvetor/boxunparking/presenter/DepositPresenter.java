/*
 * Starts a payment through DepositModel and reports the result to DepositView. The view gets the
 * order id and payment parameters on success, or a String error code and message on failure.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.DepositModel;
import com.elvetor.boxunparking.presenter.view.DepositView;

public class DepositPresenter extends BasePresenter {


    private DepositModel model;
    private DepositView depositView;

    public DepositPresenter(Context context, DepositView depositView) {
        super(context);
        this.depositView = depositView;
        model = new DepositModel(this);
    }

    public void onDeposit(String password, String strOrderId, String strPrice, String carNum) {
        // All four strings, including the price as text, go to the model unchanged; nothing is
        // parsed or checked here.
        model.onDeposit(password, strOrderId, strPrice, carNum);
    }

    public void onDepositSuccess(String strOrderId, String payPar) {
        // The view is only set in the constructor, so this guard only skips a null that was passed
        // in there.
        if (depositView != null) {
            depositView.onDepositSuccess(strOrderId, payPar);
        }
    }

    public void onDepositFailed(String errCode, String errMsg) {
        if (depositView != null) {
            depositView.onDepositFailed(errCode, errMsg);
        }
    }
}
