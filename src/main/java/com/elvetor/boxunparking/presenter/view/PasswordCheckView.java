/*
 * Payment password check result, with a separate callback for when no password is set.
 */
package com.elvetor.boxunparking.presenter.view;

/**
 * 密码检测回调接口
 */
public interface PasswordCheckView {
    public void onCheckPasswordSuccess(String password);

    public void onCheckPasswordFailed(String errCode, String errInfo);

    /**
     * Kept apart from the failure callback, so the view can handle "no password" without parsing
     * an error code.
     */
    public void onNoSetPwd();
}
