/*
 * Callbacks for an Alipay bind attempt, with an int error code on failure.
 */
package com.elvetor.boxunparking.presenter.view;

public interface AliPayBindView {

    void onBindSuccess();
    void onBindFailed(int errCode , String errInfo);

}
