/*
 * Inspection order detail result: a CheckOrder or an int error code.
 */
package com.elvetor.boxunparking.presenter.view;

import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;

public interface InspectOrderDetailView {
    void onGetOrderDetailSuccess(CheckOrder order);
    void onGetOrderDetailFailed(int errCode , String errInfo);
}
