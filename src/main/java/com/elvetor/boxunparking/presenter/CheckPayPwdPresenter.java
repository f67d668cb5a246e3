/*
 * Checks a payment password through CheckPayPwdModel and reports the result to CheckPayPwdView.
 * The model is created with this presenter, and onCheckSuccess and onCheckFailed forward the
 * outcome, including a String error code and a message, to the view.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.CheckPayPwdModel;
import com.elvetor.boxunparking.presenter.view.CheckPayPwdView;

/**
 * 描述：验证支付密码
 */
public class CheckPayPwdPresenter extends BasePresenter {


    private CheckPayPwdModel model;
    private CheckPayPwdView checkPayPwdView;

    public CheckPayPwdPresenter(Context context, CheckPayPwdView checkPayPwdView){
        super(context);
        this.checkPayPwdView = checkPayPwdView;
        model = new CheckPayPwdModel(this);
    }

    /**
     * 验证支付密码
     * @param payPwd
     */
    public void onCheck(String payPwd){
        // The password string is handed to the model unchanged; no length or empty check happens
        // in the presenter.
        model.onCheck(payPwd);
    }

    public void onCheckSuccess(){
        // The view is set only by the constructor, so this guard only skips a view that was null
        // from the start.
        if (checkPayPwdView != null) {
            checkPayPwdView.onCheckSuccess();
        }
    }

    public void onCheckFailed(String errCode, String errMsg){
        if (checkPayPwdView != null) {
            checkPayPwdView.onCheckFailed(errCode, errMsg);
        }
    }

}
