/*
 * Shows an about screen. After the base class's onCreate it inflates the layout and fills the
 * current-version text by formatting a string resource. It then sets a fixed earlier version label
 * and leaves the screen when the back view is clicked.
 */
package com.elvetor.boxunparking.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;

public class AboutBXActivity extends BaseActivity {
    @Bind(R.id.current_version)
    TextView versionTV;
    @Bind(R.id.last_version_no)
    TextView lastVersion;
    private String name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_bx_activity);
        name = getString(R.string.about_bx_label);
        // The about_bx_label resource is used as a format string, and "2.0" fills its placeholder.
        versionTV.setText(String.format(name, "2.0"));
        lastVersion.setText("1.5.8");
    }

    @OnClick({R.id.top_back_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back_view:
                this.onBackPressed();
                break;
            default:
                break;
        }
    }
}
