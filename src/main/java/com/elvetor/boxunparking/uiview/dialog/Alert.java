/*
 * A one-button message dialog. setContentView wires the layout, null-guarded setters fill the
 * text, and a tap on the OK button or the background closes the dialog. Setting an OnClickListener
 * makes the dialog stay put: outside touches and background taps no longer dismiss it, and an OK
 * tap is forwarded to that listener before dismissing.
 */
package com.elvetor.boxunparking.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvetor.boxunparking.R;

public class Alert extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private TextView msgTv;
    private Button ok;
    private View.OnClickListener listener;

    public Alert(Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.alert);
    }

    @Override
    public void setContentView(int layoutResID) {
        // A layout id of 0 is ignored and leaves the view fields null, which is why the setters
        // below check for null.
        if (layoutResID != 0) {
            super.setContentView(layoutResID);
            // The root view gets a click handler so a background tap can close the dialog when no
            // listener is set.
            findViewById(R.id.root_view).setOnClickListener(this);
            titleView = (TextView) findViewById(R.id.alert_title);
            msgTv = (TextView) findViewById(R.id.alert_msg);
            ok = (Button) findViewById(R.id.alert_ok);
            ok.setOnClickListener(this);
        }
    }

    public void setTitle(String title) {
        if (titleView != null)
            titleView.setText(title);
    }

    public void setMsg(String msg) {
        if (msgTv != null)
            msgTv.setText(msg);
    }

    public void setOk(String ok) {
        if (this.ok != null) {
            this.ok.setText(ok);
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        // The listener also decides whether outside touches cancel the dialog, keeping that in
        // step with the background-tap rule in onClick.
        this.listener = onClickListener;
        if (listener != null) {
            setCanceledOnTouchOutside(false);
        } else {
            setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onClick(View v) {
        // With a listener set, a background tap returns early and the dialog stays open; without
        // one, it falls through to dismiss().
        if (v.getId() == R.id.root_view) {
            if (listener != null) {
                return;
            }
        } else if (v.getId() == R.id.alert_ok) {
            if (listener != null) {
                listener.onClick(v);
            }
        }
        dismiss();
    }
}
