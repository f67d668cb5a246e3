/*
 * Shows the private parking lots available near a destination for a booking window. onCreate reads
 * the destination name, coordinates and start and end times from the launching Intent. It fills
 * the header views, sets up a vertical list, then calls search once. search posts the coordinates
 * and times as JSON. On reply it parses the body into a PrivateMarkerModel, hands it to a single
 * reused PrivateParkAdapter and switches between the list and the empty view.
 */
package com.elvetor.boxunparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.adapter.PrivateParkAdapter;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.PrivateMarkerModel;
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

@Deprecated
public class SearchPrivateParkResultActivity extends BaseActivity {

    @Bind(R.id.tv_search_address)
    TextView tv_search_address;
    @Bind(R.id.tv_reserve_time)
    TextView tv_reserve_time;
    @Bind(R.id.ll_park_list)
    RelativeLayout ll_park_list;
    @Bind(R.id.rcv_park_list)
    RecyclerView rcv_park_list;
    @Bind(R.id.ll_no_park)
    LinearLayout ll_no_park;

    /**
     * Read from preferences with "" as the default when no user id is stored.
     */
    private String userId;
    private String city;//城市
    private String parkName;//停车场名称
    private String parkAddress;//停车场地址
    private String lat;//数据类型String	描述目的地纬度
    private String lng;//数据类型String	描述目的地经度
    private String startTime;//数据类型String	描述预定时间起点
    private String endTime;//数据类型String	描述预定时间终点
    /**
     * Display forms of the booking window, used only in the header text; the raw startTime and
     * endTime are what the server receives.
     */
    private String startTimeShow;
    private String endTimeShow;
    /**
     * Null until the first response arrives; after that it is refreshed through notifyData rather
     * than replaced, so the RecyclerView keeps one adapter.
     */
    private PrivateParkAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_private_park);
        getSupportActionBar().hide();
        // Must run after setContentView so the bound views exist; before binding,
        // tv_search_address and the other view fields are null.
        ButterKnife.bind(this);
        userId = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
        Intent intent = getIntent();
        city = intent.getStringExtra("city");
        parkName = intent.getStringExtra("parkName");
        parkAddress = intent.getStringExtra("parkAddress");
        lat = intent.getStringExtra("lat");
        lng = intent.getStringExtra("lng");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        startTimeShow = intent.getStringExtra("startTimeShow");
        endTimeShow = intent.getStringExtra("endTimeShow");
        tv_search_address.setText(parkName);
        // If either display extra is missing, string concatenation prints the text "null", e.g.
        // "null至18:00".
        tv_reserve_time.setText(startTimeShow + "至" + endTimeShow);
        rcv_park_list.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rcv_park_list.setLayoutManager(layoutManager);
        // lng and lat must be numeric strings: Double.valueOf throws NumberFormatException on
        // other text and NullPointerException when the extra is absent, which aborts onCreate.
        // Longitude goes first, matching search's parameter order.
        search(Double.valueOf(lng), Double.valueOf(lat), startTime, endTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Every bound view leads back to the previous screen, whether it is the back arrow, the
     * location row or the reservation row.
     */
    @OnClick({R.id.search_park_back, R.id.ll_search_location, R.id.ll_search_reserve})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.search_park_back:
                onBackPressed();
                break;
            case R.id.ll_search_location:
                onBackPressed();
                break;
            case R.id.ll_search_reserve:
                onBackPressed();
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Without network only a toast is shown and the list is left as it is. With network it posts
     * lng, lat, startTime and endTime as a JSON string body, and results arrive asynchronously in
     * the StringCallback.
     */
    private void search(double lng, double lat, String startTime, String endTime) {
        if (hasNetWork()) {
            String url = ConstantUtil.AROUNDPARK_RRIVATE_URL;
            Map<String, Object> map = new HashMap<>();
            // Doubles become text by concatenation, so trailing zeros from the extra are lost:
            // Double.valueOf("116.40") gives 116.4, which is sent as "116.4".
            map = JsonObjectUtils.addParams(map, "lng", lng + "");
            map = JsonObjectUtils.addParams(map, "lat", lat + "");
            map = JsonObjectUtils.addParams(map, "startTime", startTime);
            map = JsonObjectUtils.addParams(map, "endTime", endTime);
            String jsonStr = JsonObjectUtils.toJsonObject(JsonObjectUtils.createJson(map)).toString();
            OkHttpUtils
                    .postString()
                    .url(url)
                    .mediaType(MediaType.parse("application/json"))
                    .content(jsonStr)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // A failed request only shows a toast; the visibility of the list and
                            // the empty view is left unchanged.
                            UIUtils.showToastSafe("网络请求异常，请稍后重试");
                        }

                        @Override
                        public void onResponse(String response) {
                            // The adapter receives the model before the state is checked, so even
                            // a failed response that parses is passed to it; the visibility
                            // settings below decide what the user sees.
                            PrivateMarkerModel model = (PrivateMarkerModel) GsonUtils.jsonToBean(response, PrivateMarkerModel.class);
                            if (model == null) {
                                UIUtils.showToastSafe("获取停车场信息失败");
                                ll_no_park.setVisibility(View.VISIBLE);
                                rcv_park_list.setVisibility(View.GONE);
                                return;
                            }
                            if (adapter == null) {
                                adapter = new PrivateParkAdapter(SearchPrivateParkResultActivity.this, model, lat, lng);
                                rcv_park_list.setAdapter(adapter);
                            } else {
                                adapter.notifyData(model, lat, lng);
                            }
                            // Success needs the state to be exactly "success"; any other or absent
                            // state shows the empty view with an error toast. A success with zero
                            // parks also shows the empty view, but with a not-found toast.
                            if (model.getState() != null && "success".equals(model.getState())) {
                                if (model.getParkList() != null && model.getParkList().size() > 0) {
                                    ll_no_park.setVisibility(View.GONE);
                                    rcv_park_list.setVisibility(View.VISIBLE);
                                } else {
                                    UIUtils.showToastSafe("未找到停车场");
                                    ll_no_park.setVisibility(View.VISIBLE);
                                    rcv_park_list.setVisibility(View.GONE);
                                }
                            } else {
                                UIUtils.showToastSafe("获取停车场信息失败");
                                ll_no_park.setVisibility(View.VISIBLE);
                                rcv_park_list.setVisibility(View.GONE);
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }
}
