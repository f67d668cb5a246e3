package com.elvetor.boxunparking.base;

import com.elvetor.boxunparking.uiview.dialog.LoadingDlg;
import com.elvetor.boxunparking.utils.CurrentNetWorkState;

import butterknife.ButterKnife;

/**
 * Base of the older screens: the app's BaseActivity plus what they ask of it, the network check, one
 * loading dialog, and ButterKnife binding as soon as the content view is set.
 */
public class BaseActivity extends com.elvetor.boxunparking.core.app.BaseActivity {
    private LoadingDlg progressDialog;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    public boolean hasNetWork() {
        return CurrentNetWorkState.isNetworkConnected(this);
    }

    public void showProgressDialog() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDlg(this);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
