/*
 * Shows the signed-in user's share earnings in a list and lets them narrow it by parking space and
 * time range. onCreate sets up a vertical RecyclerView and posts an unfiltered earnings request.
 * The filter icon opens EarningsSearchActivity for a result. When that activity returns result
 * code 100 with a park id and times, onActivityResult posts the same request again with those
 * filters. Each response switches between the list and the empty-state layout, and either
 * refreshes the one shared EarningsAdapter or creates it on the first success.
 */
package com.elvetor.boxunparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.adapter.EarningsAdapter;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.EarningsModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 分享收益
 */

public class EarningsActivity extends BaseActivity {


    @Bind(R.id.iv_earnings_back)
    ImageView iv_earnings_back;
    @Bind(R.id.iv_earnings_condition)
    ImageView iv_earnings_condition;
    @Bind(R.id.rcl_earnings_list)
    RecyclerView rcl_earnings_list;
    /**
     * Created on the first successful response and reused after that, so later searches refresh
     * the same adapter rather than replacing it.
     */
    private EarningsAdapter earningsAdapter;
    /**
     * Holds the last model whose state was "success"; a failed response leaves it unchanged.
     */
    private EarningsModel earningsModel;
    @Bind(R.id.ll_no_earnings)
    LinearLayout ll_no_earnings;
    /**
     * Time in milliseconds of the last handled click; onClick drops any tap that comes less than
     * 1000 ms after it.
     */
    private long localTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earnings);
        getSupportActionBar().hide();
        // Binding must follow setContentView, because the lookups search the inflated layout;
        // until then the @Bind fields are null.
        ButterKnife.bind(this);
        rcl_earnings_list.setHasFixedSize(true);
        //创建线性布局
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        //给RecyclerView设置布局管理器
        rcl_earnings_list.setLayoutManager(mLayoutManager);

        // Empty strings request all earnings with no park or time filter; later searches fill
        // these same three parameters.
        LoadData("", "", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog that is still showing if the activity is destroyed before the
        // request returns.
        dismissProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Posts userId, personalParkId, startTime and endTime as form fields. userId comes from shared
     * preferences and is "" when none is stored. With no network it only shows a toast and leaves
     * the screen as it is.
     */
    private void LoadData(String parkingSpaceId, String startTime, String endTime) {
        if (hasNetWork()) {
            showProgressDialog();
            String URL = ConstantUtil.PRIVATE_PARK_EARNINGS_URL;
            String userId = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
            OkHttpUtils.post().url(URL)
                    .addParams("userId", userId)
                    .addParams("personalParkId", parkingSpaceId)
                    .addParams("startTime", startTime)
                    .addParams("endTime", endTime)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            dismissProgressDialog();
                            Log.d(getPackageName(), e.toString());
                            UIUtils.showToastSafe("网络请求异常，请稍后重试");
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissProgressDialog();
                            Log.d(getPackageName(), response);
                            EarningsModel model = GsonUtils.jsonToBean(response, EarningsModel.class);
                            // Visibility depends only on whether bookShareList has entries, and it
                            // is set before the state check, so a failed response with no list
                            // still shows the empty layout.
                            if (model.getBookShareList() != null && model.getBookShareList().size() > 0) {
                                rcl_earnings_list.setVisibility(View.VISIBLE);
                                ll_no_earnings.setVisibility(View.GONE);
                            } else {
                                rcl_earnings_list.setVisibility(View.GONE);
                                ll_no_earnings.setVisibility(View.VISIBLE);
                            }
                            // Any state other than "success" shows the server's message and keeps
                            // the previous data in the adapter.
                            if (model.getState() != null && model.getState().equals("success")) {
                                earningsModel = model;
                                if (earningsAdapter != null) {
                                    earningsAdapter.notifyData(earningsModel);
                                } else {
                                    earningsAdapter = new EarningsAdapter(EarningsActivity.this, earningsModel);
                                    rcl_earnings_list.setAdapter(earningsAdapter);
                                }
                            } else {
                                UIUtils.showToastSafe(model.getMessage());
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }


    @OnClick({R.id.iv_earnings_back, R.id.iv_earnings_condition})
    public void onClick(View view) {

        // Example: a tap at 5400 ms after a handled one at 5000 ms differs by 400, which is under
        // 1000, so it is ignored. Ignored taps do not move localTime forward.
        if (System.currentTimeMillis() - localTime < 1000) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_earnings_back:
                finish();
                break;
            case R.id.iv_earnings_condition:
                Intent intent = new Intent();
                intent.setClass(this, EarningsSearchActivity.class);
                // onActivityResult matches request code 1000 to pick up the search filters.
                startActivityForResult(intent, 1000);
                break;
            default:
                break;
        }
        localTime = System.currentTimeMillis();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only result code 100 is handled, which EarningsSearchActivity sets on submit. Closing it
        // with cancel returns no such code, so nothing reloads.
        if (resultCode == 100) {
            switch (requestCode) {
                case 1000:
                    String parkNamePosition = data.getStringExtra("parkNamePosition");
                    String startTime = data.getStringExtra("startTime");
                    String endTime = data.getStringExtra("endTime");
                    // A missing or empty park id shows a toast and sends no request. The times are
                    // passed on as returned and may be empty.
                    if (parkNamePosition == null || parkNamePosition.equals("")) {
                        UIUtils.showToastSafe("请选择停车场名字和位置...");
                    } else {
                        LoadData(parkNamePosition, startTime, endTime);
                    }
                    break;
                default:
                    break;
            }

        }
    }

}
