/*
 * Lists the share entries the server returns for one park id and time window, and books the entry
 * the user taps. onCreate takes the park id and times from the launching intent and calls
 * loadDate, which posts them to the list URL; each reply replaces model and feeds the adapter.
 * Tapping a row looks up that row's share id in model and calls getBookShareInfo. That method
 * posts a JSON booking built from the stored user id, phone and plate plus the same times. On
 * success it opens MyReserveActivity with reserveFlag "1" and closes this screen.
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.adapter.PrivateLotAdapter;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.ParkReserveModel;
import com.elvetor.boxunparking.model.PrivateParkListModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.JsonObjectUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

public class PrivateLotActivity extends BaseActivity {
    @Bind(R.id.iv_park_lot_back)
    ImageView iv_park_lot_back;
    @Bind(R.id.private_lot_recycle_view)
    RecyclerView private_lot_recycle_view;
    /**
     * Null until the first list response, which creates it; later responses reuse it.
     */
    private PrivateLotAdapter adapter;
    /**
     * Time of the last accepted click; because it starts at 0, the first click always passes the
     * 1500 ms check.
     */
    private long localTime;//设置时间，防止连续点击
    private String parkName;
    private String addresslng,addresslat;//位置方位
    private String parkingId;//停车场Id
    /**
     * These times are kept in fields because getBookShareInfo sends them again in the booking
     * request.
     */
    private String startTime;//预定的开始时间
    private String endTime;//预定的结束时间
    /**
     * Replaced by each list response. The row click listener reads this field at click time, so a
     * tapped position indexes into the latest response.
     */
    private PrivateParkListModel model = new PrivateParkListModel();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_lot);
            getSupportActionBar().hide();
        ButterKnife.bind(this);
        //接收传递过来的name信息
        parkName=getIntent().getStringExtra("parkName");
        parkingId=getIntent().getStringExtra("parkingId");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        addresslng = getIntent().getStringExtra("addresslng");
        addresslat = getIntent().getStringExtra("addresslat");

        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change.
        private_lot_recycle_view.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        private_lot_recycle_view.setLayoutManager(layoutManager);
        // The list is fetched only here; onResume does nothing beyond the superclass, so returning
        // to this screen does not reload it.
        loadDate(parkingId, startTime, endTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog that is still showing if the activity is destroyed before a
        // request callback arrives.
        dismissProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.iv_park_lot_back})
    public void onClick(View view) {
        // Clicks within 1500 ms of the last accepted one are ignored. For example, after an
        // accepted click at t=10000, a click at t=11000 is dropped and one at t=11500 passes.
        // localTime is updated only when a click is accepted.
        if (System.currentTimeMillis() - localTime >= 1500) {
            switch (view.getId()) {
                case R.id.iv_park_lot_back://返回上一级
                    finish();
                    break;
            }
            localTime=System.currentTimeMillis();
        }
    }
    private void loadDate(String parkingId, String startTime, String endTime) {
        if(hasNetWork()) {
            showProgressDialog();
            String url = ConstantUtil.PRIVATE_PARK_LIST_URL;
            // Form-encoded POST carrying the park id and the times exactly as they came from the
            // intent.
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("parkId", parkingId)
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
                            PrivateParkListModel privateParkListModel = (PrivateParkListModel) GsonUtils.jsonToBean(response, PrivateParkListModel.class);
                            model = privateParkListModel;
                            // On later loads the existing adapter is only notified of the change;
                            // the first load creates it with the new model.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter = new PrivateLotAdapter(PrivateLotActivity.this, model);
                                private_lot_recycle_view.setAdapter(adapter);
                            }
                            // The listener is set again after every response, replacing the one
                            // set before.
                            adapter.setItemClickListener(new PrivateLotAdapter.ReserveClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // The share id comes from the share object of the tapped row.
                                    String shareId = model.getList().get(position).getShare().getId();
                                    getBookShareInfo(shareId);
                                }
                            });
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }
    private void getBookShareInfo(String shareId){
        if(hasNetWork()) {
            showProgressDialog();
            String url = ConstantUtil.PRIVATE_PARK_RESERVE_URL;
            // Missing preferences are sent as empty strings; they do not stop the request.
            String userId = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
            String phone=SharedpreferenceUtils.getSp(this).getString(ConstantUtil.PHONE_TEXT,"");
            String carnumber = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.LICENCE_BIND_INFO, "");

            Map<String, Object> args = JsonObjectUtils.addParams(new HashMap<String, Object>(), "userId", userId);
            args = JsonObjectUtils.addParams(args, "shareId", shareId);
            args = JsonObjectUtils.addParams(args, "bookCarNumber", carnumber);
            args = JsonObjectUtils.addParams(args, "bookTelephone", phone);
            // ":00" is appended to both times here, whereas loadDate sends them unchanged.
            args = JsonObjectUtils.addParams(args, "startTime", startTime + ":00");
            args = JsonObjectUtils.addParams(args, "endTime", endTime + ":00");
            // The map becomes a JSON object string, which is sent as the raw request body with the
            // application/json media type.
            String jsonObjOutput = JsonObjectUtils.toJsonObject(JsonObjectUtils.createJson(args)).toString();
            OkHttpUtils
                    .postString()
                    .url(url)
                    .mediaType(MediaType.parse("application/json"))
                    .content(jsonObjOutput)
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
                            ParkReserveModel bean = (ParkReserveModel) GsonUtils.jsonToBean(response, ParkReserveModel.class);
                            // The server's message is shown on every reply, whether or not the
                            // booking succeeded.
                            UIUtils.showToastSafe(bean.getMessage());
                            if (bean.getState() != null && bean.getState().equals("success")) {
                                Intent intent = new Intent();
                                intent.putExtra("reserveFlag", "1");
                                intent.setClass(PrivateLotActivity.this, MyReserveActivity.class);
                                startActivity(intent);
                                // Closing this screen means going back from MyReserveActivity
                                // skips the list.
                                finish();
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }
}
