/*
 * Callbacks for a paged member order list: refresh, load-more and deletion. Both list successes
 * include the total page count.
 */
package com.elvetor.boxunparking.presenter.view;

import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;

import java.util.List;

public interface MemberOrderManagerView {

    void onRefreshListSuccess(int totalPage , List<CheckOrder> page);
    /**
     * Only the refresh failure carries an HTTP status code in addition to errCode.
     */
    void onRefreshListFailed(int errCode , int httpCode , String errInfo);

    void onLoadMoreListSuccess(int totalPage , List<CheckOrder> page);
    void onLoadMoreListFailed(int errCode , String errInfo);

    void onDelOrderSuccess(String orderId);
    void onDelOrderFailed(int errCode , String errInfo);
}
