/*
 * Shows a counter that counts up once a second from a fixed start time. A java.util.Timer runs
 * task on a background thread every second. On each tick, initTime takes the current time minus
 * startTime, splits it into zero-padded hours, minutes and seconds held in shared fields, and
 * posts the text to the time view on the UI thread. The back button closes the screen, while
 * cancel, pay and onPause all stop the timer for good.
 */
package com.elvetor.boxunparking.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.utils.TimeUtiles;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class PublicTimeRecordActivity extends BaseActivity {

    @Bind(R.id.time_record_back)
    ImageView timeRecordBack;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.cancel_img)
    ImageView cancelImg;
    @Bind(R.id.consume_tv)
    TextView consumeTv;
    @Bind(R.id.pay_img)
    ImageView payImg;
    /**
     * Start of the counted interval, in the same text format that initTime gives the current time,
     * so both go through TimeUtiles.getTimesTamp alike.
     */
    private String startTime;
    /**
     * A cancelled java.util.Timer accepts no new schedule, so once stopped the counter stays
     * stopped even if the screen resumes.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            initTime();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_time_record);
        getSupportActionBar().hide();
        ButterKnife.bind(this);

        startTime = "2017-06-09 8:40:44";
        initTimeTick();
    }

    @OnClick({R.id.time_record_back, R.id.cancel_img, R.id.pay_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.time_record_back:
                finish();
                break;
            case R.id.cancel_img:
                timer.cancel();
                break;
            case R.id.pay_img:
                timer.cancel();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        timer.cancel();
    }

    private void initTimeTick() {
        // First tick after one second, then every second, all on the Timer's own thread.
        timer.schedule(task, 1000, 1000);
    }

    String show_hour;
    String show_minute;
    String show_seccond;

    private void initTime() {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The current time is formatted in GMT+08 and then parsed back, so both ends of the
        // interval use the same string-to-millisecond conversion.
        dff.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String ee = dff.format(new Date());
        long end = TimeUtiles.getTimesTamp(ee);
        long start = TimeUtiles.getTimesTamp(startTime);
        long millisUntilFinished = end - start;
        // Example: a difference of 3,725,000 ms gives hour 1, minute 125,000 / 60,000 = 2 and
        // second 5,000 / 1000 = 5, shown as 01:02:05; hours are not wrapped at 24.
        long hour = millisUntilFinished / (60 * 60 * 1000);
        long minute = (millisUntilFinished % (60 * 60 * 1000)) / 1000 / 60;
        long scond = (millisUntilFinished % (60 * 1000)) / 1000;
        if (hour == 0) {
            show_hour = "00";
        } else if (hour < 10) {
            show_hour = "0" + hour;
        } else {
            show_hour = "" + hour;
        }
        if (minute == 0) {
            show_minute = "00";
        } else if (minute < 10) {
            show_minute = "0" + minute;
        } else {
            show_minute = "" + minute;
        }
        if (scond == 0) {
            show_seccond = "00";
        } else if (scond < 10) {
            show_seccond = "0" + scond;
        } else {
            show_seccond = "" + scond;
        }
        final String text = show_hour + ":" + show_minute + ":" + show_seccond;
        android.util.Log.e("cs", text);
        // initTime runs on the Timer thread, so the view is touched only from this posted
        // Runnable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                time.setText(text);
            }
        });
    }
}
