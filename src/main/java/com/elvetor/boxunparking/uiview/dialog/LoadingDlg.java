/*
 * Loading overlay wrapping an AVLoadingIndicatorView, set up once and hidden at construction. show
 * makes the indicator visible and starts it; dismiss makes it invisible and hides it. Outside
 * touches and keys do not close it.
 */
package com.elvetor.boxunparking.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

import com.elvetor.boxunparking.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Desc: 正在加载
 */

public class LoadingDlg extends Dialog {
    private AVLoadingIndicatorView loadingView;

    public LoadingDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.loading_dlg);

        loadingView = (AVLoadingIndicatorView) findViewById(R.id.loading_view);
        loadingView.setIndicator("BallBeatIndicator");
        loadingView.setIndicatorColor(this.getContext().getResources().getColor(R.color.red));
        loadingView.hide();
    }

    @Override
    public void show() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        loadingView.show();
        super.show();
    }

    @Override
    public void dismiss() {
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }

        loadingView.hide();
        super.dismiss();
    }

    /**
     * Returns true for every key-down and skips Dialog's handling, so the back key does not
     * dismiss.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
