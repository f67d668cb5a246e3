/*
 * Generic title-and-message dialog with ok and cancel buttons. Its views are looked up each time a
 * layout is set, so the setters work with any layout that has the same ids. Ok calls
 * OnDialogClickListener.onOk; every other click, including the background, calls onCancel, and all
 * clicks dismiss.
 */
package com.elvetor.boxunparking.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.callback.OnDialogClickListener;

public class InteractiveDialog extends Dialog implements
        View.OnClickListener {

    private TextView titleView;
    private TextView descView;
    private Button cancelBtn;
    private Button okBtn;

    private OnDialogClickListener mClickListener;

    public InteractiveDialog(Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.dialog);
    }

    /**
     * Also runs from the constructor. A zero id is ignored and keeps the previous views, which are
     * null if none was set; the setters check for that. Any layout given must contain root_view
     * and Buttons for dialog_cancel and dialog_ok, since they are cast and used without checks.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (layoutResID == 0) {
            return;
        }
        super.setContentView(layoutResID);
        findViewById(R.id.root_view).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.dialog_title);
        descView = (TextView) findViewById(R.id.dialog_description);

        cancelBtn = (Button) findViewById(R.id.dialog_cancel);
        cancelBtn.setOnClickListener(this);

        okBtn = (Button) findViewById(R.id.dialog_ok);
        okBtn.setOnClickListener(this);
    }
    
    /**
     * Overloads Dialog.setTitle(CharSequence); a String argument picks this one, which writes into
     * the layout's title view rather than the window title.
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setSummary(String title) {
        if (descView != null) {
            descView.setText(title);
        }
    }

    public void setOkTitle(String title) {
        if (okBtn != null) {
            okBtn.setText(title);
        }
    }

    public void setCancelTitle(String title) {
        if (cancelBtn != null) {
            cancelBtn.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_ok) {
            if (mClickListener != null) {
                mClickListener.onOk();
            }
        } else {
            if (mClickListener != null) {
                mClickListener.onCancel();
            }
        }

        dismiss();
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.mClickListener = listener;
    }
}
