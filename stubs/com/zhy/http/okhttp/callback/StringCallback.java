/*
 * Stand-in for okhttputils 2.x's StringCallback: receives, on the main thread, either the reply body
 * as text or the failed request with its cause.
 */
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;

public abstract class StringCallback {
    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(String response);
}
