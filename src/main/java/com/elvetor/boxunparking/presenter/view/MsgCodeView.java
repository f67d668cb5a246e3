/*
 * Result of a message code request, with a string code on failure.
 */
package com.elvetor.boxunparking.presenter.view;

public interface MsgCodeView {

    public void onRequestMsgCodeSuccess();
    public void onRequestMsgCodeFailed(String code , String errInfo);

}
