/*
 * The reply goes to onSuccess only when its state equals BXObserver.SUCCESS. Any other state
 * passes the reply's own string code, and a network failure passes BXObserver.NET_ERROR.
 */
package com.elvetor.boxunparking.http;

import com.elvetor.boxunparking.http.response.BXResponse;
import com.elvetor.boxunparking.http.response.YearlyCheckResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of the yearly-check reply; an error hands on the whole reply (null when the request
 * failed).
 */
public abstract class YearlyCheckObserver implements Observer<YearlyCheckResponse> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(YearlyCheckResponse response) {
        if (BXObserver.SUCCESS.equals(response.getState())) {
            onSuccess(response);
        } else {
            onErr(response.getCode(), response);
        }
    }

    @Override
    public void onError(Throwable e) {
        Http.onFailure(e);
        // No reply exists here, so implementations of onErr must check for null before they read
        // the response.
        onErr(BXObserver.NET_ERROR, null);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(YearlyCheckResponse response);

    public abstract void onErr(String code, BXResponse response);
}
