/*
 * Sends changed order details as a key-value map and reports success or failure to
 * EditOrderInfoPresenter on the main thread. It uses InspectBaseObserver, whose error code is an
 * int, and turns that code into a String before passing it on.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.InspectBaseObserver;
import com.elvetor.boxunparking.http.response.InspectBaseResponse;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.api.EditOrderInfoApi;
import com.elvetor.boxunparking.presenter.EditOrderInfoPresenter;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class EditOrderInfoModel extends BaseModel<EditOrderInfoApi> {
    private EditOrderInfoPresenter presenter;

    private EditOrderInfoApi editOrderInfoApi = NEW_BUILDER.build().create(EditOrderInfoApi.class);

    /**
     * The class given here goes only to the superclass; requests go through editOrderInfoApi,
     * which is always created from EditOrderInfoApi.class.
     */
    public EditOrderInfoModel(Class<EditOrderInfoApi> serviceClass, EditOrderInfoPresenter presenter) {
        super(serviceClass);
        this.presenter = presenter;
    }

    public void onEditOrder(String driverName, String hpzl, String id, String phone, String shijian) {
        // Arguments map to request keys: driverName to contactPerson, hpzl to licenseCode, id to
        // orderId, phone to personTel and shijian to scheduleDate.
        Map<String,String> params = new HashMap<>();
        params.put("contactPerson",driverName);
        params.put("licenseCode",hpzl);
        params.put("orderId",id);
        params.put("personTel",phone);
        params.put("scheduleDate",shijian);
        // The full map is logged as JSON at debug level before the request is built.
        LogUtils.d("---->修改订单参数:"+new Gson().toJson(params));
        editOrderInfoApi.onEditOrder(params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InspectBaseObserver() {
                    @Override
                    protected void onSuccess(InspectBaseResponse response) {
                        if (presenter!=null){
                            // The reply body is not passed on; the presenter learns only that
                            // InspectBaseObserver reported success.
                            presenter.onEditSuccess();
                        }
                    }

                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter!=null){
                            // The int code becomes its decimal text, e.g. 500 becomes "500".
                            presenter.onEditFailed(String.valueOf(code),message);
                        }
                    }
                });
    }


}
