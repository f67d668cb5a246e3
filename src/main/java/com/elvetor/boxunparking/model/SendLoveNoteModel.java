/*
 * Sends a love note to the server: the three text arguments are packed into a string map and
 * posted on an IO thread, and the outcome goes back to the presenter on the Android main thread
 * through its success or failure callback.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.BXObserver;
import com.elvetor.boxunparking.http.response.BXResponse;
import com.elvetor.boxunparking.model.api.SendLoveNoteApi;
import com.elvetor.boxunparking.presenter.SendLoveNotePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送爱心纸条Model
 */

public class SendLoveNoteModel extends BaseModel<SendLoveNoteApi> {

    private SendLoveNoteApi sendLoveNoteApi;
    private SendLoveNotePresenter presenter;

    public SendLoveNoteModel(SendLoveNotePresenter presenter) {
        super(SendLoveNoteApi.class);
        sendLoveNoteApi = NEW_BUILDER.build().create(SendLoveNoteApi.class);
        this.presenter = presenter;
    }

    /**
     * @param message1  留言1
     * @param message2  留言2
     * @param codeType  类型
     */
    public void onSendLoveNote(String message1, String message2, String codeType) {
        // Keys message1, message2 and codeType are the field names sent to the server; a null
        // argument is stored as a null value, since HashMap accepts null values.
        Map<String, String> map = new HashMap<>();
        map.put("message1", message1);
        map.put("message2", message2);
        map.put("codeType", codeType);
        sendLoveNoteApi.onSendLoveNote(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        // Both callbacks run on the main thread because of observeOn, and the null
                        // check means a model built with a null presenter simply drops the result.
                        if (presenter != null) {
                            presenter.onSendLoveNoteSuccess();
                        }
                    }

                    @Override
                    protected void onErr(String errCode, String errMessage) {
                        if (presenter != null) {
                            presenter.onSendLoveNoteFailed(errCode, errMessage);
                        }
                    }
                });
    }
}
