/*
 * Sends single order actions for a member through MemberOrderApi: counting a worker's orders,
 * cancelling an order and deleting one. Each result goes to a MemberOrderPresenter. Every request
 * runs on the io scheduler, its callbacks arrive on the Android main thread, and every callback is
 * skipped when the presenter is null.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.BaseObserver;
import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.model.api.MemberOrderApi;
import com.elvetor.boxunparking.model.entity.result.IDResult;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.MemberOrderPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class MemberOrderModel extends BaseModel<MemberOrderApi> {

    private MemberOrderApi memberOrderApi;

    private MemberOrderPresenter presenter;

    public MemberOrderModel(Class<MemberOrderApi> clz, MemberOrderPresenter presenter) {
        super(clz);
        // The API proxy comes from the shared NEW_BUILDER; clz is only passed to the superclass.
        memberOrderApi = NEW_BUILDER.build().create(MemberOrderApi.class);
        this.presenter = presenter;
    }

    /**
     * 查询订单数量
     *
     * @param workerId
     */
    public void queryWorkCount(String workerId) {
        memberOrderApi.queryWorkerCount(workerId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Integer>() {
                    @Override
                    protected void onSuccess(BaseResponse<Integer> response) {
                        // Unboxes the Integer result with intValue(), so the callback receives a
                        // primitive count.
                        if (presenter != null) presenter.onQueryCountSuccess(response.getResult().intValue());
                    }

                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) presenter.onQueryCountFailed(code, message);
                    }
                });
    }

    /**
     * 取消订单
     *
     * @param orderId
     */
    public void cancelOrder(String orderId) {
        // Sends the request as a string map with two keys: userId, taken from the signed-in user
        // at call time, and orderId.
        Map<String, String> params = new HashMap<>();
        params.put("userId", Me.info().id);
        params.put("orderId", orderId);
        memberOrderApi.cancelOrder(params).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<IDResult>() {
                    @Override
                    protected void onSuccess(BaseResponse<IDResult> response) {
                        // Passes on the id found in the returned IDResult rather than the orderId
                        // argument.
                        if (presenter != null)
                            presenter.onCancelOrderSuccess(response.getResult().getId());
                    }

                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) presenter.onCancelOrderFailed(code, message);
                    }
                });
    }

    public void delOrder(final String orderId) {
        memberOrderApi.delOrder(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        // Echoes the orderId argument, since the response body is not read.
                        if (presenter != null) presenter.onDelOrderSuccess(orderId);
                    }

                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) presenter.onDelOrderFailed(code, message);
                    }
                });
    }
}
