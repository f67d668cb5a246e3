/*
 * Drives a login by message code: checkPhone asks LoginModel to send the code, login submits the
 * phone and code, and the on… methods relay code-sending and login outcomes to a MsgLoginView.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.LoginModel;
import com.elvetor.boxunparking.presenter.view.MsgLoginView;

public class MsgLoginPresenter extends BasePresenter {
    private LoginModel model;
    private MsgLoginView view;

    public MsgLoginPresenter(Context mContext, MsgLoginView view) {
        super(mContext);
        this.view = view;
        this.model = new LoginModel(this);
    }

    public void checkPhone(String mobilePhone) {
        model.sendRegisterMsg(mobilePhone);
    }


    /**
     * Same request as the one-argument form, with vs handed to the model unchanged.
     */
    public void checkPhone(String mobilePhone, String vs) {
        model.sendRegisterMsg(mobilePhone, vs);
    }

    public void login(String mobilePhone, String regMsg) {
        model.msgLogin(mobilePhone, regMsg);
        // The view hears of the start only after the request is handed to the model, so a model
        // that reports synchronously would deliver its result before this call.
        if (view != null) {
            view.onLoginStart();
        }
    }

    public void onLoginSuccess() {
        if (view != null) {
            view.onLoginSuccess();
        }
    }

    /**
     * A login failure carries only a message, no code.
     */
    public void loginErr(String errorMsg) {
        if (view != null) {
            view.onLoginFail(errorMsg);
        }
    }

    public void onRequestMsgCodeSuccess() {
        if (view != null) {
            view.onRequestMsgCodeSuccess();
        }
    }

    public void onRequestMsgCodeFailed(String errorCode, String errorMsg) {
        if (view != null) {
            view.onRequestMsgCodeFailed(errorCode, errorMsg);
        }
    }
}
