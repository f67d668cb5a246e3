/*
 * Callbacks for a list of wallet details, with separate success and failure pairs for refreshing
 * the list and for loading more items.
 */
package com.elvetor.boxunparking.presenter.view;

import com.elvetor.boxunparking.model.entity.Details;

import java.util.List;

public interface WalletDetailsView {
    void onRefreshListSuccess(List<Details> data);

    void onRefreshListFailed(String code, String msg);

    void onLoadMoreListSuccess(List<Details> data);

    void onLoadMoreListFailed(String code, String msg);
}
