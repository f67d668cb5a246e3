/*
 * A confirm/cancel dialog that shows either a message or an account-and-name pair, then reports
 * the choice to an OnOperationListener. Each show overload fills only its own text views before
 * showing. Text from an earlier call therefore stays on any views the current overload does not
 * touch. Every click ends in dismiss(), whether or not a listener is set.
 */
package com.elvetor.boxunparking.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunparking.R;

public class AliPayBindDlg extends Dialog implements View.OnClickListener {
    private TextView msgView, accountView, nameView;
    private OnOperationListener listener;


    public AliPayBindDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.ali_pay_bind_dlg);
        msgView = (TextView) findViewById(R.id.tip_msg_view);
        accountView = (TextView) findViewById(R.id.tv_ali_pay_account);
        nameView = (TextView) findViewById(R.id.tv_ali_pay_name);
        // Only the ok and cancel buttons are registered, so onClick is only reached from one of
        // them.
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }


    @Override
    public void show() {
        super.show();
    }

    public void show(String message) {
        if (msgView != null) {
            msgView.setText(message);
        }
        super.show();
    }


    /**
     * Account and name are set before super.show(), so the dialog never appears with stale values
     * in these two views.
     */
    public void show(String account, String name) {
        if (accountView != null) {
            accountView.setText(account);
        }

        if (nameView != null) {
            nameView.setText(name);
        }
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok) {
            if (listener != null) {
                listener.onOk();
            }
        } else {
            if (listener != null) {
                listener.onCancel();
            }
        }
        dismiss();
    }

    public OnOperationListener getListener() {
        return listener;
    }

    /**
     * The listener may be replaced or cleared at any time; a null listener still lets clicks close
     * the dialog.
     */
    public void setListener(OnOperationListener listener) {
        this.listener = listener;
    }

    public interface OnOperationListener {
        void onOk();

        void onCancel();

    }
}
