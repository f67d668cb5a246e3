/*
 * Shows date and time wheels that start at the current moment. When the complete button is tapped,
 * the wheels' value goes back to the caller as extra "dateTime" with result code 100, and the
 * screen closes.
 */
package com.elvetor.boxunparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.pickerview.lib.ScreenInfo;
import com.elvetor.boxunparking.pickerview.lib.WheelDateTime;

import java.util.Calendar;

/**
 * Picks a date and time on the wheels and returns it as extra "dateTime" with result 100.
 */
public class DateTimeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_time);
        final WheelDateTime wheelDateTime = new WheelDateTime(findViewById(R.id.date_time_picker));
        wheelDateTime.screenheight = new ScreenInfo(this).getHeight();
        wheelDateTime.setPicker(Calendar.getInstance());
        findViewById(R.id.tv_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Callers must test for result code 100, not RESULT_OK. getTime is read when the
                // button is tapped, so the result holds whatever the wheels show at that moment.
                setResult(100, new Intent().putExtra("dateTime", wheelDateTime.getTime()));
                finish();
            }
        });
    }
}
