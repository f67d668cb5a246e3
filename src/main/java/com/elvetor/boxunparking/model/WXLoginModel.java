/*
 * Exchanges a WeChat login code for user info through the login API, then hands the result or the
 * error strings to the presenter on the main thread.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.BXWXLoginObserver;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.api.WXLoginApi;
import com.elvetor.boxunparking.model.entity.WechatUserInfoModel;
import com.elvetor.boxunparking.presenter.WXLoginPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class WXLoginModel extends BaseModel<WXLoginApi> {
    private WXLoginApi wxLoginApi;
    private WXLoginPresenter wxLoginPresenter;

    public WXLoginModel(WXLoginPresenter presenter) {
        super(WXLoginApi.class);
        this.wxLoginApi = NEW_BUILDER.build().create(WXLoginApi.class);
        this.wxLoginPresenter = presenter;
    }

    /**
     * The code is sent to the API unchanged. The request runs on the io scheduler and both
     * callbacks run on the Android main thread.
     */
    public void onWXLogin(String code) {
        Observable<WechatUserInfoModel> wexResponseObservable = wxLoginApi.doWXLogin(code);
        wexResponseObservable.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXWXLoginObserver() {

                    @Override
                    protected void onSuccess(WechatUserInfoModel response) {
                        LogUtils.e("微信登录结果：" + response);
                        if (wxLoginPresenter != null) {
                            // Skipped when the model was built with a null presenter.
                            wxLoginPresenter.onWXLoginSuccess(response);
                        }
                    }

                    @Override
                    protected void onErr(String errorCode, String errorMsg) {
                        if (wxLoginPresenter != null) {
                            wxLoginPresenter.onWXLoginFailure(errorCode, errorMsg);
                        }
                    }
                });
    }
}
