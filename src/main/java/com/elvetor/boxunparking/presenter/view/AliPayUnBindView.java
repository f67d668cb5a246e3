/*
 * Callbacks for an Alipay unbind attempt, with an int error code on failure.
 */
package com.elvetor.boxunparking.presenter.view;

public interface AliPayUnBindView {
    void onUnBindSuccess();
    void onUnBindFailed(int errCode , String errInfo);
}
