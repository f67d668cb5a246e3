/*
 * Result of an order info edit, with a string code on failure.
 */
package com.elvetor.boxunparking.presenter.view;

public interface EditOrderInfoView {
    void onEditSuccess();
    void onEditFailed(String code, String errInfo);
}
