/*
 * Result of a car number check, returning the checked number on success.
 */
package com.elvetor.boxunparking.presenter.view;

public interface CheckCarNumView {

    void onCheckSuccess(String carNum);

    void onCheckFailed(String code , String errInfo);

}
