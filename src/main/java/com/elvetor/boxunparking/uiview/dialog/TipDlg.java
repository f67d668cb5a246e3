/*
 * Shows a modal tip with a message and ok/cancel buttons. Either button reports to the optional
 * OnOperationListener and then closes the dialog.
 */
package com.elvetor.boxunparking.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunparking.R;

public class TipDlg extends Dialog implements View.OnClickListener{

    private TextView msgView;
    private OnOperationListener listener;

    public TipDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.tip_dlg);
        msgView=(TextView)findViewById(R.id.tip_msg_view);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
    }
    /**
     * Sets the message text before showing the dialog. The null check skips the text when the
     * layout has no tip_msg_view.
     */
    public void show(String message){
        if(msgView!=null){
            msgView.setText(message);
        }
        super.show();
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than ok counts as cancel. Both paths dismiss the dialog, even
        // when no listener is set.
        if(v.getId()==R.id.ok){
            if(listener!=null){
                listener.onOk();
            }
        }else{
            if(listener!=null){
                listener.onCancel();
            }
        }
        dismiss();
    }

    public OnOperationListener getListener() {
        return listener;
    }

    public void setListener(OnOperationListener listener) {
        this.listener = listener;
    }

    public interface OnOperationListener{
        void onOk();
        void onCancel();
    }
}
