/*
 * Sends a request unbinding an Alipay account for a given user. It reports success, or the error
 * code and message, to the presenter on the main thread.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.BaseObserver;
import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.model.api.AliPayUnBindApi;
import com.elvetor.boxunparking.model.entity.BaseEntity;
import com.elvetor.boxunparking.presenter.AliPayUnBindPresent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AliPayUnBindModel extends BaseModel<AliPayUnBindApi> {

    private AliPayUnBindApi aliPayUnBindApi;
    private AliPayUnBindPresent presenter;

    public AliPayUnBindModel(Class<AliPayUnBindApi> clz, AliPayUnBindPresent present) {
        super(clz);
        // The API proxy is built from NEW_BUILDER; clz only goes to BaseModel.
        this.aliPayUnBindApi = NEW_BUILDER.build().create(AliPayUnBindApi.class);
        this.presenter = present;
    }

    /**
     * 解绑支付宝
     *
     * @param userId
     * @param accountName
     * @param account
     */
    public void onUnBind(String userId, String accountName, String account) {
        // Subscribing on an io thread and observing on the main thread keeps the request off the
        // UI thread while presenter callbacks run on it.
        aliPayUnBindApi.onUnBind(userId, userId, accountName, account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseEntity>() {
                    @Override
                    protected void onSuccess(BaseResponse<BaseEntity> data) {
                        // A null presenter makes the outcome silently ignored.
                        if (null != presenter) {
                            presenter.onUnBindSuccess();
                        }
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        // Failures reach the presenter with the code and message supplied by
                        // BaseObserver.
                        if (null != presenter) {
                            presenter.onUnBindFailed(code, msg);
                        }
                    }
                });
    }

}
