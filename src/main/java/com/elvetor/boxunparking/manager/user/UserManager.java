/*
 * Restores the current user from the "current_user" entry of the "user_info" preferences when
 * created. It falls back to an empty user when nothing is stored or the JSON fails to parse. It
 * also keeps a list of user-change listeners.
 */
package com.elvetor.boxunparking.manager.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvetor.boxunparking.core.app.BaseManager;
import com.elvetor.boxunparking.core.app.MyApplication;
import com.elvetor.boxunparking.core.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class UserManager extends BaseManager {

    private SharedPreferences sharedPreferences;

    private UserInfo userInfo;

    private List<OnUserChangeListener> onUserChangeListeners = new ArrayList<>();

    @Override
    protected void onCreate(MyApplication application) {
        sharedPreferences = application.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String userJson = sharedPreferences.getString("current_user", null);
        // Both fallbacks give the empty user, so other managers can derive per-user names such as
        // "settings_0".
        if (userJson == null) {
            userInfo = UserInfo.createEmpty();
        } else {
            try {
                userInfo = JsonUtils.changeJsonObject(userJson, UserInfo.class);
            } catch (JSONException e) {
                e.printStackTrace();
                userInfo = UserInfo.createEmpty();
            }
        }
    }

    public void registOnUserChangeListener(OnUserChangeListener listener) {
        // Duplicates are kept, and unregistering removes one occurrence.
        this.onUserChangeListeners.add(listener);
    }

    public void unregistOnUserChangeListener(OnUserChangeListener listener) {
        this.onUserChangeListeners.remove(listener);
    }

    /**
     * Null until onCreate has run.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }
}
