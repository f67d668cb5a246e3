/*
 * Fetches one inspection order by id through the inherited api, built with WebApp.NEW_INTERFACE.
 * It passes the resulting CheckOrder, or the error, to InspectOrderDetailPresenter on the main
 * thread.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.InspectBaseObserver;
import com.elvetor.boxunparking.http.response.InspectBaseResponse;
import com.elvetor.boxunparking.model.api.InspectOrderDetailApi;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;
import com.elvetor.boxunparking.presenter.InspectOrderDetailPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class InspectOrderDetailModel extends BaseModel<InspectOrderDetailApi> {
    /**
     * Null is allowed; in that case both callbacks skip the presenter.
     */
    private InspectOrderDetailPresenter reserveInspectPresenter;

    public InspectOrderDetailModel(Class<InspectOrderDetailApi> aClass, InspectOrderDetailPresenter reserveInspectPresenter) {
        super(aClass, WebApp.NEW_INTERFACE);
        this.reserveInspectPresenter = reserveInspectPresenter;
    }

    /**
     * order_id goes to onGetOrderInfo unchanged; no null or empty check is made here.
     */
    public void getOrderDetail(final String order_id) {
        // The subscription runs on an io thread, and the results are observed on the main thread.
        api.onGetOrderInfo(order_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InspectBaseObserver<CheckOrder>() {
            @Override
            protected void onSuccess(InspectBaseResponse<CheckOrder> response) {
                if (reserveInspectPresenter != null)
                    reserveInspectPresenter.onGetOrderDetailSuccess(response.getResult());
            }

            @Override
            protected void onErr(int code, String msg) {
                if (reserveInspectPresenter != null)
                    reserveInspectPresenter.onGetOrderDetailFailed(code, msg);
            }
        });
    }
}
