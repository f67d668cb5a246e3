/*
 * Shown when a plate query found no violation records: the title shows the plate passed under
 * LICENCE or, if none came, a fixed title string, and the back arrow closes the screen.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;

public class UIQueryEmpty extends BaseActivity implements View.OnClickListener {

    private TextView topView;

    /**
     * Has the same string value as UIQueryDetail.QUERY_LICENCE, which is why either constant reads
     * the plate.
     */
    public static final String LICENCE = "query_licence";

    private String licenceCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_query_empty);
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        topView = (TextView)findViewById(R.id.tv_title);
        topView.setText(getResources().getString(R.string.break_rules_title));
        licenceCode = getIntent().getStringExtra(LICENCE);
        if(!TextUtils.isEmpty(licenceCode))
            topView.setText(licenceCode);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_return) {
            finish();
        }
    }
}
