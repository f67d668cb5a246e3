/*
 * Fetches the home banner list through the base-class api, built with WebApp.NEW_INTERFACE. It
 * hands either the list or the error code and message to HomeBannerPresenter on the main thread.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.InspectBaseObserver;
import com.elvetor.boxunparking.http.response.InspectBaseResponse;
import com.elvetor.boxunparking.model.api.HomeBannerApi;
import com.elvetor.boxunparking.model.entity.HotInfo;
import com.elvetor.boxunparking.presenter.HomeBannerPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HomeBannerModel extends BaseModel<HomeBannerApi> {
    /**
     * May be null; each callback checks it, so a null presenter drops the response silently.
     */
    private HomeBannerPresenter reserveInspectPresenter;

    public HomeBannerModel(Class<HomeBannerApi> aClass, HomeBannerPresenter reserveInspectPresenter) {
        super(aClass, WebApp.NEW_INTERFACE);
        this.reserveInspectPresenter = reserveInspectPresenter;
    }

    public void getHomeBanner() {
        // The request runs on an io thread, and observeOn moves the callbacks to the main thread,
        // so the presenter methods run there.
        api.getHomeBanner().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InspectBaseObserver<List<HotInfo>>() {
                    @Override
                    protected void onSuccess(InspectBaseResponse<List<HotInfo>> response) {
                        if (reserveInspectPresenter != null)
                            reserveInspectPresenter.onHomeBannerSuccess(response.getResult());
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        if (reserveInspectPresenter != null)
                            reserveInspectPresenter.onHomeBannerFailed(code, msg);
                    }
                });
    }
}
