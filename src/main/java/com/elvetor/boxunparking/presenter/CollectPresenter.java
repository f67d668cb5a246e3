/*
 * Presenter that loads collect data for a CollectView. loadData shows loading and subscribes to
 * the data-read request. It then hands the CollectModel or the failure message to the view and
 * hides loading in onFinish.
 */
package com.elvetor.boxunparking.presenter;

import com.elvetor.boxunparking.base.BasePresenter;
import com.elvetor.boxunparking.model.CollectModel;
import com.elvetor.boxunparking.retrofit.ApiCallback;
import com.elvetor.boxunparking.view.CollectView;

public class CollectPresenter extends BasePresenter<CollectView> {
    public CollectPresenter(CollectView view) {
        attachView(view);
    }

    /**
     * cityId goes out as the type query parameter, so loadData("a") requests data/read?type=a.
     */
    public void loadData(String cityId){
        mvpView.showLoading();
    addSubscription(apiStores.loadData(cityId),new ApiCallback<CollectModel>() {
        @Override
        public void onSuccess(CollectModel model) {
            mvpView.getDataSuccess(model);
        }

        @Override
        public void onFailure(String msg) {
            mvpView.getDataFail(msg);
        }

        @Override
        public void onFinish() {
            mvpView.hideLoading();
        }
    });
    }
}
