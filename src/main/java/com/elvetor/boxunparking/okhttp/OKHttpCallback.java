package com.elvetor.boxunparking.okhttp;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 描述: 回调
 */
public abstract class OKHttpCallback extends Handler implements Callback {

    /**
     * Odd negative values keep these message codes apart from other what values.
     */
    public static final int HANDLE_SUCCESS = -522731;
    public static final int HANDLE_FAILED = -340100;

    // 默认UI刷新
    private boolean isRefreshUi = true;

    /**
     * Pass false to run onSuccess and onErr right on the OkHttp worker thread, with no Handler
     * hop.
     */
    protected OKHttpCallback(boolean isRefreshUi) {
        this.isRefreshUi = isRefreshUi;
    }

    /**
     * Called when the request could not be executed due to cancellation, a
     * connectivity problem or timeout. Because networks can fail during an
     * exchange, it is possible that the remote server accepted the request
     * before the failure.
     *
     * @param call
     * @param e
     */
    @Override
    public void onFailure(Call call, IOException e) {
        if (isRefreshUi) {
            // When the UI refreshes, the failure is posted to the Handler so onErr runs on its
            // thread.
            Message msg = this.obtainMessage();
            msg.what = HANDLE_FAILED;
            msg.obj = "Failed,IOException!";
            this.sendMessage(msg);
        } else {
            onErr("Failed,IOException!");
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (isRefreshUi) {
            Message msg = this.obtainMessage();
            if (response.isSuccessful()) {
                msg.what = HANDLE_SUCCESS;
                // The body is read here on the worker thread, because string() does blocking I/O
                // and can be read only once.
                msg.obj = response.body().string();
            } else {
                msg.what = HANDLE_FAILED;
                msg.obj = response.toString();
                response.close();
            }

            this.sendMessage(msg);
        } else {
            // On this path a non-2xx response goes to onErr, as on the UI path.
            if (!response.isSuccessful()) {
                String err = response.toString();
                response.close();
                onErr(err);
                return;
            }
            try {
                onSuccess(response.body().string());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        String data = null;
        switch (msg.what) {
            case HANDLE_SUCCESS:
                // A null obj is passed on as null, not as the text "null".
                data = msg.obj != null ? msg.obj.toString() : null;
                onSuccess(data);
                break;
            case HANDLE_FAILED:
                data = msg.obj != null ? msg.obj.toString() : null;
                onErr(data);
                break;
        }
    }

    /**
     * 成功回调，如果是在同步请求使用已创建的子线程
     *
     * @param response
     */
    public abstract void onSuccess(String response);

    /**
     * Failed回调，如果是在同步请求使用已创建的子线程
     */
    public abstract void onErr(String err);

}
