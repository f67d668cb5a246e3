/*
 * Sets or changes the payment password in two steps through SetPayPwdModel: sendMsg requests a
 * message code for a phone, then updatePwd submits the phone, the code and the two password
 * strings pwd and qPwd. Each step has its own success and failure relay to a SetPayPwdView.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.SetPayPwdModel;
import com.elvetor.boxunparking.presenter.view.SetPayPwdView;

public class SetPayPwdPresenter extends BasePresenter {
    private SetPayPwdView view;
    private SetPayPwdModel model;

    public SetPayPwdPresenter(Context mContext, SetPayPwdView view) {
        super(mContext);
        this.view = view;
        model = new SetPayPwdModel(this);
    }

    public void sendMsg(String phone) {
        model.sendMsg(phone);
    }

    /**
     * 修改或设置密码
     *
     * @param pwd
     * @param msg
     */
    public final void updatePwd(String mobilePhone, String msg, String pwd, String qPwd) {
        // pwd and qPwd go to the model as given; this class does not compare them.
        model.updatePwd(mobilePhone, msg, pwd, qPwd);
    }

    public void onSendMsgSuccess() {
        if (view != null)
            view.onSendMsgSuccess();
    }

    public void onSendMsgFailed(String errorCode, String errorMessage) {
        if (view != null)
            view.onSendMsgFailed(errorCode, errorMessage);
    }

    public void onUpdatePwdSuccess() {
        if (view != null)
            view.onUpdatePwdSuccess();
    }

    public void onUpdatePwdFailed(String errorCode, String errorMessage) {
        if (view != null)
            view.onUpdatePwdFailed(errorCode, errorMessage);
    }
}
