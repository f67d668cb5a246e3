/*
 * Callbacks for SMS login, covering code requests, login progress and a disable-submit hint.
 */
package com.elvetor.boxunparking.presenter.view;

public interface MsgLoginView {

    public void onDisableSubmit(String msg);
    public void onRequestMsgCodeSuccess();
    public void onRequestMsgCodeFailed(String code , String errInfo);

    public void onLoginStart();
    public void onLoginSuccess();
    public void onLoginFail(String errInfo);

}
