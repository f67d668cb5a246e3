/*
 * Result of a deposit, returning flow and order numbers.
 */
package com.elvetor.boxunparking.presenter.view;

public interface DepositView {
    void onDepositSuccess(String flowNum, String orderNum);

    void onDepositFailed(String code, String errInfo);
}
