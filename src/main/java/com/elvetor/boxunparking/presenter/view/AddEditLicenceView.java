/*
 * Reports a licence submit result: the saved Auto, or a string error code and message.
 */
package com.elvetor.boxunparking.presenter.view;

import com.elvetor.boxunparking.model.entity.Auto;

public interface AddEditLicenceView {
    void onSubmitSuccess(Auto auto);
    void onSubmitFailed(String code , String errInfo);
}
