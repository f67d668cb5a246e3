/*
 * A result notice showing an optional picture and a message, closed by a single acknowledge button
 * that reports onKnow to an OnOperationListener. show(String) changes only the message, so a
 * picture set by an earlier show(Drawable, String) stays in place. Every click ends in dismiss().
 */
package com.elvetor.boxunparking.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunparking.R;

public class AliPayBindResultDlg extends Dialog implements View.OnClickListener {
    private TextView msgView;

    private OnOperationListener listener;
    private ImageView picView;


    public AliPayBindResultDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.ali_pay_bind_result_dlg);
        msgView = (TextView) findViewById(R.id.tip_msg_view);
        picView = (ImageView)findViewById(R.id.iv_pic);
        // The know button is the only view registered, so onClick is reached only from it.
        findViewById(R.id.know).setOnClickListener(this);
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
     * Sets both the picture and the message before showing; passing a null drawable clears the
     * picture.
     */
    public void show(Drawable drawable,String message) {

        if(picView!=null){
            picView.setImageDrawable(drawable);
        }

        if (msgView != null) {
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
        int id = v.getId();
        // The listener is told before dismiss(), so its handler runs while the dialog is still
        // showing.
        if (id == R.id.know) {
            if (listener != null) {
                listener.onKnow();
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

    public interface OnOperationListener {
        void onKnow();

    }
}
