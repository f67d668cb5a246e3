/*
 * Requests a message code through MsgCodeModel and reports the outcome to a MsgCodeView.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.elvetor.boxunparking.model.MsgCodeModel;
import com.elvetor.boxunparking.presenter.view.MsgCodeView;

public class MsgCodePresenter extends BasePresenter {
    private MsgCodeView view;
    private MsgCodeModel model;

    public MsgCodePresenter(Context context, MsgCodeView view) {
        super(context);
        this.view = view;
        model = new MsgCodeModel(this);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either one sends the phone-only request,
     * while a non-empty captcha such as "x7" picks the two-argument overload.
     */
    public void requestMsgCode(String phone, String captcha) {
        if (TextUtils.isEmpty(captcha)) {
            model.requestMsgCode(phone);
        } else {
            model.requestMsgCode(phone, captcha);
        }

    }

    public void onRequestMsgCodeSuccess() {
        if (view != null)
            view.onRequestMsgCodeSuccess();
    }

    /**
     * The error code arrives here as a string, not an int.
     */
    public void onRequestMsgCodeFailed(String errorCode, String errorMsg) {
        if (view != null) {
            view.onRequestMsgCodeFailed(errorCode, errorMsg);
        }
    }
}
