/*
 * Shows the private parking spaces of one park for a requested time window, and lets the user
 * reserve one or navigate to the park. onCreate reads the park name, id, time window and
 * destination coordinates from the launching Intent, then starts location and the list request
 * independently. The list response fills the RecyclerView. A row's reserve click posts a JSON
 * booking built from stored user data plus the same time window, and on success opens the
 * reservation screen and closes this one. Location updates only feed the current position used by
 * the in-app navigation fallback.
 */
package com.elvetor.boxunparking.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.adapter.PrivateParkListAdapter;
import com.elvetor.boxunparking.amap.GPSNaviActivity;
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
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class PrivateParkListActivity extends BaseActivity implements AMapLocationListener {
    @Bind(R.id.search_park_back)
    ImageView search_park_back;
    @Bind(R.id.tv_private_park_name)
    TextView tv_private_park_name;
    @Bind(R.id.tv_gps)
    TextView tv_gps;
    @Bind(R.id.private_park_recycle_view)
    RecyclerView private_park_recycle_view;
    private PrivateParkListAdapter adapter;
    /**
     * Starts as an empty model so the field is not null before the first response; each list
     * response replaces it, and row clicks look up the share id in whichever model is current at
     * click time.
     */
    private PrivateParkListModel model=new PrivateParkListModel();
    private String parkName;
    private String parkingId;
    /**
     * Time window from the Intent, sent unchanged to the list request and with ":00" appended in
     * the booking request.
     */
    private String startTime, endTime;
    /**
     * Destination coordinates kept as strings from the Intent; they are parsed to double only when
     * the navigation text is clicked.
     */
    private String addresslng, addresslat;
    /**
     * Time of the last handled click in milliseconds; it starts at 0, so the first click always
     * passes the 1.5 second check.
     */
    private long localTime;
    /**
     * Latest fix from onLocationChanged; 0.0 means no fix has arrived yet, which blocks the in-app
     * navigation fallback.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_park_list);
        getSupportActionBar().hide();
        ButterKnife.bind(this);
        parkName = getIntent().getStringExtra("parkName");
        parkingId = getIntent().getStringExtra("parkingId");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        addresslng = getIntent().getStringExtra("addresslng");
        addresslat = getIntent().getStringExtra("addresslat");
        tv_private_park_name.setText(parkName);
        private_park_recycle_view.setHasFixedSize(true);

        //使用LinearLayoutManager设置布局管理
        RecyclerView.LayoutManager layoutManager= new LinearLayoutManager(getApplicationContext());
        private_park_recycle_view.setLayoutManager(layoutManager);

        // Location is started before the list load; the two run independently, and a fix is needed
        // only if navigation falls back to the in-app screen.
        initLocation();//location
        loadDate(parkingId,startTime,endTime);//get data

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a progress dialog that a pending request may still be showing.
        dismissProgressDialog();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @OnClick({R.id.search_park_back,R.id.tv_gps})
    public void onClick(View view) {
        // 1.5秒内的重复点击不处理
        if (System.currentTimeMillis()-localTime>=1500) {
            switch (view.getId()) {
                case R.id.search_park_back:
                    finish();
                    break;
                case R.id.tv_gps:
                    // The destination strings from the Intent are converted on every click rather
                    // than once in onCreate.
                    navigater(Double.valueOf(addresslat),Double.valueOf(addresslng));
                    break;
            }
            localTime = System.currentTimeMillis();
        }
    }
    /**
     * 初始化定位
     */
    private void initLocation() {

        // Builds a continuous (not one-shot), high-accuracy client with this activity as listener;
        // the option object must be set on the client before startLocation, which runs only after
        // permission is granted.
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        //可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //可选，设置是否返回逆地理地址信息。默认是true
        mLocationOption.setNeedAddress(true);
        //可选，设置是否单次定位。默认是false
        mLocationOption.setOnceLocation(false);
        //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mLocationOption.setWifiActiveScan(true);
        /**
         * 设置是否允许模拟位置,默认为false，不允许模拟位置
         */
        mLocationOption.setMockEnable(false);
        mLocationClient.setLocationOption(mLocationOption);

        /**
         * 申请定位权限，授权后开始定位
         */
        RxPermissions.getInstance(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // Location starts only when both location permissions are granted; on
                        // refusal only a toast is shown, no fixes arrive and the current position
                        // stays 0.0.
                        if (aBoolean) {
                            // 授权
                            mLocationClient.startLocation();
                        } else {
                            // 不授权，提示用户
                            UIUtils.showToastSafe(getResources().getString(R.string.string_permissions_failure));
                        }
                    }
                });
    }
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Called for every update from the continuous client; only latitude and longitude are
        // kept, overwriting the previous fix. A failed fix keeps the last position.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        mCurrentLat = aMapLocation.getLatitude();
        mCurrentLon = aMapLocation.getLongitude();

    }
    /**
     * Tries external navigation apps in a fixed order, each detected by package name. The first is
     * opened through a custom-scheme navi URI pinned to its package. A second is opened through an
     * intent: URI, and only when neither is installed does the in-app GPSNaviActivity open.
     */
    private void navigater(double endlat,double endlng) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://navi?sourceApplication=高德地图&lat=" + endlat + "&lon=" + endlng + "&dev=0&style=2"));
        intent.setPackage("com.autonavi.minimap");

        //判断是否安装导航，若安装，则采用外部导航
        if(UIUtils.isInstallByread("com.autonavi.minimap")){
            startActivity(intent);
        }
        //若安装百度地图，则采用百度地图导航
        else if (UIUtils.isInstallByread("com.baidu.BaiduMap")) {
            try {
                // Intent.getIntent parses the intent: URI, which carries its own scheme and target
                // package; a malformed string raises URISyntaxException, which is only printed, so
                // nothing opens.
                intent = Intent.getIntent("intent://map/navi?location=" + endlat+","+endlng+ "&type=TIME&src=thirdapp.navi.hndist.sydt#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        //最后采用内部导航
        else {
            // In-app navigation needs both a start and an end. Any coordinate equal to 0,
            // including a missing fix, makes the click do nothing; for example, before the first
            // location update mCurrentLat is 0.0, so no screen opens.
            if (mCurrentLon != 0 && mCurrentLat != 0 && endlat != 0 && endlng != 0) {
                Intent navintent = new Intent(this, GPSNaviActivity.class);
                navintent.putExtra("startLat", mCurrentLat);
                navintent.putExtra("startLon", mCurrentLon);
                navintent.putExtra("endLat", endlat);
                navintent.putExtra("endLon", endlng);
                startActivity(navintent);
            }
        }
    }

    /**
     * Posts the park id and time window as form parameters; with no network it only shows a toast
     * and the list stays empty.
     */
    private void loadDate(String parkingId,String startTime,String endTime) {
        if (hasNetWork()) {
            showProgressDialog();
            String url = ConstantUtil.PRIVATE_PARK_LIST_URL;
            OkHttpUtils.post()
                    .url(url)
                    .addParams("parkId",parkingId)
                    .addParams("startTime",startTime)
                    .addParams("endTime",endTime)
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
                            PrivateParkListModel privateParkListModel = GsonUtils.jsonToBean(response, PrivateParkListModel.class);
                            // The parsed response replaces the model field, which the click
                            // listener below reads at click time.
                            model = privateParkListModel;
                            // The first response creates and attaches the adapter; any later one
                            // only calls notifyDataSetChanged on the existing adapter.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter = new PrivateParkListAdapter(PrivateParkListActivity.this, model);
                                private_park_recycle_view.setAdapter(adapter);
                            }
                            // The listener is set after each response. A reserve click maps the
                            // row position to its share id in the current model and starts the
                            // booking request.
                            adapter.setItemClickListener(new PrivateParkListAdapter.ReserveClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    String shareId=model.getList().get(position).getShare().getId();
                                    getBookShareInfo(shareId);
                                }
                            });
                        }
                    });

        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }

    }
    /**
     * Builds the booking as a JSON body from the share id, the activity's time window, and the
     * user id, phone and licence info saved in shared preferences, each defaulting to an empty
     * string.
     */
    private void getBookShareInfo(String shareId) {
        if (hasNetWork()) {
            showProgressDialog();
            String url = ConstantUtil.PRIVATE_PARK_RESERVE_URL;
            String userId = SharedpreferenceUtils.getSp(PrivateParkListActivity.this).getString(ConstantUtil.USER_ID, "");
            String phone = SharedpreferenceUtils.getSp(PrivateParkListActivity.this).getString(ConstantUtil.PHONE_TEXT, "");
            String carnumber = SharedpreferenceUtils.getSp(PrivateParkListActivity.this).getString(ConstantUtil.LICENCE_BIND_INFO, "");
            Map<String, Object> params = JsonObjectUtils.addParams(new HashMap<String, Object>(), "userId", userId);
            params = JsonObjectUtils.addParams(params, "shareId", shareId);
            params = JsonObjectUtils.addParams(params, "bookCarNumber", carnumber);
            params = JsonObjectUtils.addParams(params, "bookTelephone", phone);
            // Seconds are appended to both times, so a value ending in 08:30 is sent ending in
            // 08:30:00.
            params = JsonObjectUtils.addParams(params, "startTime", startTime+":00");
            params = JsonObjectUtils.addParams(params, "endTime", endTime+":00");

            String jsonObjOutput = JsonObjectUtils.toJsonObject(JsonObjectUtils.createJson(params)).toString();
            OkHttpUtils.postString()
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
                            ParkReserveModel parkReserveModel = GsonUtils.jsonToBean(response, ParkReserveModel.class);
                            // The server message is shown whatever the outcome; only a state of
                            // exactly "success" leads to the reservation screen.
                            UIUtils.showToastSafe(parkReserveModel.getMessage());
                            // The null check comes first, so a response without a state counts as
                            // a failure instead of throwing.
                            if (parkReserveModel.getState() != null&&parkReserveModel.getState().equals("success")) {

                                Intent intent = new Intent();
                                // On success the reservation screen opens with reserveFlag "1",
                                // and this activity finishes so that going back does not return to
                                // the list.
                                intent.putExtra("reserveFlag", "1");
                                intent.setClass(PrivateParkListActivity.this, MyReserveActivity.class);
                                startActivity(intent);
                                finish();

                            }
                        }
                    });

        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }
}
