/*
 * Asks CheckCarNumModel whether a licence plate number exists and passes the answer back to
 * CheckCarNumView. On success the view gets an order id; on failure it gets a String error code
 * and a message.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.CheckCarNumModel;
import com.elvetor.boxunparking.presenter.view.CheckCarNumView;

public class CheckCarNumPresenter extends BasePresenter {
    private CheckCarNumModel model;
    private CheckCarNumView view;

    public CheckCarNumPresenter(Context context , CheckCarNumView checkCarNumView){
        super(context);
        this.view = checkCarNumView;
        model = new CheckCarNumModel(this);
    }

    /**
     * 验证车牌号是否存在
     * @param strCarNum
     */
    public void CheckCarNum(String strCarNum){
        // The plate string reaches the model unchanged; empty or malformed input is not filtered
        // here.
        model.checkCarNum(strCarNum);
    }

    public void onCheckSuccess(String orderId){
        // The view is only set in the constructor, so this skips only when null was given there.
        if (view != null) {
            view.onCheckSuccess(orderId);
        }
    }

    public void onCheckFailed(String errCode, String errMsg){
        if (view != null) {
            view.onCheckFailed(errCode, errMsg);
        }
    }
}
