/*
 * Reports the tapped button to OnAutoServiceConfirmListener as YES (1) or REFUSE (0), then
 * dismisses. Without a listener the buttons only dismiss, and outside touches do not cancel the
 * dialog.
 */
package com.elvetor.boxunparking.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

import com.elvetor.boxunparking.R;

/**
 * 询问是否要请客户开启自动接车服务
 */

public class ExtraServiceDlg extends Dialog implements View.OnClickListener {
    private OnAutoServiceConfirmListener listener;
    public static final int YES = 1;
    public static final int REFUSE = 0;

    public ExtraServiceDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.extra_service_dlg);
        findViewById(R.id.no).setOnClickListener(this);
        findViewById(R.id.yes).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.yes) {
            if (listener != null) {
                listener.onAutoServiceConfirmed(ExtraServiceDlg.YES);
            }
            dismiss();
        } else if (v.getId() == R.id.no) {
            if (listener != null) {
                listener.onAutoServiceConfirmed(ExtraServiceDlg.REFUSE);
            }
            dismiss();
        }
    }

    public void setListener(OnAutoServiceConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Returning false without calling super skips Dialog's key handling, so the back key does not
     * dismiss and the user must answer with a button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public interface OnAutoServiceConfirmListener {
        void onAutoServiceConfirmed(int yesOrNo);
    }
}
