package com.elvetor.boxunparking.http;

import com.elvetor.boxunparking.http.response.WXOrderResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a WeChat pay order reply; the reply goes to onSuccess, a failed request is an error.
 */
public abstract class BXWXPayObserver implements Observer<WXOrderResponse> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(WXOrderResponse response) {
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

    protected abstract void onSuccess(WXOrderResponse response);

    protected abstract void onErr(String errorCode, String errorMsg);
}
