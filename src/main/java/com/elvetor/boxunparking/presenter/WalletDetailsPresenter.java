/*
 * Loads wallet transaction details page by page. Requests go to WalletDetailsModel, which is built
 * with this presenter. Results come back on two paths, refresh and load-more, each with a success
 * and a failure callback. Each callback reaches the WalletDetailsView only when that view is
 * non-null.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.WalletDetailsModel;
import com.elvetor.boxunparking.model.entity.Details;
import com.elvetor.boxunparking.presenter.view.WalletDetailsView;

import java.util.List;

public class WalletDetailsPresenter extends BasePresenter {

    private WalletDetailsModel model;
    private WalletDetailsView walletDetailsView;

    public WalletDetailsPresenter(Context ctx, WalletDetailsView view) {
        super(ctx);
        this.walletDetailsView = view;
        model = new WalletDetailsModel(this);
    }

    public void loadWalletDetails(int page, String type) {
        // The page number and type string go to the model as given. The model's result lands in
        // either the refresh or the load-more callbacks.
        model.loadWalletDetails(page, type);
    }

    /**
     * Refresh results are kept apart from load-more results, so the view can replace its list here
     * rather than append to it.
     */
    public void onRefreshListSuccess(List<Details> details) {
        if (walletDetailsView != null) {
            walletDetailsView.onRefreshListSuccess(details);
        }
    }

    public void onRefreshListFailed(String code, String msg) {
        if (walletDetailsView != null) {
            walletDetailsView.onRefreshListFailed(code,msg);
        }
    }

    /**
     * Load-more success passes the next page's Details list to the view as received.
     */
    public void onLoadMoreListSuccess(List<Details> details) {
        if (walletDetailsView != null) {
            walletDetailsView.onLoadMoreListSuccess(details);
        }
    }

    public void onLoadMoreListFailed(String code, String msg) {
        if (walletDetailsView != null) {
            walletDetailsView.onLoadMoreListFailed(code,msg);
        }
    }


}
