/*
 * Callback told the key and new string value of each changed setting.
 */
package com.elvetor.boxunparking.manager.setting;

public interface OnSettingsChangeListener {
    void onSettingsChage(String key, String value);
}
