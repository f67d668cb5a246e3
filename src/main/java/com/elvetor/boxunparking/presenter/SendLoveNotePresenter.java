/*
 * Sends a note for an order, with a name and a phone, through SendLoveNoteModel and relays success
 * or failure to a SendLoveNoteView.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.SendLoveNoteModel;
import com.elvetor.boxunparking.presenter.view.SendLoveNoteView;

public class SendLoveNotePresenter extends BasePresenter {
    private SendLoveNoteView view;
    private SendLoveNoteModel model;

    public SendLoveNotePresenter(Context mContext, SendLoveNoteView view) {
        super(mContext);
        this.view = view;
        model = new SendLoveNoteModel(this);
    }

    /**
     * Despite the on prefix, this issues the request; the two methods below are the result relays.
     */
    public void onSendLoveNote(String orderNo, String name, String phone) {
        model.onSendLoveNote(orderNo, name, phone);
    }

    public void onSendLoveNoteSuccess() {
        if (view != null)
            view.onSendLoveNoteSuccess();
    }

    public void onSendLoveNoteFailed(String errorCode, String errorMessage) {
        if (view != null) {
            view.onSendLoveNoteFailed(errorCode, errorMessage);
        }
    }
}
