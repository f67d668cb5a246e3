/*
 * Result of loading the order-complete form, with a string error code.
 */
package com.elvetor.boxunparking.presenter.view;

import com.elvetor.boxunparking.http.response.OrderCompleteResponse;

public interface OrderCompleteView {

    void onLoadCompleteFormSuccess(OrderCompleteResponse response);
    void onLoadCompleteFormFailed(String errorCode, String errInfo);

}
