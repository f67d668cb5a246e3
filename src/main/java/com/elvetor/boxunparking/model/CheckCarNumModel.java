/*
 * Checks a plate number with the server off the main thread and reports the answer to
 * CheckCarNumPresenter on the main thread.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.BXObserver;
import com.elvetor.boxunparking.http.response.BXResponse;
import com.elvetor.boxunparking.model.api.CheckCarNumApi;
import com.elvetor.boxunparking.presenter.CheckCarNumPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CheckCarNumModel extends BaseModel<CheckCarNumApi> {
    private CheckCarNumPresenter presenter;

    /**
     * All requests use this instance built from the inherited NEW_BUILDER.
     */
    private CheckCarNumApi checkCarNumApi = NEW_BUILDER.build().create(CheckCarNumApi.class);

    public CheckCarNumModel(CheckCarNumPresenter presenter) {
        super(CheckCarNumApi.class);
        this.presenter = presenter;
    }

    public void checkCarNum(String carNum){
        checkCarNumApi.checkCarNum(carNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        if (presenter!=null){
                            // Success forwards only the reply's message text; no other field of
                            // the BXResponse reaches the presenter.
                            presenter.onCheckSuccess(response.getMessage());
                        }
                    }

                    @Override
                    protected void onErr(String errorCode, String message) {
                        if (presenter!=null){
                            // Error code and message arrive as Strings and are passed through
                            // unchanged; nothing is reported if presenter is null.
                            presenter.onCheckFailed(errorCode,message);
                        }
                    }
                });
    }

}
