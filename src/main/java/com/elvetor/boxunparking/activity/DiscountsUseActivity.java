/*
 * A static help screen on claiming a hospital parking discount. Its only behaviour is the back
 * arrow, which finishes the activity and returns to the screen that opened it.
 */
package com.elvetor.boxunparking.activity;

import android.os.Bundle;
import android.view.View;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;

/**
 * How to claim a hospital parking discount, opened from HospitalDiscountsActivity's tips link.
 */
public class DiscountsUseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discounts_use);
        // No result is set here, so a caller that started this screen for a result gets
        // RESULT_CANCELED.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
