/*
 * Loads one page of the current user's wallet detail list and routes every outcome by page number.
 * Page 1 goes to the presenter's refresh callbacks and any other page to its load-more callbacks.
 * A success response that is not a WalletDetailsResponse is reported as a failure with code "-1".
 * All callbacks run on the main thread and do nothing when the presenter is null.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.BXObserver;
import com.elvetor.boxunparking.http.response.BXResponse;
import com.elvetor.boxunparking.http.response.WalletDetailsResponse;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.api.WalletDetailApi;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.WalletDetailsPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class WalletDetailsModel extends BaseModel<WalletDetailApi> {
    private WalletDetailApi walletDetailApi;
    private WalletDetailsPresenter presenter;

    public WalletDetailsModel(WalletDetailsPresenter presenter) {
        super(WalletDetailApi.class);
        this.walletDetailApi = NEW_BUILDER.build().create(WalletDetailApi.class);
        this.presenter = presenter;
    }

    /**
     * page is final because the observer reads it later to pick a callback. page + "" sends it as
     * a decimal string, so 2 becomes "2". type is forwarded unchanged.
     */
    public void loadWalletDetails(final int page, String type) {
        Observable<WalletDetailsResponse> walletDetails = walletDetailApi.getWalletDetail(Me.info().id, page + "", type);
        walletDetails.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {

                    @Override
                    protected void onSuccess(BXResponse response) {
                        LogUtils.d("钱包明细信息" + response.toString());
                        if (presenter != null) {
                            // BXObserver hands over the base BXResponse type, so the subtype must
                            // be checked before the list can be read.
                            if (response instanceof WalletDetailsResponse) {
                                WalletDetailsResponse walletDetailsResponse = (WalletDetailsResponse) response;
                                // Example: page 1 goes to onRefreshListSuccess, while page 3 goes
                                // to onLoadMoreListSuccess with that page's list.
                                if (page == 1) {
                                    presenter.onRefreshListSuccess(walletDetailsResponse.getList());
                                } else {
                                    presenter.onLoadMoreListSuccess(walletDetailsResponse.getList());
                                }
                            } else {
                                if (page == 1) {
                                    // "-1" with a fixed message is a locally chosen code for a
                                    // response of the wrong type. It follows the same page rule as
                                    // a server error.
                                    presenter.onRefreshListFailed("-1", "数据结构异常");
                                } else {
                                    presenter.onLoadMoreListFailed("-1", "数据结构异常");
                                }
                            }

                        }
                    }

                    @Override
                    protected void onErr(String errorCode, String errorMsg) {
                        if (presenter != null) {
                            // Errors use the same page rule as successes, so a failed first page
                            // and a failed later page reach different presenter methods.
                            if (page == 1) {
                                // The server message is passed on with the server error code.
                                presenter.onRefreshListFailed(errorCode, errorMsg);
                            } else {
                                presenter.onLoadMoreListFailed(errorCode, errorMsg);
                            }
                        }
                    }
                });
    }
}
