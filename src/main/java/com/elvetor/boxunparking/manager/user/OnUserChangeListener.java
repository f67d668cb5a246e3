/*
 * Callback for user login, given the user's info, and for logout.
 */
package com.elvetor.boxunparking.manager.user;

public interface OnUserChangeListener {
    void onUserLogin(UserInfo userInfo);

    void onUserLogout();
}
