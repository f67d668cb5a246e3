/*
 * Requests an SMS verification code for a phone number through MsgCodeApi and reports success or
 * failure to a MsgCodePresenter. The two overloads differ only in whether an extra code value is
 * sent. Both run on the io scheduler and call back on the Android main thread.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.BXObserver;
import com.elvetor.boxunparking.http.response.BXResponse;
import com.elvetor.boxunparking.model.api.MsgCodeApi;
import com.elvetor.boxunparking.presenter.MsgCodePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MsgCodeModel extends BaseModel<MsgCodeApi> {

    private MsgCodePresenter presenter;
    private MsgCodeApi msgCodeApi;


    public MsgCodeModel(MsgCodePresenter presenter) {
        super(MsgCodeApi.class);
        // The API proxy is built from the shared NEW_BUILDER for MsgCodeApi.
        msgCodeApi = NEW_BUILDER.build().create(MsgCodeApi.class);
        this.presenter = presenter;
    }

    /**
     * Sends both phone and code to the two-argument sendMsg endpoint.
     */
    public void requestMsgCode(final String phone, String code) {
        msgCodeApi.sendMsg(phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        if (presenter != null) presenter.onRequestMsgCodeSuccess();
                    }

                    @Override
                    protected void onErr(String code, String message) {
                        // BXObserver reports errors with a String code, so this model passes
                        // string codes on rather than the integers the order models use.
                        if (presenter != null) presenter.onRequestMsgCodeFailed(code, message);
                    }
                });
    }

    /**
     * Same callbacks as the overload above, but calls the one-argument sendMsg endpoint.
     */
    public void requestMsgCode(String phone) {
        msgCodeApi.sendMsg(phone).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        if (presenter != null) presenter.onRequestMsgCodeSuccess();
                    }

                    @Override
                    protected void onErr(String code, String message) {
                        if (presenter != null) presenter.onRequestMsgCodeFailed(code, message);
                    }
                });
    }


}
