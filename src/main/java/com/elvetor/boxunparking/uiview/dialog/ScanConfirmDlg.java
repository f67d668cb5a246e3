/*
 * Modal dialog showing four fields read from a scanned vehicle licence for the user to check. show
 * fills the text views and then displays the dialog. Outside touches are disabled and every key
 * press is consumed, so only the OK button closes it.
 */
package com.elvetor.boxunparking.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunparking.R;

/**
 * <pre>
 *     desc   : 扫描行驶证 信息确认
 * </pre>
 */
public class ScanConfirmDlg extends Dialog implements View.OnClickListener {

    private TextView licenceView;
    private TextView regDateView;
    private TextView engineNumView;
    private TextView vehicleIdView;

    public ScanConfirmDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.scan_confirm_dlg);
        // Touches outside the window do not close the dialog.
        setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        licenceView = findViewById(R.id.licence_view);
        regDateView = findViewById(R.id.reg_date_view);
        engineNumView = findViewById(R.id.engine_num_view);
        vehicleIdView = findViewById(R.id.vehicle_id_view);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    /**
     * 显示行驶证信息
     *
     * @param licence   车牌号
     * @param regDate   注册日期
     * @param engineNum 发动机号
     * @param vehicleId 车辆识别号
     */
    public void show(String licence, String regDate, String engineNum, String vehicleId) {
        // The fields are filled before super.show, so the dialog never appears with stale values.
        licenceView.setText(licence);
        regDateView.setText(regDate);
        engineNumView.setText(engineNum);
        vehicleIdView.setText(vehicleId);
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Only OK closes the dialog.
        if (v.getId() == R.id.ok) {
            dismiss();
        }
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming every key press, Back included, keeps the default handling from cancelling the
        // dialog.
        return true;
    }
}
