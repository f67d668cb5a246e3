/*
 * Sends a request binding an Alipay account to the current user, taking the user id and
 * verification phone from Me.info(). It passes success, or the error code and message, to the
 * presenter.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.BaseObserver;
import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.model.api.AliPayBindApi;
import com.elvetor.boxunparking.model.entity.BaseEntity;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.AliPayBindPresent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AliPayBindModel extends BaseModel<AliPayBindApi> {

    private AliPayBindApi aliPayBindApi;
    private AliPayBindPresent presenter;

    public AliPayBindModel(Class<AliPayBindApi> clz, AliPayBindPresent present) {
        super(clz);
        // The API proxy comes from NEW_BUILDER; clz is only handed to BaseModel.
        aliPayBindApi = NEW_BUILDER.build().create(AliPayBindApi.class);
        this.presenter = present;
    }

    /**
     * 绑定支付宝
     *
     * @param accountName
     * @param account
     * @param verifyCode
     */
    public void onBind(String accountName, String account, String verifyCode) {
        // Read when called, so the values at the moment of binding are sent.
        String userId = Me.info().id;
        String type = "1";//绑定支付宝
        String verifyPhone = Me.info().phone;
        // The network call runs on an io thread and results arrive on the main thread, so
        // presenter callbacks may update views.
        aliPayBindApi.onBind(userId, type, accountName, account, verifyCode, verifyPhone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseEntity>() {
                    @Override
                    protected void onSuccess(BaseResponse<BaseEntity> data) {
                        // With no presenter the result is dropped.
                        if (null != presenter) {
                            presenter.onBindSuccess();
                        }
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        if (null != presenter) {
                            presenter.onBindFailed(code, msg);
                        }
                    }
                });
    }

}
