/*
 * Loads the home carousel through a service built from NEW_BUILDER and reports to
 * IndexMemberPresenter on the main thread. On failure the presenter is first told of the error and
 * then handed a null list.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.BXObserver;
import com.elvetor.boxunparking.http.response.BXResponse;
import com.elvetor.boxunparking.http.response.BannersResponse;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.api.IndexApi;
import com.elvetor.boxunparking.presenter.IndexMemberPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class IndexMemberModel extends BaseModel<IndexApi> {

    private IndexMemberPresenter presenter;

    /**
     * Separate service instance; loadBanners uses it, not the inherited api field.
     */
    private IndexApi indexApi = NEW_BUILDER.build().create(IndexApi.class);

    public IndexMemberModel(Class<IndexApi> aClass, IndexMemberPresenter presenter) {
        super(aClass);
        this.presenter = presenter;
    }

    /**
     * 轮播图
     */
    public final void loadBanners() {
        indexApi.loadBanners()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        // BXObserver delivers a general BXResponse. Only a BannersResponse is
                        // acted on; any other type is ignored without notifying the presenter.
                        if (response instanceof BannersResponse) {
                            BannersResponse bannersResponse = (BannersResponse) response;
                            LogUtils.e("轮播图:" + bannersResponse.toString());
                            // A null carousel list also produces no callback, so the presenter
                            // hears nothing in that case.
                            if (bannersResponse.getCarouselList() != null && presenter != null) {
                                presenter.onLoadBannerSuccess(bannersResponse.getCarouselList());
                            }
                        }
                    }

                    @Override
                    protected void onErr(String code, String msg) {
                        if (presenter != null) {
                            // The failure is reported first and onLoadBannerSuccess(null) follows
                            // it, so the presenter's success handler has to accept a null list.
                            presenter.onLoadBannerFailed(code, msg);
                            presenter.onLoadBannerSuccess(null);
                        }
                    }
                });
    }
}
