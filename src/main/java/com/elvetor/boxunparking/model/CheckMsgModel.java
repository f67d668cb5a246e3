/*
 * Submits a phone number and its code for checking and reports pass or fail to CheckMsgPresenter
 * on the main thread.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.BXObserver;
import com.elvetor.boxunparking.http.response.BXResponse;
import com.elvetor.boxunparking.model.api.CheckMsgApi;
import com.elvetor.boxunparking.presenter.CheckMsgPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CheckMsgModel extends BaseModel<CheckMsgApi> {
    private CheckMsgPresenter presenter;

    private CheckMsgApi checkMsgApi = NEW_BUILDER.build().create(CheckMsgApi.class);

    public CheckMsgModel(CheckMsgPresenter presenter) {
        super(CheckMsgApi.class);
        this.presenter = presenter;
    }

    public void CheckMsg(String message,String phone) {
        // Arguments go in the order message, phone, then the fixed value "3"; swapping the first
        // two would put each value in the other's slot.
        checkMsgApi.checkPhoneAndCode(message,phone,"3")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        if (presenter!=null){
                            presenter.onCheckMsgSuccess();
                        }
                    }

                    @Override
                    protected void onErr(String errorCode, String message) {
                        if (presenter!=null){
                            presenter.onCheckMsgFailed(errorCode,message);
                        }
                    }
                });
    }
}
