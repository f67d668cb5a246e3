/*
 * Handles the send-code reply for JoinCheckActivity. On a failure it stops the countdown and gives
 * the send button back its enabled label; on success the countdown keeps running.
 */
package com.elvetor.boxunparking.activity;

import android.util.Log;

import com.elvetor.boxunparking.model.RegisterSusModel;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.callback.StringCallback;

class SendCodeCallback extends StringCallback {
    final JoinCheckActivity activity;

    SendCodeCallback(JoinCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Request request, Exception e) {
        Log.e("cs", "submit--indo--error" + e.getMessage());
        // The countdown is cancelled before the label is reset, so no queued tick can overwrite
        // enableTitle afterwards.
        activity.cancelCheckSend();
        activity.sendBtn.setEnabled(true);
        activity.sendBtn.setText(activity.enableTitle);
        activity.dismissProgressDialog();
    }

    @Override
    public void onResponse(String response) {
        activity.dismissProgressDialog();
        RegisterSusModel model = (RegisterSusModel)
                GsonUtils.jsonToBean(response, RegisterSusModel.class);
        // A null state counts as a failure, the same as any value other than success.
        if (model.getState() == null || !model.getState().equals("success")) {
            activity.sendBtn.setEnabled(true);
            activity.sendBtn.setText(activity.enableTitle);
            activity.cancelCheckSend();
            UIUtils.showToastSafe(model.getMessage());
        }
    }
}
