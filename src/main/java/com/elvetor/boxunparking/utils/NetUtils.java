package com.elvetor.boxunparking.utils;

import com.elvetor.boxunparking.model.BaseModel;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * Asks the server to send an SMS code to a phone for a purpose ("1" register or bind, "2" reset a
 * password); a refusal is shown as a toast.
 */
public class NetUtils {

    public static void getCheckCode(String phone, String type) {
        OkHttpUtils.post()
                .url(ConstantUtil.SEND_MESSAGE_URL)
                .addParams("phone", phone)
                .addParams("flag", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                    }

                    @Override
                    public void onResponse(String response) {
                        BaseModel model = GsonUtils.jsonToBean(response, BaseModel.class);
                        if (!"success".equals(model.getState())) {
                            UIUtils.showToastSafe(model.getMessage());
                        }
                    }
                });
    }
}
