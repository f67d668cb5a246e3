/*
 * Pay order result, with the pay type given on both success and failure.
 */
package com.elvetor.boxunparking.presenter.view;

import com.elvetor.boxunparking.model.entity.result.PayInfo;

public interface OrderPayView {
    void getPayOrderSuccess(int payType, PayInfo payInfo);
    void getPayOrderFailed(int payType, String errInfo);
}
