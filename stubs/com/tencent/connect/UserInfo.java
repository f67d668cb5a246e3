/*
 * Stand-in for the QQ open SDK's UserInfo: the signed-in QQ user's nickname and picture, as QQ
 * handed them with the session; a session without them is an error.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        JSONObject profile = token.getProfile();
        if (!token.isSessionValid() || profile == null || !profile.has("nickname")) {
            listener.onError(new UiError(100030, "no user info", null));
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("ret", 0);
            info.put("nickname", profile.getString("nickname"));
            info.put("figureurl_qq_2", profile.optString("figureurl_qq_2"));
            listener.onComplete(info);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
    }
}
