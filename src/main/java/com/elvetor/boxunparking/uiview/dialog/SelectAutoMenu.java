/*
 * Menu that asks whether to choose a vehicle by hand or scan a licence. It reports the choice to
 * the listener as one of two action strings. Close reports nothing, and every click closes the
 * menu.
 */
package com.elvetor.boxunparking.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.elvetor.boxunparking.R;

/**
 * <pre>
 *     desc   : 手动选择/扫码录入
 * </pre>
 */
public class SelectAutoMenu extends Dialog implements View.OnClickListener {
    /**
     * These values are what onSelectAuto receives, so listeners compare against them.
     */
    public static final String SELECT = "select_action";
    public static final String SCAN = "scan_action";
    private OnSelectAutoMenuListener listener;

    public SelectAutoMenu(@NonNull Context context) {
        super(context, R.style.menusDialog);
        setContentView(R.layout.select_auto_menu);
        findViewById(R.id.select_auto).setOnClickListener(this);
        findViewById(R.id.scan_licence).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_auto) {
            // Without a listener the choice is dropped and the menu still closes.
            if (listener != null) {
                listener.onSelectAuto(SELECT);
            }
        } else if (id == R.id.scan_licence) {
            if (listener != null) {
                listener.onSelectAuto(SCAN);
            }
        }
        // Reached for all three buttons, including close.
        dismiss();
    }

    public void setListener(OnSelectAutoMenuListener listener) {
        this.listener = listener;
    }

    public interface OnSelectAutoMenuListener {

        void onSelectAuto(String action);
    }
}
