/*
 * Stand-in for the camera's QR code scanner, a device that is not here: the code that the camera
 * would read is typed in, and confirming hands it back as the scan's result ("scan_result_key").
 * The caller's "scan_coupon" extra says what the scan is for.
 */
package com.elvetor.boxunparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;

public class ScanActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        findViewById(R.id.scan_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = ((EditText) findViewById(R.id.scan_code)).getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {
                    setResult(RESULT_OK, new Intent().putExtra("scan_result_key", code));
                    finish();
                }
            }
        });
    }
}
