/*
 * Sends an Alipay account bind request (user id, account, code) from a screen to AliPayBindModel
 * and reports the outcome back to AliPayBindView. The model is built with this presenter, and the
 * two result methods pass success or failure on to the view.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.AliPayBindModel;
import com.elvetor.boxunparking.model.api.AliPayBindApi;
import com.elvetor.boxunparking.presenter.view.AliPayBindView;

public class AliPayBindPresent extends BasePresenter{

    private AliPayBindModel model;
    private AliPayBindView view;

    public AliPayBindPresent(Context context , AliPayBindView view){
        super(context);
        this.view = view;
        // Giving the model this presenter lets it reach onBindSuccess and onBindFailed; each
        // presenter creates its own model.
        model = new AliPayBindModel(AliPayBindApi.class, this);
    }

    /**
     * 绑定
     * @param userId
     * @param account
     * @param code
     */
    public void onBind(String userId, String account, String code){
        model.onBind(userId,account,code);
    }

    public void onBindSuccess(){
        // The view is only assigned in the constructor, so this check only matters when null was
        // passed in.
        if (view != null) {
            view.onBindSuccess();
        }
    }

    public void onBindFailed(int errCode, String errMsg){
        if (view != null) {
            view.onBindFailed(errCode, errMsg);
        }
    }
}
