/*
 * Both kinds of failure reach the single onErr. A server failure passes its errcode and errmsg,
 * and a network failure passes BaseObserver.NET_ERROR (-1) with a fixed message.
 */
package com.elvetor.boxunparking.http;

import com.elvetor.boxunparking.http.response.InspectBaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of an InspectBaseResponse reply: errcode 0 is success, anything else or a failed
 * request is an error.
 */
public abstract class InspectBaseObserver<T> implements Observer<InspectBaseResponse<T>> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(InspectBaseResponse<T> response) {
        // Only errcode is checked here; result and count are left for onSuccess to read.
        if (response.getErrcode() == 0) {
            onSuccess(response);
        } else {
            onErr(response.getErrcode(), response.getErrmsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        Http.onFailure(e);
        onErr(BaseObserver.NET_ERROR, "网络异常，请稍后重试");
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(InspectBaseResponse<T> response);

    protected abstract void onErr(int code, String msg);
}
