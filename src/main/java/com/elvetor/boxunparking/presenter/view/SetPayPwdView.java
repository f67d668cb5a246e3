/*
 * Callbacks for setting a payment password: sending the message, then updating the password.
 */
package com.elvetor.boxunparking.presenter.view;

public interface SetPayPwdView {
    void onSendMsgSuccess();

    void onSendMsgFailed(String code, String errInfo);

    void onUpdatePwdSuccess();

    void onUpdatePwdFailed(String code, String errInfo);
}
