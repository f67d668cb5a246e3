package com.elvetor.boxunparking.uiview.dialog;

/**
 * 支付密码回调
 */

public interface OnPasswordInputFinish {
    /**
     * 密码输入完成事件
     */
    void inputFinish();

    /**
     * 忘记密码事件
     */
    void forgetPwd();

    /**
     * 取消支付事件
     */
    void outfo();
}
