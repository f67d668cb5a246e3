/*
 * Sends a phone number and verification code to CheckMsgModel to check them, then tells
 * CheckMsgView whether the check passed. The model holds this presenter, and the two result
 * methods forward success, or the error code and message, to the view.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.CheckMsgModel;
import com.elvetor.boxunparking.presenter.view.CheckMsgView;

public class CheckMsgPresenter extends BasePresenter {
    private CheckMsgModel model;
    private CheckMsgView view;

    public CheckMsgPresenter(Context context, CheckMsgView checkMsgView){
        super(context);
        this.view = checkMsgView;
        model = new CheckMsgModel(this);
    }

    /**
     * 验证码 是否存在
     * @param strPhone 用户电话
     * @param strMsg 验证码
     */
    public void CheckMsg(String strPhone, String strMsg){
        // Both strings go to the model exactly as given, with no empty or format check here.
        model.CheckMsg(strPhone, strMsg);
    }

    public void onCheckMsgSuccess(){
        // The guard covers only a view that was null at construction, since nothing else reassigns
        // it.
        if (view != null) {
            view.onCheckMsgSuccess();
        }
    }

    public void onCheckMsgFailed(String errCode, String errMsg){
        if (view != null) {
            view.onCheckMsgFailed(errCode, errMsg);
        }
    }
}
