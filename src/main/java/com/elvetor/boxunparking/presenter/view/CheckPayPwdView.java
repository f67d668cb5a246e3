/*
 * Result of a payment password check, with a string error code.
 */
package com.elvetor.boxunparking.presenter.view;

public interface CheckPayPwdView {

    void onCheckSuccess();
    void onCheckFailed(String code , String errInfo);

}
