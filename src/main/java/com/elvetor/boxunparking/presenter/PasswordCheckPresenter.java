/*
 * Checks whether a payment password is set, through PayPasswordModel, and relays one of three
 * outcomes to a PasswordCheckView: no password set, success with a source string, or failure with
 * a code and message.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.PayPasswordModel;
import com.elvetor.boxunparking.presenter.view.PasswordCheckView;

public final class PasswordCheckPresenter extends BasePresenter {
    private PasswordCheckView view;
    private PayPasswordModel model;

    public PasswordCheckPresenter(Context mContext, PasswordCheckView view) {
        super(mContext);
        this.view = view;
        model = new PayPasswordModel(this

        );
    }

    /**
     * 检测是否设置支付密码
     */
    public final void checkPwd(String source, String target) {
        // The constructor always sets model, so in normal use this check passes.
        if (model != null)
            model.checkPwd(source, target);
    }

    public final void onNoSetPwd() {
        if (view != null)
            view.onNoSetPwd();
    }

    public final void onCheckPasswordSuccess(String source) {
        if (view != null)
            view.onCheckPasswordSuccess(source);
    }

    public final void onCheckPasswordFailed(String errorCode, String errorMessage) {
        if (view != null)
            view.onCheckPasswordFailed(errorCode, errorMessage);
    }
}
