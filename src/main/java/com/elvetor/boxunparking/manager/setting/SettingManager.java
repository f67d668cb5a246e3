/*
 * Persists string settings in two SharedPreferences files: one shared by the whole application and
 * one per user, named after the current user's name. The per-user file is reopened whenever
 * UserManager reports a login or logout, so later reads and writes go to the new user's file.
 * Writes are committed synchronously and then, by default, announced to every registered listener.
 */
package com.elvetor.boxunparking.manager.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvetor.boxunparking.core.app.BaseManager;
import com.elvetor.boxunparking.core.app.MyApplication;
import com.elvetor.boxunparking.manager.user.OnUserChangeListener;
import com.elvetor.boxunparking.manager.user.UserInfo;
import com.elvetor.boxunparking.manager.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class SettingManager extends BaseManager {

    private SharedPreferences applicationPreferences;
    /**
     * Per-user store, replaced on each call to initUserSettings.
     */
    private SharedPreferences sharedPreferences;

    private List<OnSettingsChangeListener> onSettingsChangeListeners = new ArrayList<>();

    private OnUserChangeListener onUserChangeListener = new OnUserChangeListener() {
        @Override
        public void onUserLogin(UserInfo userInfo) {
            initUserSettings();
        }

        @Override
        public void onUserLogout() {
            initUserSettings();
        }
    };

    @Override
    protected void onCreate(MyApplication application) {
        applicationPreferences = application.getSharedPreferences("application_settings", Context.MODE_PRIVATE);
        // The per-user file is opened before the listener is registered, so getSetting works even
        // if no user change ever arrives.
        initUserSettings();

        UserManager manager = getManager(UserManager.class);
        manager.registOnUserChangeListener(onUserChangeListener);
    }

    public void initUserSettings() {
        UserManager manager = getManager(UserManager.class);
        UserInfo userInfo = manager.getUserInfo();
        // Needs UserManager's user info to be set, since getUserName is called on it directly.
        sharedPreferences = getMyApplication().getSharedPreferences("settings_" + userInfo.getUserName(), Context.MODE_PRIVATE);
    }

    public void putSetting(String key, String value) {
        putSetting(key, value, true);
    }

    public void putSetting(String key, String value, boolean notify) {
        // commit writes before returning, so listeners notified next already read the new value.
        sharedPreferences.edit().putString(key, value).commit();
        if (notify) {
            notifyOnSettingsChange(key, value);
        }
    }

    public String getSetting(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public void putApplicationSetting(String key, String value) {
        applicationPreferences.edit().putString(key, value).commit();
        // Application settings share the listener list and always notify, so a callback cannot
        // tell from its arguments which store changed.
        notifyOnSettingsChange(key, value);
    }

    public String getApplicationSetting(String key, String defaultValue) {
        return applicationPreferences.getString(key, defaultValue);
    }

    public void registOnSettingsChangeListener(OnSettingsChangeListener listener) {
        onSettingsChangeListeners.add(listener);
    }

    private void notifyOnSettingsChange(String key, String value) {
        // The list is iterated directly, so a listener must not register or unregister from within
        // its callback.
        for (OnSettingsChangeListener listener : onSettingsChangeListeners) {
            listener.onSettingsChage(key, value);
        }
    }

    public void unregistOnSettingsChangeListener(OnSettingsChangeListener listener) {
        onSettingsChangeListeners.remove(listener);
    }

}
