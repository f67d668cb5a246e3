/*
 * Asks where the vehicle's engine sits and reports the choice to OnAutoEngineSelectedListener as a
 * number, then dismisses. The middle option sends 2 and the front option sends 1. Touches outside
 * do not cancel it.
 */
package com.elvetor.boxunparking.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

import com.elvetor.boxunparking.R;

public class EnginePositionDlg extends Dialog implements View.OnClickListener {

    private OnAutoEngineSelectedListener listener;

    public EnginePositionDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.engine_position_dlg);
        findViewById(R.id.position_mid).setOnClickListener(this);
        findViewById(R.id.position_front).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.position_mid) {
            if (listener != null) {
                listener.onAutoEngineSelected(2);
            }
            dismiss();
        } else if (v.getId() == R.id.position_front) {
            if (listener != null) {
                listener.onAutoEngineSelected(1);
            }
            dismiss();
        }
    }

    public void setListener(OnAutoEngineSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Returning false without calling super skips Dialog's key handling, so the back key does not
     * close the dialog; only one of the two options does.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public interface OnAutoEngineSelectedListener {
        void onAutoEngineSelected(int position);
    }
}
