package com.elvetor.boxunparking.http;

import com.elvetor.boxunparking.http.response.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a BaseResponse reply: code 0 is success, any other code or a failed request is an
 * error with its code and message.
 */
public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {
    public static final int NET_ERROR = -1;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        if (response.getCode() == 0) {
            onSuccess(response);
        } else {
            onErr(response.getCode(), response.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        Http.onFailure(e);
        onErr(NET_ERROR, "网络异常，请稍后重试");
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(BaseResponse<T> response);

    protected abstract void onErr(int code, String msg);
}
