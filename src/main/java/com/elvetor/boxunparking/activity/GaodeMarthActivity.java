/*
 * Lets the user find a place by typing. Once the device location has supplied a city, each text
 * change starts an asynchronous AMap POI search for that text in that city. Location updates
 * arrive continuously after the location permission is granted, and they only refresh the city
 * field. Results fill a RecyclerView through SearchGaodeAdapter. Picking an item or pressing back
 * returns an intent with result code 100 that carries the address, plus the snippet and
 * coordinates for a picked item, and then closes the screen.
 */
package com.elvetor.boxunparking.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.adapter.SearchGaodeAdapter;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.SearchRecordModel;
import com.elvetor.boxunparking.utils.UIUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

/**
 * @Description: 使用高德地图的poi查询
 */
@Deprecated
public class GaodeMarthActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, AMapLocationListener {

    @Bind(R.id.pubpark_back)
    ImageView pubparkBack;
    @Bind(R.id.detail_address_edt)
    EditText detailAddressEdt;
    /**
     * Holds the most recent query; it is replaced on every search.
     */
    private PoiSearch.Query query;// Poi查询条件类
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private PoiResult mPoiResult; // poi返回的结果
    private SearchGaodeAdapter gaodeAdapter;
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Set only by onLocationChanged, so it stays null until the first fix, and no search can run
     * before then.
     */
    private String city;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_name);
        getSupportActionBar().hide();
        ButterKnife.bind(this);
        initLocation();
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        detailAddressEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text and a missing city are skipped; for example, typing "a" before the
                // first fix starts nothing. Each accepted keystroke starts its own search.
                if (s.length() != 0 && city != null && !city.equals("")) getGaodoResult(city, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @OnClick(R.id.pubpark_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pubpark_back:
                Intent intent = new Intent();
                intent.putExtra("address", detailAddressEdt.getText().toString().trim());
                // Back returns the typed text under "address" with code 100, the same key and code
                // used for a picked item.
                setResult(100, intent);
                finish();
                break;
        }
    }

    private void initLocation() {
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        // startLocation runs only if the permission request reports true; on denial, city is never
        // set and the text watcher never searches.
        RxPermissions.getInstance(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            //启动定位
                            mLocationClient.startLocation();
                        } else {
                            UIUtils.showToastSafe(getResources().getString(R.string.string_permissions_failure));
                        }
                    }
                });
    }

    /**
     * 高德地图进行地址搜索
     *
     * @param str
     */
    private void getGaodoResult(String city, String str) {
        // 第一个参数表示搜索字符串，第二个参数表示poi搜索类别，第三个参数表示poi搜索区域（空字符串代表全国）
        query = new PoiSearch.Query(str, "", city);
        // Only the first page of at most 10 items is requested; later pages are never fetched
        // here.
        query.setPageSize(10);  // 设置每页最多返回多少条poiitem
        query.setPageNum(0); // 设置查第一页
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // The result arrives in onPoiSearched, because this activity was set as the listener.
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Only code 1000 is handled as a result; any other code shows the not-found toast and logs
        // the code.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null && query != null && query.equals(poiResult.getQuery())) {
                mPoiResult = poiResult;
                // Each result gets its own adapter, so the list shows the latest search.
                gaodeAdapter = new SearchGaodeAdapter(GaodeMarthActivity.this, poiResult.getPois());
                mRecyclerView.setAdapter(gaodeAdapter);
                // The item listener is set again after every successful result and replaces the
                // previous one.
                gaodeAdapter.setItemClickListener(new SearchGaodeAdapter.MyItemClickListener() {
                    @Override
                    public void onItemClick(PoiItem gaodeModel, SearchRecordModel searchRecordModel) {
                        Intent intent = new Intent();
                        intent.putExtra("address", gaodeModel.getTitle());
                        intent.putExtra("parkAddress", gaodeModel.getSnippet());
                        // Coordinates are sent as strings by concatenation; for example, a
                        // latitude of 31.2 becomes "31.2".
                        intent.putExtra("lat", gaodeModel.getLatLonPoint().getLatitude() + "");
                        intent.putExtra("lng", gaodeModel.getLatLonPoint().getLongitude() + "");
                        setResult(100, intent);
                        finish();
                    }
                });
            }
        } else {
            UIUtils.showToastSafe("没有找到该地址对应的结果");
            Log.d("boxunpark", "errorCode:" + rCode);

        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Overwrites city on every update, since setOnceLocation(false) keeps the updates coming.
        city = aMapLocation.getCity();
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }
}
