/*
 * Shows an example picture chosen per call and closes on any tap of its root view.
 */
package com.elvetor.boxunparking.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.elvetor.boxunparking.R;

/**
 * Desc: 示例图片说明
 */

public class ExamplePicDlg extends Dialog implements View.OnClickListener {
    private ImageView view;

    public ExamplePicDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);

        setContentView(R.layout.example_pic_dlg);
        findViewById(R.id.root_view).setOnClickListener(this);
        view = (ImageView) findViewById(R.id.example_view);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Sets the image before showing, so one instance can be reused for different pictures.
     */
    public void show(@DrawableRes int resId) {
        view.setImageResource(resId);
        super.show();
    }
}
