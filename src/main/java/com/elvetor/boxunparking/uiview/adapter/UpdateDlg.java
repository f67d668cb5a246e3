/*
 * Shows the release notes for a new APK and turns the user's choice into calls on an
 * OnUpdateDlgListener. show(ReleaseApk) stores the release and fills the text. onClick then
 * reports either a cancel, carrying the forced-install flag, or a download request. A download tap
 * while off Wi-Fi does not dismiss the dialog; it switches the layout through onNoWifiWarn, so a
 * second tap on the continue button is needed to download over the mobile network. The back key
 * and outside touches are both blocked, so only the buttons can close the dialog.
 */
package com.elvetor.boxunparking.uiview.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.entity.Net;
import com.elvetor.boxunparking.model.entity.result.ReleaseApk;

/**
 * apk更新弹出框
 */

public class UpdateDlg extends Dialog implements View.OnClickListener {
    private TextView descView;
    private Button cancelBtn;
    private Button downloadBtn;
    private ReleaseApk apk;
    private View netTipView;
    private Button continueBtn;
    private OnUpdateDlgListener updateDlgListener;

    public UpdateDlg(Context context) {
        super(context, R.style.interactiveDialog);
        // Outside touches are ignored, so the dialog can only be left through its buttons.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.update_dlg);
        initView();
    }

    private void initView() {
        descView = (TextView) findViewById(R.id.description);
        netTipView = findViewById(R.id.net_tip);
        downloadBtn = (Button) findViewById(R.id.download);
        downloadBtn.setOnClickListener(this);
        cancelBtn = (Button) findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(this);
        continueBtn = (Button) findViewById(R.id.continue_download);
        continueBtn.setOnClickListener(this);
    }


    /**
     * Use this overload instead of the inherited show(), because onClick reads apk and it has to
     * be set here first.
     */
    public void show(ReleaseApk apk) {
        this.apk = apk;
        String head = apk.getVersionName() + "版本说明:\n";//version name.
        String desc = head + apk.getDescription();//add description.
        descView.setText(desc);//set the description.
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            if (updateDlgListener != null) {
                // A forceInstall value of 1 is passed as true; any other value, for example 0,
                // passes false.
                updateDlgListener.onCancelUpdate(apk.getForceInstall() == 1);
            }
        } else if (v.getId() == R.id.download) {
            // Off Wi-Fi the return skips dismiss(), so the dialog stays open showing the warning
            // and the continue button.
            if (!Net.isWifi(getContext())) {
                onNoWifiWarn();
                return;
            }
            if (updateDlgListener != null) {
                updateDlgListener.onDownloadApk(apk);
            }

        } else if (v.getId() == R.id.continue_download) {
            // download apk via mobile network.
            if (updateDlgListener != null) {
                updateDlgListener.onDownloadApk(apk);
            }
        }
        /* close the dialog. */
        dismiss();
    }

    /**
     * Public so the no-Wi-Fi layout can also be switched on from outside; the swap is one-way,
     * since nothing here switches back.
     */
    public void onNoWifiWarn() {
        descView.setVisibility(View.GONE);
        netTipView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the download button's space in the layout while the
        // continue button is shown.
        downloadBtn.setVisibility(View.INVISIBLE);
        continueBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so back cannot close the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setUpdateDlgListener(OnUpdateDlgListener updateDlgListener) {
        this.updateDlgListener = updateDlgListener;
    }

    public interface OnUpdateDlgListener {
        void onCancelUpdate(boolean forceUpdate);

        void onDownloadApk(ReleaseApk releaseApk);
    }
}
