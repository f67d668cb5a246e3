/*
 * Loads the home page banner list through HomeBannerModel and shows it in HomeBannerView. The
 * model is created with HomeBannerApi and this presenter, and the two result methods forward the
 * banner list, or an int error code and message, to the view.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.HomeBannerModel;
import com.elvetor.boxunparking.model.api.HomeBannerApi;
import com.elvetor.boxunparking.model.entity.HotInfo;
import com.elvetor.boxunparking.presenter.view.HomeBannerView;

import java.util.List;

public class HomeBannerPresenter extends BasePresenter{


    private HomeBannerModel reserveInspectModel;
    private HomeBannerView reserveInspectView;

    public HomeBannerPresenter(Context context, HomeBannerView reserveInspectView) {
        super(context);
        this.reserveInspectView = reserveInspectView;
        reserveInspectModel = new HomeBannerModel(HomeBannerApi.class, this);
    }

    public void getHomeBanner() {
        // Takes no arguments; the list comes back through onHomeBannerSuccess or
        // onHomeBannerFailed.
        reserveInspectModel.getHomeBanner();
    }

    public void onHomeBannerSuccess(List<HotInfo> result){
        // The view is set only in the constructor, so this skips only a view that was null there.
        if (reserveInspectView != null) {
            reserveInspectView.onHomeBannerSuccess(result);
        }
    }

    public void onHomeBannerFailed(int errCode , String errMsg){
        if (reserveInspectView != null) {
            reserveInspectView.onHomeBannerFailed(errCode, errMsg);
        }
    }
}
