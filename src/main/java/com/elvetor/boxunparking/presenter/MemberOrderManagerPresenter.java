/*
 * Lists, pages and deletes a member's orders by relaying each request to a MemberOrderManagerModel
 * built with this presenter, and passing results on to the MemberOrderManagerView through the on…
 * methods. Refresh and load-more have separate success and failure paths, each tagged with the
 * status of the list it belongs to, so the view can route a result to the right list.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.MemberOrderManagerModel;
import com.elvetor.boxunparking.model.api.MemberOrderManagerApi;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;
import com.elvetor.boxunparking.presenter.view.MemberOrderManagerView;

import java.util.List;

/**
 * 年检订单管理
 */

public class MemberOrderManagerPresenter extends BasePresenter {
    private MemberOrderManagerModel model;
    private MemberOrderManagerView view;

    public MemberOrderManagerPresenter(Context context, MemberOrderManagerView view) {
        super(context);
        this.view = view;
        model = new MemberOrderManagerModel(MemberOrderManagerApi.class, this);
    }

    public void delOrder(String orderNo) {
        model.delOrder(orderNo);
    }

    /**
     * Picks one of five model loads by status: 0 all, 1 wait-pay, 2 wait-pick, 3 checking, 4
     * finish. For example, status 3 with page 1 calls loadCheckingList(plateNo, 1). Any other
     * status issues no request, so no callback follows.
     */
    public void queryList(int status, String plateNo, int page) {
        switch (status) {
            case 0:
                model.loadAllList(plateNo, page);
                break;
            case 1:
                model.loadWaitPayList(plateNo, page);
                break;
            case 2:
                model.loadWaitPickList(plateNo, page);
                break;
            case 3:
                model.loadCheckingList(plateNo, page);
                break;
            case 4:
                model.loadFinishList(plateNo, page);
                break;
            default:
                break;
        }
    }

    /**
     * Unlike queryList, the status goes to the model unmapped.
     */
    public void loadMoreList(int status, String plateNo, int page) {
        model.loadMoreList(status, plateNo, page);
    }

    public void onRefreshListSuccess(int status, List<CheckOrder> list) {
        // A result that arrives with no view is dropped; every relay below follows this rule.
        if (view != null)
            view.onRefreshListSuccess(status, list);
    }

    public void onRefreshListFailed(int status, int code, String message) {
        if (view != null)
            view.onRefreshListFailed(status, code, message);
    }

    public void onLoadMoreListSuccess(int status, List<CheckOrder> list) {
        if (view != null)
            view.onLoadMoreListSuccess(status, list);
    }

    public void onLoadMoreListFailed(int status, String message) {
        if (view != null)
            view.onLoadMoreListFailed(status, message);
    }

    public void onDelOrderSuccess(String orderNo) {
        if (view != null)
            view.onDelOrderSuccess(orderNo);
    }

    public void onDelOrderFailed(int code, String message) {
        if (view != null)
            view.onDelOrderFailed(code, message);
    }
}
