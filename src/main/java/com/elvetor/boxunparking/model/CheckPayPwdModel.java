/*
 * Verifies a payment password for the id from Me.info() and reports the outcome to
 * CheckPayPwdPresenter. The request runs on the IO scheduler and the callbacks on the main thread.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.BXObserver;
import com.elvetor.boxunparking.http.response.BXResponse;
import com.elvetor.boxunparking.model.api.CheckPayPwdApi;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.CheckPayPwdPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CheckPayPwdModel extends BaseModel<CheckPayPwdApi> {
    private CheckPayPwdPresenter presenter;

    private CheckPayPwdApi checkPayPwdApi = NEW_BUILDER.build().create(CheckPayPwdApi.class);

    public CheckPayPwdModel(CheckPayPwdPresenter presenter) {
        super(CheckPayPwdApi.class);
        this.presenter = presenter;
    }

    public void onCheck(String payPwd) {
        // The id is read each time onCheck runs, so it reflects Me.info() at call time, not at
        // construction.
        checkPayPwdApi.onCheck(Me.info().id,payPwd)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        if (presenter!=null){
                            // Success carries no data; the reply body is not inspected here.
                            presenter.onCheckSuccess();
                        }
                    }

                    @Override
                    protected void onErr(String errorCode, String message) {
                        if (presenter!=null){
                            // Nothing is reported when presenter is null, so no error surfaces
                            // either.
                            presenter.onCheckFailed(errorCode,message);
                        }
                    }
                });
    }

}
