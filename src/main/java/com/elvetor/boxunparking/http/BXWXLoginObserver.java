package com.elvetor.boxunparking.http;

import com.elvetor.boxunparking.model.entity.WechatUserInfoModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a WeChat login or bind reply; every reply goes to onSuccess, whose caller reads its
 * state, and only a failed request is an error.
 */
public abstract class BXWXLoginObserver implements Observer<WechatUserInfoModel> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(WechatUserInfoModel response) {
        onSuccess(response);
    }

    @Override
    public void onError(Throwable e) {
        Http.onFailure(e);
        onErr(BXObserver.NET_ERROR, "网络异常，请稍后重试");
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(WechatUserInfoModel response);

    protected abstract void onErr(String errorCode, String errorMsg);
}
