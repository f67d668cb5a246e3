/*
 * Lets the user pick a start and end date-time for sharing a parking space and posts both to the
 * server. Every bound click arrives in onClick, which drops repeated taps, opens the picker for
 * either time row, or checks the input and submits. timePick writes the chosen date into the
 * tapped row's TextView as text from getTime, and submit reads that text back, so the shown
 * strings are the only place the times are kept. The request logs its outcome and shows a toast
 * when it fails or the server refuses it, and the screen stays open either way.
 */
package com.elvetor.boxunparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.BaseModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.bigkoo.pickerview.TimePickerView;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/*
设置车位共享时间
 */
public class SetShareTimeActivity extends BaseActivity {

    /**
     * Time in epoch milliseconds of the last click that got past the throttle. It starts at 0, so
     * the first click always passes.
     */
    private long localTime;

    @Bind(R.id.setsharetime_back)
    ImageView setsharetimeBack;
    @Bind(R.id.parking_name_edt)
    EditText parkingNameEdt;
    @Bind(R.id.start_time_rl)
    RelativeLayout startTimeRl;
    @Bind(R.id.end_time_rl)
    RelativeLayout endTimeRl;
    @Bind(R.id.sharetime_start_time)
    TextView sharetimeStartTime;
    @Bind(R.id.sharetime_end_time)
    TextView sharetimeEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_setsharetime);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.setsharetime_back, R.id.start_time_rl, R.id.end_time_rl,R.id.submit})
    public void onClick(View view) {

        // 防止快速重复点击
        if (System.currentTimeMillis() - localTime < 1500) {
            return;
        }
        switch (view.getId()) {
            case R.id.setsharetime_back:
                finish();
                break;
            case R.id.start_time_rl:
                timePick(sharetimeStartTime);
                break;
            case R.id.end_time_rl:
                timePick(sharetimeEndTime);
                break;
            case R.id.submit:
                String startTime= sharetimeStartTime.getText().toString().trim();
                Log.e("cs","starrt-------"+startTime);
                String endTime=sharetimeEndTime.getText().toString().trim();

                // The user id comes from shared preferences. An empty value means no one is logged
                // in, so the login screen is opened and nothing is sent.
                String userID = SharedpreferenceUtils.getSp(SetShareTimeActivity.this).getString(ConstantUtil.USER_ID, "");

                if (TextUtils.isEmpty(userID)){
                    UIUtils.showToastSafe("登录信息已失效,请重新登录");
                    startActivity(new Intent(SetShareTimeActivity.this,LoginActivity.class));
                    break;
                }

                // Both rows stay empty until a time has been picked for them. If either is empty,
                // the submit stops with a toast.
                if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)){
                    UIUtils.showToastSafe("时间不能为空,请检查后再提交....");
                    break;
                }

                submitInfo(userID,startTime,endTime);
                break;
        }
        // Reached after every handled case, including back and the failed checks, and each of
        // these restarts the 1500 ms window.
        localTime = System.currentTimeMillis();
    }

    /**
     * Sends the three values as form parameters in an asynchronous POST when a network is
     * available, and otherwise shows the network failure toast. Success is only logged; an error or
     * a state other than "success" is logged and shown in a toast.
     */
    private void  submitInfo(String userID,String startTime,String endTime ){

        if (hasNetWork()) {
            String url = ConstantUtil.SUBMIT_SHARE_TIME_URL;
              OkHttpUtils
                .post()
                .url(url)
                .addParams("userId", userID)
                .addParams("starttime", startTime)
                .addParams("endtime", endTime)
                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("cs", "---------error----" + e.getMessage());
                        UIUtils.showToastSafe("提交失败,请稍后重试");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("cs", "---------response----" + response);
                        BaseModel model = GsonUtils.jsonToBean(response, BaseModel.class);
                        if (!"success".equals(model.getState())) {
                            UIUtils.showToastSafe(model.getMessage());
                        }
                    }
                });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
            return;
        }
    }

    /**
     * Builds a new picker on every tap, preset to the current time. The listener captures tv, so
     * one method serves both rows.
     */
    private void timePick(final TextView tv) {
        //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(SetShareTimeActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv.setText(getTime(date));
                Log.e("cs", "time==" + date);
            }
        }).build();

        //设置当前时间
        Calendar calendar = Calendar.getInstance();
        pvTime.setDate(calendar);
        pvTime.show();

    }

    //将时间格式化为字符串
    private  String getTime(Date date){ //yyyy-MM-dd HH:mm:ss
        // The pattern gives a 19-character, zero-padded string: year-month-day, a space, then
        // 24-hour hours:minutes:seconds. The server receives exactly this text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return   format.format(date);
    }

}
