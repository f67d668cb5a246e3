/*
 * Handles the submit reply. Both outcomes clear isSubmiting and the progress dialog; success then
 * finishes JoinCheckActivity, which also stops the countdown, and any other state shows the
 * server's message.
 */
package com.elvetor.boxunparking.activity;

import android.util.Log;

import com.elvetor.boxunparking.model.RegisterSusModel;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.callback.StringCallback;

class SubmitCallback extends StringCallback {
    final JoinCheckActivity activity;

    SubmitCallback(JoinCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Request request, Exception e) {
        Log.e("cs", "submit--indo--error" + e.getMessage());
        // The flag is cleared on error as well as on response, so it never stays set after a
        // request ends.
        activity.isSubmiting = false;
        activity.dismissProgressDialog();
    }

    @Override
    public void onResponse(String response) {
        activity.isSubmiting = false;
        activity.dismissProgressDialog();
        RegisterSusModel model = (RegisterSusModel)
                GsonUtils.jsonToBean(response, RegisterSusModel.class);
        if (model.getState() != null && model.getState().equals("success")) {
            activity.finish();
        } else {
            UIUtils.showToastSafe(model.getMessage());
        }
    }
}
