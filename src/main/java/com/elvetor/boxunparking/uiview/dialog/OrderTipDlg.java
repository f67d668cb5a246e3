/*
 * Confirmation dialog whose message and button labels are supplied on each show call. OK and
 * cancel taps go to OnDialogClickListener, and then the dialog closes. Neither an outside touch
 * nor the back key closes it.
 */
package com.elvetor.boxunparking.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.callback.OnDialogClickListener;

/**
 * 订单提醒对话框
 */
public class OrderTipDlg extends Dialog implements View.OnClickListener  {
    private TextView msgView,yesView,noView;
    private OnDialogClickListener mClickListener;
    public OrderTipDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.order_tip_dlg);
        setCanceledOnTouchOutside(false);
        msgView=findViewById(R.id.dialog_description);
        noView=findViewById(R.id.dlg_cancel);
        noView.setOnClickListener(this);
        yesView=findViewById(R.id.dlg_ok);
        yesView.setOnClickListener(this);
    }
    /**
     * Message and labels are set on every call, replacing whatever the previous call left.
     */
    public void show(String yesLabel,String noLabel,String message){
        msgView.setText(message);
        yesView.setText(yesLabel);
        noView.setText(noLabel);
        super.show();
    }

    public void setClickListener(OnDialogClickListener listener){
        this.mClickListener=listener;
    }
    @Override
    public void onClick(View view) {
        // The listener, if set, runs before the dialog closes.
        if (view.getId() == R.id.dlg_cancel) {
            if (mClickListener != null) {
                mClickListener.onCancel();
            }
            dismiss();
        }else if (view.getId() == R.id.dlg_ok) {
            if (mClickListener != null) {
                mClickListener.onOk();
            }
            dismiss();
        }
    }

    /**
     * Returning false without calling super skips Dialog's back-key tracking, so a back press does
     * not cancel the dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
