/*
 * Menu-style picker for a vehicle type: each of three options passes a fixed code and its label to
 * OnTypeChangedListener. Every click, including the background and close views, dismisses the
 * dialog.
 */
package com.elvetor.boxunparking.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.elvetor.boxunparking.R;

public class BreakRuleCarTypeDlg extends Dialog implements View.OnClickListener {
    private OnTypeChangedListener listener;

    public BreakRuleCarTypeDlg(@NonNull Context context) {
        super(context, R.style.menusDialog);
        setContentView(R.layout.break_rule_car_type_dlg);
        findViewById(R.id.root_view).setOnClickListener(this);
        findViewById(R.id.type_1).setOnClickListener(this);
        findViewById(R.id.type_2).setOnClickListener(this);
        findViewById(R.id.type_3).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    /**
     * Clicks on root_view or close match no branch and only dismiss. Without a listener, option
     * clicks also just dismiss.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.type_1) {
            if (listener != null) {
                listener.onCarTypeChanged("01","大型车");
            }
        } else if (v.getId() == R.id.type_2) {
            if (listener != null) {
                listener.onCarTypeChanged("02","小型车");
            }
        } else if (v.getId() == R.id.type_3) {
            if (listener != null) {
                listener.onCarTypeChanged("16","教练车");
            }
        }
        dismiss();

    }

    public void setListener(OnTypeChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTypeChangedListener {
        void onCarTypeChanged(String code,String desc);
    }
}
