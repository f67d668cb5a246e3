/*
 * Lets a user book a parking lot. It shows the lot name and free-space count from the launching
 * Intent and fetches the wallet balance and the user's bound plates on start. It then lets the
 * user choose a plate and start and end times, computes an hourly estimate once an end time is
 * picked, and posts the booking. Network replies arrive asynchronously and write into the views or
 * into licenseList, which the plate dialog reads when it opens. Booking validation treats a field
 * as unset while its text still equals the prompt strings "点击选择车牌" or "点击选择时间".
 */
package com.elvetor.boxunparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.BaseModel;
import com.elvetor.boxunparking.model.BindLicenseModel;
import com.elvetor.boxunparking.model.BlanceModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.TimeUtiles;
import com.elvetor.boxunparking.utils.UIUtils;
import com.elvetor.boxunparking.uiview.activity.UIWalletActivity;
import com.elvetor.boxunparking.widget.BaseNoticeWindow;
import com.elvetor.boxunparking.widget.SelectDialog;
import com.bigkoo.pickerview.TimePickerView;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 停车场预定
 */
public class ParkingScheduledActivitty extends BaseActivity {
    @Bind(R.id.chewei_back)
    ImageView cheweiBack;
    @Bind(R.id.parking_name_tv)
    TextView parkingNameTv;
    @Bind(R.id.parking_remain_tv)
    TextView parkingRemainTv;
    @Bind(R.id.choose_licese_tv)
    TextView chooseLiceseTv;
    @Bind(R.id.start_time_tv)
    TextView startTimeTv;
    @Bind(R.id.end_time_tv)
    TextView endTimeTv;
    @Bind(R.id.estimate_tv)
    TextView estimateTv;
    @Bind(R.id.balance_tv)
    TextView balanceTv;
    @Bind(R.id.yuding_btn)
    Button yudingBtn;
    @Bind(R.id.goto_wallet_img)
    ImageView gotoWallet;
    private String parkName;
    private String freeParking;
    /**
     * Plate numbers from getLicese's reply, appended in server order. The dialog's chosen index,
     * read from the clicked view's tag, is used directly as a position in this list.
     */
    List<String> licenseList = new ArrayList<>();
    /**
     * Time of the last handled click. It starts at 0, so the first click always passes the 1500 ms
     * gate in onClick.
     */
    private long localTime;
    /**
     * Per-hour price text from the Intent. cacul parses it as a whole number with Long.parseLong.
     */
    private String price;
    private String parkID;
    /**
     * Set only on the end-time path so the picker callback knows to recompute the estimate. It is
     * cleared only after a selection arrives.
     */
    private boolean isSecondTimePick=false;//是否是点击结束时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_parkingschedul);
        // Binding must come before init, which writes into the bound text views.
        ButterKnife.bind(this);
        init();
        // Both requests are started without waiting, and their results are applied later in
        // callbacks.
        LoadData();
        getLicese();
    }

    private void init() {
        Intent intent = getIntent();
        parkName = intent.getStringExtra("parkName");
        freeParking = intent.getStringExtra("FreeParking");
        price = intent.getStringExtra("Price");
        parkID = intent.getStringExtra("ParkID");

        // An absent or empty extra leaves that view unchanged.
        if (!TextUtils.isEmpty(parkName)) {
            parkingNameTv.setText(parkName);
        }
        if (!TextUtils.isEmpty(freeParking)) {
            parkingRemainTv.setText(freeParking);
        }
    }

    /**
     * 获取钱包余额
     */
    private void LoadData() {
        if (hasNetWork()) {
            String url = ConstantUtil.USER_BALANCE_URL;
            // An empty id, meaning no stored user, is still sent.
            String userId = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
            OkHttpUtils.post().url(url)
                    .addParams("userId", userId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.e("cs", "----balance--error--" + e.getMessage());
                            UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.e("cs", "----balance--response--" + response);
                            BlanceModel blanceModel = (BlanceModel) GsonUtils.jsonToBean(response, BlanceModel.class);
                            if ("success".equals(blanceModel.getState())) {
                                // Formats money to two decimals by string padding. Example: "0.5"
                                // is below 1 and shorter than 4 characters, so it becomes "0.50".
                                // "12" has no dot, so it becomes "12.00". "12.5" has a dot and is
                                // shown as is.
                                if (Float.parseFloat(blanceModel.getMoney()) < 1) {
                                    if (blanceModel.getMoney().length() < 4) {
                                        balanceTv.setText("可用钱包余额 " + blanceModel.getMoney() + "0元");
                                    } else {
                                        balanceTv.setText("可用钱包余额 " + blanceModel.getMoney() + " 元");
                                    }

                                } else {
                                    if (blanceModel.getMoney().contains(".")) {
                                        balanceTv.setText("可用钱包余额 " + blanceModel.getMoney() + "元");
                                    } else {
                                        balanceTv.setText("可用钱包余额 " + blanceModel.getMoney() + ".00 元");
                                    }
                                }

                            }

                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * 查询绑定的车牌
     */
    private void getLicese() {
        if (hasNetWork()) {
            String userid = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
            String url = ConstantUtil.GET_ALL_CAR_NUMBER;
            OkHttpUtils.post().url(url)
                    .addParams("userId", userid)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.e("cs", "-----error--" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            BindLicenseModel bindLicenseModel = (BindLicenseModel) GsonUtils.jsonToBean(response, BindLicenseModel.class);
                            Log.e("cs", "-----response--" + response);
                            if ("success".equals(bindLicenseModel.getState())) {
                                // Appends rather than replaces. This is safe only because
                                // getLicese runs once, from onCreate.
                                for (int i = 0; i < bindLicenseModel.getList().size(); i++) {
                                    licenseList.add(bindLicenseModel.getList().get(i).getCarnumber());
                                }
                            } else {
                                UIUtils.showToastSafe(bindLicenseModel.getMessage());
                            }

                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    @OnClick({R.id.chewei_back, R.id.choose_licese_tv, R.id.start_time_tv, R.id.end_time_tv, R.id.goto_wallet_img,
            R.id.yuding_btn})
    public void onClick(View view) {
        // Clicks within 1500 ms of the last handled one are dropped entirely, on top of the
        // binder's debouncing.
        if (System.currentTimeMillis() - localTime >= 1500) {
            switch (view.getId()) {
                case R.id.chewei_back:
                    finish();
                    break;
                case R.id.choose_licese_tv:
                    showChooseDialog();//选择车牌号

                    break;
                case R.id.start_time_tv:
                    timePick(startTimeTv);
                    break;
                case R.id.end_time_tv:
                    String startTime = startTimeTv.getText().toString().trim();
                    // The end picker opens only after a start time replaces the prompt text. This
                    // is what lets cacul skip the prompt case.
                    if ("点击选择时间".equals(startTime)) {
                        UIUtils.showToastSafe("请选择开始时间");
                    } else {
                        // Set before the picker opens so its callback runs cacul.
                        isSecondTimePick = true;
                        timePick(endTimeTv);
                    }
                    break;
                case R.id.goto_wallet_img:
                    startActivity(new Intent(this, UIWalletActivity.class));
                    break;
                case R.id.yuding_btn:
                    String license = chooseLiceseTv.getText().toString().trim();
                    String sTimetv = startTimeTv.getText().toString().trim();
                    String eTimetv = endTimeTv.getText().toString().trim();
                    // Sent as whatever estimateTv shows. cacul sets that text only after an end
                    // time is selected.
                    String totalFree = estimateTv.getText().toString().trim();
                    String userid = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
                    // The login check comes first and opens LoginActivity. Plate and time checks
                    // run only for a stored user.
                    if (TextUtils.isEmpty(userid)) {
                        UIUtils.showToastSafe("你还没有登录,请先登录..");
                        startActivity(new Intent(this, LoginActivity.class));
                    } else {
                        // Checks run in order: plate, then start, then end. Only the first missing
                        // value is reported.
                        if ("点击选择车牌".equals(license)) {
                            UIUtils.showToastSafe("请选择要出行的车牌");
                        } else if ("点击选择时间".equals(sTimetv)) {
                            UIUtils.showToastSafe("请选择预计进入停车场时间..");
                        } else if ("点击选择时间".equals(eTimetv)) {
                            UIUtils.showToastSafe("请选择预计离开时间..");
                        } else {//提交预定数据
                            submitData(userid, parkID, license, sTimetv, eTimetv, totalFree);
                        }
                    }
                    break;
            }
            // Updated for every handled id, including back and wallet.
            localTime = System.currentTimeMillis();
        }

    }

    /***
     * 提交预定数据 给后台
     */
    private void submitData(String userid, String parkID, String license, String sTimetv, String eTimetv, String totalFree) {
        // On success this opens PublicTimeRecordActivity without finishing this screen. On failure
        // it toasts the server message. Transport errors are only logged.
        if (hasNetWork()) {
            String url = ConstantUtil.PARKING_YUDING_URL;
            OkHttpUtils.post().url(url)
                    .addParams("parkid", parkID)
                    .addParams("license", license)
                    .addParams("userId", userid)
                    .addParams("starttime", sTimetv)
                    .addParams("endtime", eTimetv)
                    .addParams("apptotalmoney", totalFree)//费用
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.e("cs", "--预定--error--" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.e("cs", "--预定--response--" + response);
                            BaseModel baseModel = (BaseModel) GsonUtils.jsonToBean(response, BaseModel.class);
                            if ("success".equals(baseModel.getState())) {
                                startActivity(new Intent(ParkingScheduledActivitty.this, PublicTimeRecordActivity.class));
                            } else {
                                UIUtils.showToastSafe(baseModel.getMessage());
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * 选择车牌号码Dialog
     */
    private void showChooseDialog() {
        // Built fresh on each tap from licenseList as it stands. If the plate request has not
        // returned yet, the list is still empty.
        SelectDialog chooseDialog = new SelectDialog.Builder(this)
                .setDataList(licenseList)
                .setButtonColor(getResources().getColor(R.color.text_10))
                .setButtonSize(14)
                .setLastButtonSize(14)
                .setTitleText("编辑选择").build();
        chooseDialog.setButtonListener(new BaseNoticeWindow.OnButtonListener() {
            @Override
            public void onSureListener(View v) {
                // The tag is used as the index into licenseList.
                chooseLiceseTv.setText(licenseList.get((Integer) v.getTag()));
            }

            @Override
            public void onDiscardListener(View v) {

            }

            @Override
            public void onDismissListener(View v, int nType) {

            }
        });
        chooseDialog.show(chooseLiceseTv);
    }

    /**
     * 计算费用
     */
    private void cacul() {
        String startTime = startTimeTv.getText().toString().trim();
        String endTime = endTimeTv.getText().toString().trim();
        // Only emptiness is checked here, because onClick already blocks the end picker while the
        // start text is the prompt.
        if (TextUtils.isEmpty(startTime)) {
            UIUtils.showToastSafe("请选择开始时间");
        } else {
            long sTime = TimeUtiles.getTimesTamp(startTime);
            long eTime = TimeUtiles.getTimesTamp(endTime);
            // The difference between the two timestamps is treated as milliseconds in the next
            // step.
            if (eTime - sTime < 0) {
                UIUtils.showToastSafe("结束时间不能小于开始时间..");
            } else {
                // Integer division truncates to whole hours. Example: a start at 10:00:00 and an
                // end at 12:59:59 give 10,799,000 ms, which is 10,799 s and truncates to 2 hours.
                // With a price of "5" the total is 10. Equal times give 0.
                long time = ((eTime - sTime) / 1000) / 3600;//小时
                Log.e("cs", "---time--" + time);
                long totalPrice = (Long.parseLong(price)) * time;
                estimateTv.setText("" + totalPrice);
            }

        }
    }

    /**
     * 选择时间
     */
    private void timePick(TextView tv) {
        // Creates a new picker on each call, preset to the current time, and writes the chosen
        // date into the given view.
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv.setText(getTime(date));
                // Because the flag is cleared only here, it stays set until some picker delivers a
                // date. A start-time selection at that point also triggers cacul.
                if(isSecondTimePick){
                    cacul();
                    isSecondTimePick = false;
                }
            }
        }).build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示、
        // Second-precision text that is shown in the views, sent to the server as starttime and
        // endtime, and parsed back by cacul.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);

    }
}
