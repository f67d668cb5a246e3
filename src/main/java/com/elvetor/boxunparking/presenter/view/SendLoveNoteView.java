/*
 * Result of sending a note: success, or a string code and message.
 */
package com.elvetor.boxunparking.presenter.view;

public interface SendLoveNoteView {

    void onSendLoveNoteSuccess();
    void onSendLoveNoteFailed(String code , String errInfo);

}
