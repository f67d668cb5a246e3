/*
 * Result of a message check: success, or a string code and message.
 */
package com.elvetor.boxunparking.presenter.view;

public interface CheckMsgView {

    void onCheckMsgSuccess();
    void onCheckMsgFailed(String code , String errInfo);

}
