/*
 * Sends a phone number, its validation code, a WeChat open id and an invitation code to the bind
 * API in one map. The returned user info, or the error strings, go to the presenter on the main
 * thread.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.BXWXLoginObserver;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.api.WXThirdBindApi;
import com.elvetor.boxunparking.model.entity.WechatUserInfoModel;
import com.elvetor.boxunparking.presenter.WXThirdBindPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class WXThirdBindModel extends BaseModel<WXThirdBindApi> {
    private WXThirdBindApi wxThirdBindApi;
    private WXThirdBindPresenter wxThirdBindPresenter;

    public WXThirdBindModel(WXThirdBindPresenter presenter) {
        super(WXThirdBindApi.class);
        this.wxThirdBindApi = NEW_BUILDER.build().create(WXThirdBindApi.class);
        this.wxThirdBindPresenter = presenter;
    }

    public void onWXBind(String userPhone, String validateCode, String wxOpenId, String invitationCode) {
        // Keys are the field names the API receives, and the key order differs from the argument
        // order: validateCode goes under "code" and userPhone under "phone". HashMap accepts null
        // values, so a null argument still adds its key.
        Map<String, String> param = new HashMap<>();
        param.put("code", validateCode);
        param.put("phone", userPhone);
        param.put("wxOpenId", wxOpenId);
        param.put("invitationCode", invitationCode);
        // Binding returns the same WechatUserInfoModel type as login, so the presenter gets the
        // same user data shape from either path.
        Observable<WechatUserInfoModel> wexGbindObservable = wxThirdBindApi.doWXBind(param);
        wexGbindObservable.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXWXLoginObserver() {

                    @Override
                    protected void onSuccess(WechatUserInfoModel response) {
                        LogUtils.e("绑定成功结果：" + response);
                        if (wxThirdBindPresenter != null) {
                            // Skipped when the model was built with a null presenter.
                            wxThirdBindPresenter.onWXBindSuccess(response);
                        }
                    }

                    @Override
                    protected void onErr(String errorCode, String errorMsg) {
                        if (wxThirdBindPresenter != null) {
                            // The error strings come from BXWXLoginObserver and are passed on as
                            // they are.
                            wxThirdBindPresenter.onWXBindFailure(errorCode, errorMsg);
                        }
                    }
                });
    }
}
