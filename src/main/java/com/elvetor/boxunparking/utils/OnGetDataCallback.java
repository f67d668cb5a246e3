package com.elvetor.boxunparking.utils;

/**
 * Hands back the result of a request: a code (1 success, -1 failure) and the data, null on failure.
 */
public interface OnGetDataCallback<T> {
    void onGetDataCallback(int code, T data);
}
