package com.elvetor.boxunparking.presenter.view;

public interface MemberOrderDetailView {

    /**
     * Callbacks for an order detail screen covering a count query, deletion and cancellation.
     * Deletion and cancellation return the affected order id.
     */
    void onQueryCountSuccess(int count);
    void onQueryCountFailed(int errCode, String errInfo);
    void onDelOrderSuccess(String orderId);
    void onDelOrderFailed(int errCode, String errInfo);
    void onCancelOrderSuccess(String orderId);
    void onCancelOrderFailed(int errCode, String errInfo);

}
