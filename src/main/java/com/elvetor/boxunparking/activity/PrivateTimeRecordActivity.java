/*
 * Shows a running hh:mm:ss counter of the time elapsed since startTime, refreshed once a second
 * while the screen is in the foreground. onResume sets startTime and starts a new Timer. On the
 * timer thread, its task calls initTime. initTime computes the difference, stores the padded parts
 * in the show_ fields, and posts a Runnable that copies them into recordTime on the UI thread.
 * onPause and the cancel and pay buttons stop the Timer, and only the next onResume starts one
 * again.
 */
package com.elvetor.boxunparking.activity;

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

public class PrivateTimeRecordActivity extends BaseActivity{
    @Bind(R.id.time_record_back)
    ImageView timeRecordBack;
    @Bind(R.id.record_time)
    TextView recordTime;
    @Bind(R.id.cancel_img)
    ImageView cancelImg;
    @Bind(R.id.pay_img)
    ImageView payImg;
    @Bind(R.id.total_consume)
    TextView totalConsume;
    @Bind(R.id.price)
    TextView price;
    @Bind(R.id.address)
    TextView address;
    @Bind(R.id.long_time)
    TextView longTime;
    @Bind(R.id.chezhu_name)
    TextView chezhuName;
    @Bind(R.id.chezhu_phone)
    TextView chezhuPhone;
    @Bind(R.id.chezhu_touxiang)
    ImageView chezhuTouxiang;
    private String startTime;
    String show_hour;
    String show_minute;
    String show_seccond;

    /**
     * initTimeTick replaces this on every resume. onPause and onClick cancel whichever Timer this
     * field holds at that moment.
     */
    Timer timer=new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            initTime();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_time_record);
        getSupportActionBar().hide();
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getIntent();
        // startTime must be set before the timer is scheduled, because the first tick reads it one
        // second later.
        startTime="2017-06-09 8:40:44";
        initTimeTick();
    }

    @Override
    protected void onPause() {
        super.onPause();
        timer.cancel();
    }

    private void initTimeTick() {
        // A cancelled Timer or TimerTask cannot be scheduled again
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                initTime();
            }
        };
        // The first run comes after a 1000 ms delay and then every 1000 ms, so the counter first
        // changes about a second after resume.
        timer.schedule(task, 1000, 1000);
    }


    @OnClick({R.id.cancel_img, R.id.pay_img, R.id.time_record_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.time_record_back:
                finish();
                break;
            case R.id.cancel_img:
                // Timer.cancel has no effect on a Timer that is already cancelled, so pressing
                // cancel or pay a second time does nothing more.
                timer.cancel();
                break;
            case R.id.pay_img:
                timer.cancel();
                break;
        }
    }

    private void initTime() {
        SimpleDateFormat dff=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dff.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String ee=dff.format(new Date());
        // Both strings go through the same TimeUtiles.getTimesTamp call, and only their difference
        // in milliseconds is used.
        long times = TimeUtiles.getTimesTamp(ee)-TimeUtiles.getTimesTamp(startTime);
        // For times = 3,725,000 ms: hour = 1, minute = 125,000 / 1000 / 60 = 2, and scond = 5,000
        // / 1000 = 5, which shows as 01:02:05.
        long hour = times / (1000*60*60);
        long minute = times % (1000*60*60) / (1000) / 60;
        long scond = times % (1000*60) / (1000);

        // Each part is padded to two digits. Hours of 100 or more are printed in full with no cap.
        if (hour == 0) {
            show_hour ="00";
        } else {
            if (hour < 10) {
                show_hour = "0" + hour;
            } else {
                show_hour =hour +"";
            }
        }

        if (minute == 0) {
            show_minute ="00";
        } else {
            if (minute < 10) {
                show_minute = "0" + minute;
            } else {
                show_minute =minute+"";
            }
        }

        if (scond == 0) {
            show_seccond = "00";
        } else {
            if (scond < 10) {
                show_seccond = "0" + scond;
            } else {
                show_seccond = scond + "";
            }

        }
        Log.e("cs",show_hour+":"+show_minute+":"+show_seccond);
        // initTime runs on the Timer thread, so the TextView is updated through the UI thread. The
        // Runnable reads the show_ fields when it runs, not when it is posted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recordTime.setText(show_hour+":"+show_minute+":"+show_seccond);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
