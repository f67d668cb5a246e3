/*
 * Loads the hot-info list through the inherited api, configured with WebApp.NEW_INTERFACE. It
 * reports either the list or the failure code and message to HotInfoPresenter.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.InspectBaseObserver;
import com.elvetor.boxunparking.http.response.InspectBaseResponse;
import com.elvetor.boxunparking.model.api.HotInfoApi;
import com.elvetor.boxunparking.model.entity.HotInfo;
import com.elvetor.boxunparking.presenter.HotInfoPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HotInfoModel extends BaseModel<HotInfoApi> {
    /**
     * Optional presenter; when it is null, both success and failure results are discarded.
     */
    private HotInfoPresenter reserveInspectPresenter;

    public HotInfoModel(Class<HotInfoApi> aClass, HotInfoPresenter reserveInspectPresenter) {
        super(aClass, WebApp.NEW_INTERFACE);
        this.reserveInspectPresenter = reserveInspectPresenter;
    }

    public void getHotInfo() {
        // The network work is subscribed on an io thread and observed on the Android main thread,
        // so both presenter callbacks arrive there.
        api.getHotInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InspectBaseObserver<List<HotInfo>>() {
                    @Override
                    protected void onSuccess(InspectBaseResponse<List<HotInfo>> response) {
                        if (reserveInspectPresenter != null)
                            reserveInspectPresenter.onHotInfoSuccess(response.getResult());
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        if (reserveInspectPresenter != null)
                            reserveInspectPresenter.onHotInfoFailed(code, msg);
                    }
                });
    }
}
