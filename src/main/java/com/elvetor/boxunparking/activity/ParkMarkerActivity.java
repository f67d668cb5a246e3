/*
 * Shows parking lots from a MarkerModel passed in the Intent as markers on an AMap map, and opens
 * a detail panel at the bottom when a marker is tapped. A tap runs this chain: getParkPic loads
 * photos, then posts message 0 to parkInfoHandler, which calls getParkInfo to refresh the
 * free-space count and then showBottomView to fill the panel. For lots whose showStatus is "1",
 * the handler re-posts itself every 30 seconds until message 1 cancels it. The panel also searches
 * nearby POIs by category, toggles favourites, starts navigation and opens the reservation screen.
 * Continuous location updates keep mCurrentLat/mCurrentLon current for distance display and in-app
 * navigation.
 */
package com.elvetor.boxunparking.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.adapter.ParkNearAdapter;
import com.elvetor.boxunparking.amap.GPSNaviActivity;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.BaseModel;
import com.elvetor.boxunparking.model.MarkerModel;
import com.elvetor.boxunparking.model.ParkPictureModel;
import com.elvetor.boxunparking.model.ReserveInfoModel;
import com.elvetor.boxunparking.uiview.activity.UIImage;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.elvetor.boxunparking.view.ParkScollView;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Acts as its own listener for marker taps, map taps, location fixes and POI search results, so
 * each of those callbacks updates this activity's fields directly.
 */
public class ParkMarkerActivity extends BaseActivity implements AMap.OnMarkerClickListener,AMap.OnMapClickListener,
        AMapLocationListener, PoiSearch.OnPoiSearchListener{
    @Bind(R.id.park_marker_back)
    ImageView park_marker_back;
    @Bind(R.id.park_marker_title)
    TextView park_marker_title;
    @Bind(R.id.park_marker_map)
    TextureMapView park_marker_map;
    //底部弹出的布局
    @Bind(R.id.park_bottom_view)
    RelativeLayout mBootomView;
    //底部的滑动view
    @Bind(R.id.ps_bottom_view)
    ParkScollView ps_bottom_view;
    /**
     * Obtained once in init; the null guard there keeps listeners and the first camera move from
     * being applied twice.
     */
    private AMap aMap;

    /**
     * Lot list received through the Intent; addMarkersToMap reads getList() from it, so it must be
     * non-null before init runs.
     */
    private MarkerModel model;
    private String address;
    private String city;
    private double addresslng;
    private double addresslat;
    /**
     * -1 means no single lot was chosen, so every lot is drawn; any other value is used directly
     * as an index into model.getList().
     */
    private int position; //判断是哪个停车场被点击,根据position来进行确定底部的弹出

    /**
     * Time of the last handled back click; onClick ignores clicks that come within 1500 ms of it.
     */
    private long localTime;

    /**
     * Stays 0 until the first location fix arrives; distances computed before then are measured
     * from (0,0), and navigater refuses in-app navigation while either value is 0.
     */
    private double mCurrentLat = 0;
    private double mCurrentLon = 0;
    /**
     * Created in initLocation, but only started once the location permissions are granted.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Markers currently on the map, each carrying its MarkerModel.ListBean as its object; the tap
     * handlers walk this list to switch icons.
     */
    private List<Marker> markerList = new ArrayList<>();

    @Bind(R.id.lv_location_near_content)
    RecyclerView lv_location_near_content;
    /**
     * Created on the first successful POI search and refreshed through notifyData afterwards, so
     * the RecyclerView is given an adapter only once.
     */
    private ParkNearAdapter adapter;
    /**
     * Rebuilt on every category search; a label that matches no branch leaves it as the previous
     * call set it.
     */
    private PoiSearch.Query queryNear;
    private String nearType = "美食";
    private boolean destroyed = false;
    /**
     * Photos of the lot most recently fetched by getParkPic; showBottomView and the left/right
     * arrow listeners read this shared list while the panel is open.
     */
    List<ParkPictureModel.ParkPhoto> parkPhotos = new ArrayList<>();

    BitmapFactory.Options options = new BitmapFactory.Options();
    /**
     * Icon for markers that are not selected; onMapClick and onMarkerClick put it back on every
     * other marker.
     */
    BitmapDescriptor redIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(UIUtils.getContext().getResources(),
            R.mipmap.icon_openmap_mark,options));
    /**
     * Icon for the marker that was just tapped.
     */
    BitmapDescriptor blueIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(UIUtils.getContext().getResources(),
            R.mipmap.icon_openmap_marked,options));

    /**
     * Order matters here: the map view must get onCreate before init calls getMap, and the Intent
     * extras must be read before init, because init moves the camera to addresslat/addresslng and
     * draws markers from model.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parkmarker);
        getSupportActionBar().hide();
        ButterKnife.bind(this);

        options.inSampleSize = 1;

        park_marker_map.onCreate(savedInstanceState);
        model = (MarkerModel) getIntent().getSerializableExtra("model");
        address = getIntent().getStringExtra("address");
        position = getIntent().getIntExtra("position",-1);
        city = getIntent().getStringExtra("city");
        addresslng = getIntent().getDoubleExtra("addresslng",0.0);
        addresslat = getIntent().getDoubleExtra("addresslat",0.0);
        String title = getResources().getString(R.string.string_search_point);
        park_marker_title.setText(String.format(title,address));
        // With a position extra, init ends up in onMarkerClick, which starts network loading of
        // that lot's panel right away.
        init();
        initLocation();

        /**
         * 进行查询 RecyclerView
         */
        lv_location_near_content.setHasFixedSize(true);
        // 创建一个线性布局管理器
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // 设置布局管理器
        lv_location_near_content.setLayoutManager(layoutManager);
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // Sets the camera to the searched address at zoom 16; addMarkersToMap may move it again to
        // the first lot or to the chosen one.
        if (aMap == null) {
            aMap = park_marker_map.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setCompassEnabled(true);
            aMap.setOnMapClickListener(this);
            aMap.setOnMarkerClickListener(this); //设置点击marker事件监听器
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(addresslat,addresslng),16));
        }
        // Runs outside the null guard, so every call to init redraws the markers from model.
        addMarkersToMap();// 往地图上添加marker
    }

    /**
     * Sets up high-accuracy, repeating location with addresses; each fix goes to
     * onLocationChanged.
     */
    private void initLocation(){
        //初始化定位客户端
        mLocationClient = new AMapLocationClient(this);
        //设置定位回调监听
        mLocationClient.setLocationListener(this);

        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving低功耗模式，Device_Sensors仅设备模式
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
        // The listener receives true only when all requested permissions are granted; otherwise
        // location never starts and the current position stays at 0,0.
        RxPermissions.getInstance(this).request(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean){
                    mLocationClient.startLocation();
                }else {
                    UIUtils.showToastSafe(getResources().getString(R.string.string_permissions_failure));
                }
            }
        });
    }

    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap() {
        // Clears only the list that tracks markers; markers already on the map are not removed
        // here.
        if (markerList != null && markerList.size() != 0){
            markerList.clear();
        }
        List<MarkerModel.ListBean> list = model.getList();
        if(list != null) {
            // With no chosen lot, draws one marker per entry and centres the camera on the first
            // one.
            if(position == -1){
                for (int i = 0; i < list.size(); i++) {
                    MarkerModel.ListBean infos = list.get(i);
                    String lnglat = infos.getLnglat();
                    // lnglat is "longitude,latitude"; for example "116.40,39.90" gives pointlng
                    // 116.40 and pointlat 39.90. A value with no comma makes indexOf return -1 and
                    // substring throw.
                    int index = lnglat.indexOf(",");
                    double pointlng = Double.parseDouble(lnglat.substring(0, index));
                    double pointlat = Double.parseDouble(lnglat.substring(index + 1, lnglat.length()));  //搜索的点位置
                    if (i==0){
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(pointlat,pointlng),16));
                    }

                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.position(new LatLng(pointlat, pointlng));
                    markerOption.draggable(false);//设置Marker不可拖动
                    markerOption.icon(redIcon); //设置图标
                    Marker marker = aMap.addMarker(markerOption);
                    marker.setObject(infos);  //事先存对象
                    markerList.add(marker);
                }
            }else {
                // A chosen lot: only that entry is drawn, so position must be below list.size().
                MarkerModel.ListBean infos = list.get(position);
                String lnglat = infos.getLnglat();
                int index = lnglat.indexOf(",");
                double pointlng = Double.parseDouble(lnglat.substring(0, index));
                double pointlat = Double.parseDouble(lnglat.substring(index + 1, lnglat.length()));  //搜索的点位置
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(pointlat,pointlng),16));
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(pointlat, pointlng));
                markerOption.draggable(false);//设置Marker不可拖动
                markerOption.icon(redIcon); //设置图标
                Marker marker = aMap.addMarker(markerOption);
                marker.setObject(infos);  //事先存对象
                markerList.add(marker);
                // Simulates a tap so the chosen lot is highlighted and its panel opens without
                // user action.
                onMarkerClick(marker);
            }
        }else {
            UIUtils.showToastSafe(getResources().getString(R.string.string_search_point_no_result));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        park_marker_map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        park_marker_map.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        park_marker_map.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending 30-second refresh before teardown, so the handler does not start
        // park-info requests for a destroyed activity.
        destroyed = true;
        parkInfoHandler.sendEmptyMessage(1);
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
        park_marker_map.onDestroy();
    }

    @OnClick({R.id.park_marker_back})
    public void onClick(View view){
        // Debounce: a second tap within 1.5 s of a handled one is dropped, and localTime is
        // updated only for clicks that get through.
        if (System.currentTimeMillis() - localTime < 1500) return;
        switch (view.getId()){
            case R.id.park_marker_back:
                finish();
                break;
        }
        localTime = System.currentTimeMillis();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The ListBean attached in addMarkersToMap; the lot id and all panel data come from it.
        final MarkerModel.ListBean infos = (MarkerModel.ListBean) marker.getObject();
        for (int i = 0; i < markerList.size(); i++) {
            if (marker.getPosition().equals(markerList.get(i).getPosition())){
                //点击的view
                marker.setIcon(blueIcon);
            }else {
                //非覆盖物,恢复图标
                MarkerModel.ListBean bean = (MarkerModel.ListBean) markerList.get(i).getObject();
                markerList.get(i).setIcon(redIcon);
            }
        }
        // Starts the photo → park info → panel chain; the panel is shown only when those requests
        // come back, not right away.
        getParkPic(infos.getId(),infos);
        // Returning true marks the tap as handled, so the map does not run its own default marker
        // behaviour.
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map area stops the periodic refresh, hides both bottom views and resets
        // every marker to the normal icon.
        parkInfoHandler.sendEmptyMessage(1);
        mBootomView.setVisibility(View.GONE);
        ps_bottom_view.setVisibility(View.GONE);
        for (int i = 0; i < markerList.size(); i++) {
            MarkerModel.ListBean bean = (MarkerModel.ListBean) markerList.get(i).getObject();
            markerList.get(i).setIcon(redIcon);
        }
    }


    /**
     * Toggles the favourite state: it first asks IS_COLLECT_URL whether the lot is already saved,
     * then calls collect or cancleCollect and sets collectIcon to match the result.
     */
    private void setCollect(final String id, final ImageView collectIcon,String userid) {
        if (hasNetWork()){
            String url = ConstantUtil.IS_COLLECT_URL;
            OkHttpUtils.post().url(url).addParams("userId", userid).addParams("parkId", id).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    UIUtils.showToastSafe("网络连接错误，请稍后再试");
                }

                @Override
                public void onResponse(String response) {
                    BaseModel model = GsonUtils.jsonToBean(response,BaseModel.class);
                    // The status check reuses the state field: "error" means not yet saved, so the
                    // lot is saved; "success" means saved, so it is removed. Any other state does
                    // nothing.
                    if ("error".equals(model.getState())) {
                        collect(id);
                    }else if ("success".equals(model.getState())){
                        cancleCollect(id);
                    }
                }

                private void collect(String id) {
                    String url = ConstantUtil.SET_COLLECT_URL;
                    // Reads the user id again from shared preferences instead of using the userid
                    // parameter passed to setCollect.
                    String userid = SharedpreferenceUtils.getSp(ParkMarkerActivity.this).getString(ConstantUtil.USER_ID, "");
                    OkHttpUtils.post().url(url).addParams("parkId", id).addParams("userId", userid).build().execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            UIUtils.showToastSafe("网络连接错误，请稍后再试");
                        }
                        @Override
                        public void onResponse(String response) {
                            BaseModel model = GsonUtils.jsonToBean(response,BaseModel.class);
                            if ("success".equals(model.getState())){
                                collectIcon.setBackground(getResources().getDrawable(R.mipmap.collect_red));
                                UIUtils.showToastSafe(model.getMessage());
                            }else {
                                UIUtils.showToastSafe(model.getMessage());

                            }
                        }
                    });
                }
                private void cancleCollect(String id) {
                    String url = ConstantUtil.CANCEL_COLLECT_URL;
                    String userID = SharedpreferenceUtils.getSp(ParkMarkerActivity.this).getString(ConstantUtil.USER_ID, "");
                    OkHttpUtils.post().url(url).addParams("parkId", id).addParams("userId",userID).build().execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.e("cs","---error--"+e.getMessage());
                            //提示
                            UIUtils.showToastSafe("服务器小哥走神了,请稍等...");
                        }

                        @Override
                        public void onResponse(String response) {
                            BaseModel model = GsonUtils.jsonToBean(response,BaseModel.class);
                            if ("success".equals(model.getState())){
                                collectIcon.setBackground(getResources().getDrawable(R.mipmap.bottom_collect_icon));
                                UIUtils.showToastSafe(model.getMessage());
                            }else {
                                UIUtils.showToastSafe(model.getMessage());

                            }
                        }
                    });
                }
            });
        }else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * Picks a navigation target in order: the first external map app if installed, otherwise a
     * second map app through an intent: URI, otherwise the in-app GPSNaviActivity.
     */
    private void navigater(double endlat,double endlng) {
        Intent intent = new Intent("android.intent.action.VIEW",
                android.net.Uri.parse("androidamap://navi?sourceApplication=高德地图&lat=" + endlat + "&lon=" + endlng + "&dev=0&style=2"));
        // Limits the VIEW intent to that package, so it is started only after the install check
        // below passes.
        intent.setPackage("com.autonavi.minimap");
        if (UIUtils.isInstallByread("com.autonavi.minimap")) {
            startActivity(intent);
        } else if (UIUtils.isInstallByread("com.baidu.BaiduMap")) {
            try {
                intent = Intent
                        .getIntent("intent://map/navi?location=" + endlat + "," + endlng + "&type=TIME" + "&src=thirdapp.navi.hndist.sydt#Intent;"
                                + "scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            // In-app navigation needs a real start fix and a non-zero destination; if any
            // coordinate is still 0, the tap does nothing.
            if (mCurrentLon != 0 && mCurrentLat != 0&& endlat != 0&& endlng !=0){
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
     * Sets the favourite icon from the server's saved state; showBottomView calls it only when a
     * user id is stored.
     */
    private void isCollect(final ImageView collectIcon, String parkid) {
        if (hasNetWork()){
            final String url = ConstantUtil.IS_COLLECT_URL;
            final String userID = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID,"");
            OkHttpUtils.post().url(url).addParams("userId", userID).addParams("parkId",parkid).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {

                }
                @Override
                public void onResponse(String response) {
                    BaseModel model = GsonUtils.jsonToBean(response,BaseModel.class);
                    // Same state mapping as in setCollect: "error" means not saved and gets the
                    // plain icon, "success" means saved and gets the red icon.
                    if ("error".equals(model.getState())){
                        //未收藏
                        collectIcon.setBackground(getResources().getDrawable(R.mipmap.bottom_collect_icon));
                    }else if ("success".equals(model.getState())){
                        //已经收藏过
                        collectIcon.setBackground(getResources().getDrawable(R.mipmap.collect_red));
                    }
                }
            });
        }else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * 在底部弹出的view中显示,根据类型搜索周边
     */
    private void searchParkNear(String type,String city,double pointlat, double pointlng) {
        nearType = type;
        // Each of the four category labels, which must match the RadioButton texts exactly after
        // trimming, selects a fixed POI type code for the query within city.
        if (type.equals("景点")){
            queryNear = new PoiSearch.Query("", "110000", city);
        }else if (type.equals("酒店")){
            queryNear = new PoiSearch.Query("", "100000", city);
        }else if (type.equals("购物")){
            queryNear = new PoiSearch.Query("", "060000", city);
        }else if (type.equals("美食")){
            queryNear = new PoiSearch.Query("", "050000", city);
        }
        // Only the first page of up to 18 results is requested; the search is bounded to a 2000 m
        // radius around the lot.
        queryNear.setPageSize(18);
        queryNear.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, queryNear);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(pointlat,pointlng  ), 2000));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
        // Runs on every repeating fix; the latest values are read when showBottomView computes
        // distance and when navigater builds the in-app route.
        if (loc != null && loc.getErrorCode() == 0) {
            mCurrentLat = loc.getLatitude();
            mCurrentLon = loc.getLongitude();
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int errorCode) {
        // Only code 1000 is treated as a result; any other code shows a toast and logs the code,
        // and the list keeps its old contents.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null) {
                // Reuses the adapter so the RecyclerView keeps one adapter and only its data
                // changes.
                if (adapter != null) {
                    adapter.notifyData(poiResult);
                } else {
                    adapter = new ParkNearAdapter(this, poiResult);
                    lv_location_near_content.setAdapter(adapter);
                }
            }
        }else {
            UIUtils.showToastSafe("检索周边失败");
            Log.d("boxunpark","errorCode:"+errorCode);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Fetches the lot's photos into parkPhotos, then always posts message 0 with parkId and infos,
     * on success, on a network error or on a non-JSON reply, so the panel opens either way.
     * Without a network connection nothing is posted and no panel appears.
     */
    private void getParkPic(final String parkId, final MarkerModel.ListBean infos) {
        if (hasNetWork()){
            String url = ConstantUtil.PARK_PICTURE_URL;
            OkHttpUtils.post().url(url).addParams("parkId",parkId).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.d(getPackageName(),e.toString());
                    // On a network error the list is cleared, so the panel shows no photo area
                    // instead of the previous lot's photos.
                    parkPhotos.clear();
                    Message msg = parkInfoHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("parkId",parkId);
                    bundle.putSerializable("infos",infos);
                    msg.setData(bundle);
                    msg.what = 0;
                    parkInfoHandler.sendMessage(msg);
                }

                @Override
                public void onResponse(String response) {
                    Log.d(getPackageName(),response);
                    // A quick check that the body looks like a JSON object before it goes to Gson;
                    // anything else shows a toast and clears the photos before the panel is opened.
                    if (!response.startsWith("{")) {
                        UIUtils.showToastSafe("数据解析异常，请重试...");
                        parkPhotos.clear();
                        Message msg = parkInfoHandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString("parkId",parkId);
                        bundle.putSerializable("infos",infos);
                        msg.setData(bundle);
                        msg.what = 0;
                        parkInfoHandler.sendMessage(msg);
                    } else {
                        ParkPictureModel parkPictureModel = GsonUtils.jsonToBean(response, ParkPictureModel.class);
                        // The photo list is replaced by the reply's list, or emptied when it has none.
                        parkPhotos.clear();
                        if (parkPictureModel.getList() != null){
                            parkPhotos.addAll(parkPictureModel.getList());
                        }
                        Message msg = parkInfoHandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString("parkId",parkId);
                        bundle.putSerializable("infos",infos);
                        msg.setData(bundle);
                        msg.what = 0;
                        parkInfoHandler.sendMessage(msg);
                    }
                }
            });
        }else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * Runs on the main thread, so handleMessage may touch views. Message 0 carries parkId and
     * infos in its Bundle and (re)loads the panel; message 1 cancels pending refreshes.
     */
    private Handler parkInfoHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // Removing queued 0 messages first keeps a single refresh chain: a tap on
                    // another lot drops the delayed refresh of the previous one.
                    parkInfoHandler.removeMessages(0);
                    if (destroyed) {
                        break;
                    }

                    String parkId = msg.getData().getString("parkId");
                    MarkerModel.ListBean listBean = (MarkerModel.ListBean) msg.getData().getSerializable("infos");
                    getParkInfo(parkId,listBean);
                    // 支持在线支付的停车场每30秒刷新一次
                    if (listBean.getShowStatus() == null || !listBean.getShowStatus().equals("1")){
                        return;
                    }
                    // The follow-up message copies parkId and infos from the current one, so each
                    // refresh repeats the same lot until message 1 or a new tap replaces it.
                    Message msg1 = parkInfoHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("parkId",msg.getData().getString("parkId"));
                    bundle.putSerializable("infos",(MarkerModel.ListBean) msg.getData().getSerializable("infos"));
                    msg1.setData(bundle);
                    msg1.what = 0;
                    parkInfoHandler.sendMessageDelayed(msg1,30000);
                    break;
                case 1:
                    // Sent from onMapClick and onDestroy to stop the 30-second loop.
                    parkInfoHandler.removeMessages(0);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Updates infos.remainparknum from the first entry of the reply, then calls showBottomView. A
     * network error or non-JSON body still shows the panel with the values infos already had.
     */
    private void getParkInfo(String parkId, final MarkerModel.ListBean infos) {
        if (hasNetWork()){
            String url = ConstantUtil.PARKID_PARK_INFO_URL;
            OkHttpUtils.post().url(url).addParams("parkid",parkId).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.d(getPackageName(),e.toString());
                    showBottomView(infos);
                }
                @Override
                public void onResponse(String response) {
                    Log.d(getPackageName(),response);
                    if (!response.startsWith("{")) {
                        UIUtils.showToastSafe("数据解析异常，请重试...");
                        showBottomView(infos);
                    } else {
                        MarkerModel parkInfo = GsonUtils.jsonToBean(response, MarkerModel.class);
                        // An empty or missing list leaves the free-space count unchanged.
                        if(parkInfo.getList()!=null&&parkInfo.getList().size()>0){
                            infos.setRemainparknum(parkInfo.getList().get(0).getRemainparknum());
                        }
                        showBottomView(infos);
                    }
                }
            });
        }else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * Fills both bottom views from infos and opens them. It starts the default nearby-POI search,
     * sets up the photo arrows, category buttons, reservation, favourite and navigation actions,
     * and shows the distance from the current fix. It is called again on every refresh, so
     * listeners are replaced each time.
     */
    private void showBottomView(final MarkerModel.ListBean infos){
        String lnglat = infos.getLnglat();
        int index = lnglat.indexOf(",");
        // Same "lng,lat" split as in addMarkersToMap; endlat and endlng are final so the click
        // listeners below can capture them.
        final double endlat = Double.parseDouble(lnglat.substring(index + 1, lnglat.length()));
        final double endlng = Double.parseDouble(lnglat.substring(0, index));

        // 显示底部1个,根据类型搜索周边
        searchParkNear(nearType,city,endlat,endlng);
        final ImageView bottomIcon = (ImageView) mBootomView.findViewById(R.id.bottom_400_icon);
        final ImageView collectIcon = (ImageView) mBootomView.findViewById(R.id.collect_icon);
        TextView distance = (TextView) mBootomView.findViewById(R.id.distance_tv);
        TextView parkingName = (TextView) mBootomView.findViewById(R.id.bottom_parking_name);
        TextView parkingAddress = (TextView) mBootomView.findViewById(R.id.bottom_parking_address);
        TextView tollTv = (TextView) mBootomView.findViewById(R.id.bottom_toll_tv);
        TextView parkingNumber = (TextView) mBootomView.findViewById(R.id.parking_number_tv); //总车位
        TextView parkingFreeNumber = (TextView) mBootomView.findViewById(R.id.parking_free_tv); //剩余车位

        LinearLayout bottomYuding = (LinearLayout) mBootomView.findViewById(R.id.bottom_yuding_ll);
        LinearLayout collect = (LinearLayout) mBootomView.findViewById(R.id.bottom_collect_ll);
        LinearLayout navigation = (LinearLayout) mBootomView.findViewById(R.id.bottom_navigation_ll);

        LinearLayout layout = (LinearLayout) mBootomView.findViewById(R.id.ll_shoufei);
        LinearLayout layout1 = (LinearLayout) mBootomView.findViewById(R.id.ll_park_num_total);
        LinearLayout layout2 = (LinearLayout) mBootomView.findViewById(R.id.ll_park_num_surplus);
        TextView view = (TextView) mBootomView.findViewById(R.id.tv_no_join_tips);

        final ImageView iv_left = (ImageView) ps_bottom_view.findViewById(R.id.iv_left);
        final ImageView iv_park_picture = (ImageView) ps_bottom_view.findViewById(R.id.iv_park_picture);
        final ImageView iv_right = (ImageView) ps_bottom_view.findViewById(R.id.iv_right);
        View v_cut_off_rule_01 = ps_bottom_view.findViewById(R.id.v_cut_off_rule_01);
        // With photos, the first one is shown and the arrows step through parkPhotos; with none,
        // the whole photo row is hidden.
        if (parkPhotos.size() > 0){
            iv_left.setVisibility(View.VISIBLE);
            iv_park_picture.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.VISIBLE);
            v_cut_off_rule_01.setVisibility(View.VISIBLE);
            // A one-element list holds the current photo index, because the anonymous listeners
            // can only capture final variables but must change the value.
            final List<Integer> position = new ArrayList<>();
            position.add(0);
            ImageLoader.getInstance().displayImage(ConstantUtil.DOWNLOAD_URL + parkPhotos.get(position.get(0)).getPic(),iv_park_picture);
            iv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int temp = position.get(0);
                    // The index stays within 0..size-1: at either end a toast is shown and the
                    // index is stored unchanged.
                    if (temp == 0){
                        UIUtils.showToastSafe("当前已经是第一张图片");
                    }else {
                        temp--;
                        ImageLoader.getInstance().displayImage(ConstantUtil.DOWNLOAD_URL + parkPhotos.get(temp).getPic(),iv_park_picture);
                    }
                    position.clear();
                    position.add(temp);
                }
            });

            iv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int temp = position.get(0);
                    // Compares against the live size of parkPhotos, which getParkPic may have
                    // replaced since the panel opened.
                    if (temp == parkPhotos.size()-1){
                        UIUtils.showToastSafe("当前已经是最后一张图片");
                    }else {
                        temp++;
                        ImageLoader.getInstance().displayImage(ConstantUtil.DOWNLOAD_URL + parkPhotos.get(temp).getPic(),iv_park_picture);
                    }
                    position.clear();
                    position.add(temp);
                }
            });

        }else {
            iv_left.setVisibility(View.GONE);
            iv_park_picture.setVisibility(View.GONE);
            iv_right.setVisibility(View.GONE);
            v_cut_off_rule_01.setVisibility(View.GONE);
        }

        TextView tv_location_address = (TextView) ps_bottom_view.findViewById(R.id.tv_location_address);  //距离出发点的
        TextView tv_telephone_num = (TextView) ps_bottom_view.findViewById(R.id.tv_telephone_num);
        final RadioButton tv_location_near_type1 = (RadioButton) ps_bottom_view.findViewById(R.id.tv_location_near_type1);
        final RadioButton tv_location_near_type2 = (RadioButton) ps_bottom_view.findViewById(R.id.tv_location_near_type2);
        final RadioButton tv_location_near_type3 = (RadioButton) ps_bottom_view.findViewById(R.id.tv_location_near_type3);
        final RadioButton tv_location_near_type4 = (RadioButton) ps_bottom_view.findViewById(R.id.tv_location_near_type4);

        /**
         * 点击图标
         */
        bottomIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 展示图片
                Intent intent = new Intent(ParkMarkerActivity.this,UIImage.class);
                intent.putExtra(UIImage.URL, ConstantUtil.DOWNLOAD_URL + infos.getUrl());
                startActivity(intent);
            }
        });

        tv_telephone_num.setText(infos.getContactphone());

        /**
         * 点击单选框
         */
        tv_location_near_type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_location_near_type1.setChecked(true);
                tv_location_near_type2.setChecked(false);
                tv_location_near_type3.setChecked(false);
                tv_location_near_type4.setChecked(false);
                searchParkNear(tv_location_near_type1.getText().toString().trim(),city,endlat,endlng);
            }
        });
        tv_location_near_type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_location_near_type1.setChecked(false);
                tv_location_near_type2.setChecked(true);
                tv_location_near_type3.setChecked(false);
                tv_location_near_type4.setChecked(false);
                searchParkNear(tv_location_near_type2.getText().toString().trim(),city,endlat,endlng);
            }
        });
        tv_location_near_type3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_location_near_type1.setChecked(false);
                tv_location_near_type2.setChecked(false);
                tv_location_near_type3.setChecked(true);
                tv_location_near_type4.setChecked(false);
                searchParkNear(tv_location_near_type3.getText().toString().trim(),city,endlat,endlng);
            }
        });
        tv_location_near_type4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_location_near_type1.setChecked(false);
                tv_location_near_type2.setChecked(false);
                tv_location_near_type3.setChecked(false);
                tv_location_near_type4.setChecked(true);
                searchParkNear(tv_location_near_type4.getText().toString().trim(),city,endlat,endlng);
            }
        });

        /**
         *  设置下底部的项
         */
        //预约
        bottomYuding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用户id
                String userid = SharedpreferenceUtils.getString(ParkMarkerActivity.this, ConstantUtil.USER_ID, "");
                if (TextUtils.isEmpty(userid)) {
                    UIUtils.showToastSafe("您还没有登录,请先登录...");
                    startActivity(new Intent(ParkMarkerActivity.this, LoginActivity.class));
                } else {
                    // Reservation needs showStatus "1" and a non-empty lot id; lots without online
                    // payment get a toast instead.
                    if ((infos.getShowStatus() == null || !infos.getShowStatus().equals("1")) || TextUtils.isEmpty(infos.getId())) {
                        UIUtils.showToastSafe("该停车场暂不支持预约...");
                    } else {
                        // 去往预定界面
                        loadParkReserveInfo(infos.getId(),infos.getParkname(),infos.getRemainparknum(),infos.getPrice());
                    }
                }
            }
        });

        //收藏
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用户id
                String userid = SharedpreferenceUtils.getSp(ParkMarkerActivity.this).getString(ConstantUtil.USER_ID, "");
                if (TextUtils.isEmpty(userid)) {
                    UIUtils.showToastSafe("您还没有登录,请先登录...");
                    startActivity(new Intent(ParkMarkerActivity.this, LoginActivity.class));
                } else {
                    // Passes the id read for this tap; setCollect then reads it again from
                    // preferences for the save or remove request.
                    setCollect(infos.getId(),collectIcon,userid);
                }
            }
        });
        if (!TextUtils.isEmpty(infos.getUrl())){
            Glide.with(this).load(ConstantUtil.DOWNLOAD_URL + infos.getUrl()).into(bottomIcon);
        }
        // Straight-line distance in metres from the last fix to the lot. Before any fix it is
        // measured from (0,0).
        LatLng mlatlng = new LatLng(mCurrentLat,mCurrentLon);
        LatLng slatlng = new LatLng(endlat,endlng);
        float Tdistance = AMapUtils.calculateLineDistance(mlatlng, slatlng);
        // Under 1000 m the value is shown in metres, otherwise in kilometres, both rounded half-up
        // to 2 decimals. For example, 850.456 m shows "850.46m", and 2345.6 m becomes 2.3456 and
        // shows "2.35km".
        if (Tdistance / 1000 < 1){
            BigDecimal b = new BigDecimal(Tdistance);
            float lastdistance = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            distance.setText(lastdistance + "m");
            tv_location_address.setText("距离" + lastdistance + "米 " + infos.getAddress());
        }else {
            float lastDiatance = Tdistance / 1000;
            BigDecimal b = new BigDecimal(lastDiatance);
            float Ldistance = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            distance.setText(Ldistance + "km");
            tv_location_address.setText("距离" + Ldistance + "千米 " + infos.getAddress());
        }

        if (!TextUtils.isEmpty(infos.getParkname())) {
            parkingName.setText(infos.getParkname());
        }
        //支付状态
        if (infos.getShowStatus() != null && infos.getShowStatus().equals("1")){
            parkingAddress.setText("支持在线支付");
            parkingAddress.setTextColor(UIUtils.getColor(R.color.red));
        }else {
            parkingAddress.setText("暂不支持在线支付");
            parkingAddress.setTextColor(UIUtils.getColor(R.color.normal_font_color));
        }

        if (!TextUtils.isEmpty(infos.getPrice())) {
            tollTv.setText(infos.getPrice() + "元 ");
        }

        if (!TextUtils.isEmpty(infos.getParknum())) {
            parkingNumber.setText(infos.getParknum() + "");
        }
        if (!TextUtils.isEmpty(infos.getRemainparknum())) {
            parkingFreeNumber.setText(infos.getRemainparknum() + "");
        }
        navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigater(endlat,endlng);
            }
        });

        // The saved state is fetched only for a logged-in user; otherwise collectIcon keeps
        // whatever background it had.
        if (!TextUtils.isEmpty(SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID,""))){
            isCollect(collectIcon,infos.getId());
        }
        //控制底部的弹出
        mBootomView.setVisibility(View.VISIBLE);
        // Both bottom views are shown last, after every field and listener has been set.
        ps_bottom_view.setVisibility(View.VISIBLE);
    }

    //去往预定界面
    private void loadParkReserveInfo(final String parkId, final String parkName, final String remainParkNum, final String price) {
        // Loads booking details and opens ReserveInfoActivity with the lot values passed in, plus
        // the booking number, start/end times, free time and cancel time from the reply.
        if (hasNetWork()){
            String url = ConstantUtil.PARK_RESERVE_INFO_URL;
            OkHttpUtils.post().url(url).addParams("parkId",parkId).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.d(getPackageName(),e.toString());
                    UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                }

                @Override
                public void onResponse(String response) {
                    Log.d(getPackageName(),response);
                    ReserveInfoModel reserveInfoModel = GsonUtils.jsonToBean(response,ReserveInfoModel.class);
                    // A null or non-"success" state shows the server message; a success with no
                    // booking details does nothing.
                    if (reserveInfoModel.getState() != null && reserveInfoModel.getState().equals("success")){
                        if (reserveInfoModel.getBookParkManager() != null){
                            String bookNum = reserveInfoModel.getBookParkManager().getBookNumber();
                            String bookStartTime = reserveInfoModel.getBookParkManager().getBookStartTime();
                            String bookEndTime = reserveInfoModel.getBookParkManager().getBookEndTime();
                            String freeTime = reserveInfoModel.getBookParkManager().getFreeTime();
                            String cancelTime = reserveInfoModel.getBookParkManager().getCancelTime();
                            Intent intent = new Intent(UIUtils.getContext(), ReserveInfoActivity.class);
                            intent.putExtra("parkName",parkName);
                            intent.putExtra("FreeParking",remainParkNum);
                            intent.putExtra("Price",price);
                            intent.putExtra("ParkID",parkId);
                            intent.putExtra("bookNum",bookNum);
                            intent.putExtra("bookStartTime",bookStartTime);
                            intent.putExtra("bookEndTime",bookEndTime);
                            intent.putExtra("freeTime",freeTime);
                            intent.putExtra("cancelTime",cancelTime);
                            startActivity(intent);
                        }
                    }else {
                        UIUtils.showToastSafe(reserveInfoModel.getMessage());
                    }
                }
            });
        }else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }
}
