/*
 * Confirmation dialog: OK calls the listener's onTakeBack, while Cancel and backdrop taps just
 * close it.
 */
package com.elvetor.boxunparking.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.elvetor.boxunparking.R;

/**
 * <pre>
 *     desc   : 取回确认
 * </pre>
 */
public class TakeBackDlg extends Dialog implements View.OnClickListener {
    private OnTakeBackListener listener;

    public TakeBackDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.take_back_dlg);
        // The backdrop is still closed through onClick even though outside touches on the window
        // are disabled.
        findViewById(R.id.root_view).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_ok) {
            if (listener != null) {
                listener.onTakeBack();
            }
        }
        // Every click ends here, so OK closes the dialog after notifying the listener.
        dismiss();
    }

    public void setListener(OnTakeBackListener listener) {
        this.listener = listener;
    }

    public interface OnTakeBackListener {

        void onTakeBack();
    }
}
