/*
 * Sends an Alipay account unbind request (user id, account, code) to AliPayUnBindModel and reports
 * the result back to AliPayUnBindView. The model holds this presenter, and the two result methods
 * forward success or the error code and message to the view.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.AliPayUnBindModel;
import com.elvetor.boxunparking.model.api.AliPayUnBindApi;
import com.elvetor.boxunparking.presenter.view.AliPayUnBindView;

public class AliPayUnBindPresent extends BasePresenter {

    private AliPayUnBindModel model;
    private AliPayUnBindView view;

    public AliPayUnBindPresent(Context context ,AliPayUnBindView view){
        super(context);
        this.view = view;
        // The model gets this presenter so it can report back through onUnBindSuccess and
        // onUnBindFailed.
        model = new AliPayUnBindModel(AliPayUnBindApi.class, this);
    }

    /**
     * 解绑
     * @param userId
     * @param account
     * @param code
     */
    public void onUnBind(String userId, String account, String code){
        model.onUnBind(userId,account,code);
    }

    public void onUnBindSuccess(){
        // The view is set only in the constructor; the check skips the call when the presenter was
        // built with a null view.
        if (view != null) {
            view.onUnBindSuccess();
        }
    }

    public void onUnBindFailed(int errCode, String errMsg){
        if (view != null) {
            view.onUnBindFailed(errCode, errMsg);
        }
    }
}
