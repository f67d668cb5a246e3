package com.elvetor.boxunparking.http;

import com.elvetor.boxunparking.http.response.BXResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a BXResponse reply: state "success" is success, anything else or a failed request
 * is an error with the reply's code and message. A paged request hands its page number back.
 */
public abstract class BXObserver implements Observer<BXResponse> {
    public static final String SUCCESS = "success";
    public static final String NET_ERROR = "-1";
    private int page;

    public BXObserver() {
    }

    public BXObserver(int page) {
        this.page = page;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BXResponse response) {
        if (SUCCESS.equals(response.getState())) {
            onSuccess(page, response);
        } else {
            onErr(response.getCode(), response.getMessage());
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

    protected void onSuccess(int page, BXResponse response) {
        onSuccess(response);
    }

    protected void onSuccess(BXResponse response) {
    }

    protected abstract void onErr(String code, String msg);
}
