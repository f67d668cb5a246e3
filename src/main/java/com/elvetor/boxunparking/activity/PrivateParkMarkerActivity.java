/*
 * Shows parking spots from a PrivateMarkerModel passed in the launch intent as markers on an AMap
 * map, and opens a two-part bottom panel for the tapped spot. A marker tap recolors the markers,
 * fetches the spot's photos, then posts message 0 to parkInfoHandler. That message fetches fresh
 * spot data and fills the panel through showBottomView, and for spots whose show status is "1" it
 * repeats every 30 seconds until message 1 or a map tap stops it. The panel also starts a nearby
 * POI search, favorite toggling, reservation lookup and navigation, while the location client only
 * keeps mCurrentLat and mCurrentLon for distance and navigation.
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
import android.support.v7.app.ActionBar;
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
import com.elvetor.boxunparking.model.PrivateMarkerModel;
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
 * 私人车位地图标记Activity
 */
public class PrivateParkMarkerActivity extends BaseActivity implements AMap.OnMarkerClickListener, AMap.OnMapClickListener, AMapLocationListener, PoiSearch.OnPoiSearchListener {

    @Bind(R.id.park_marker_back)
    ImageView park_marker_back;             //返回键

    @Bind(R.id.park_marker_title)
    TextView park_marker_title;         //车位标题

    @Bind(R.id.park_marker_map)
    TextureMapView park_marker_map;

    @Bind(R.id.park_bottom_view)
    RelativeLayout mBootomView;         //底部信息view

    @Bind(R.id.ps_bottom_view)
    ParkScollView ps_bottom_view; //地图底部weight

    @Bind(R.id.lv_location_near_content)
    RecyclerView lv_location_near_content;

    /**
     * Spot list received from the launching screen; addMarkersToMap reads its park list, and
     * nothing here reloads it.
     */
    private PrivateMarkerModel model;

    /**
     * Used only to fill the title format string in onCreate.
     */
    private String address;

    /**
     * Index into the park list: -1 (the default when the extra is absent) puts every spot on the
     * map, and any other value puts only that spot on the map and selects it.
     */
    private int position;                   //当前点击的Marker坐标

    /**
     * Starting camera target for init; both default to 0.0 when the extras are missing.
     */
    private double addresslng, addresslat;  //搜索点的位置

    /**
     * Passed to every nearby POI query so results are limited to this city.
     */
    private String city;                    //城市

    /**
     * Last fix stored by onLocationChanged; both stay 0 until the first fix arrives, and navigater
     * treats 0 as unknown.
     */
    private double mCurrentLat = 0;         //当前位置纬度
    private double mCurrentLon = 0;         //当前位置经度
    /**
     * Time of the last accepted click in milliseconds; it starts at 0, so the first click always
     * passes the 1500 ms check.
     */
    private long localTime;                 //为了防止短时间内频繁点击
    private AMap aMap;

    /**
     * Created in initLocation and started only after location permission is granted.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Markers added by addMarkersToMap, in list order; onMarkerClick and onMapClick walk it to
     * recolor every marker.
     */
    private List<Marker> markerList = new ArrayList<>();
    /**
     * True while a tapped spot's panel is wanted; a map tap or destroy clears it.
     */
    private boolean isParkSelected;
    /**
     * Photos of the spot last requested by getParkPic; showBottomView reads this list, so it must
     * be filled before message 0 is posted.
     */
    List<ParkPictureModel.ParkPhoto> parkPhotos = new ArrayList<>();
    BitmapFactory.Options options = new BitmapFactory.Options();
    /**
     * Unselected marker icon, decoded once when the activity object is built.
     */
    BitmapDescriptor redIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(UIUtils.getContext().getResources(), R.mipmap.icon_openmap_mark, options));
    /**
     * Selected marker icon; after onMarkerClick only the tapped marker carries it.
     */
    BitmapDescriptor blueIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(UIUtils.getContext().getResources(), R.mipmap.icon_openmap_marked, options));

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parkmarker);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.hide();
        // Binding must run before any bound view is touched; the map view used on the next line
        // comes from it.
        ButterKnife.bind(this);
        // The map view must receive onCreate with the saved state before getMap is called in init;
        // the other lifecycle overrides forward resume, pause, save and destroy to it.
        park_marker_map.onCreate(savedInstanceState);        //高德地图:此方法必须重写

        //数据等相关设置
        model = (PrivateMarkerModel) getIntent().getSerializableExtra("model");
        // position defaults to -1, which means show all spots, and the coordinates default to 0.0.
        address = getIntent().getStringExtra("address");
        position = getIntent().getIntExtra("position", -1);
        city = getIntent().getStringExtra("city");
        addresslng = getIntent().getDoubleExtra("addresslng", 0.00);
        addresslat = getIntent().getDoubleExtra("addresslat", 0.00);
        String title = getResources().getString(R.string.string_search_point);
        // The title resource is a format pattern that receives the searched address.
        park_marker_title.setText(String.format(title, address));
        options.inSampleSize = 1;
        // init needs model, position and the coordinates read above, so it must follow them; it
        // may already call onMarkerClick and start network requests.
        init();
        initLocation();

        // This list shows the nearby POI results that onPoiSearched delivers through
        // ParkNearAdapter.
        lv_location_near_content.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        lv_location_near_content.setLayoutManager(layoutManager);


    }

    /**
     * 初始化地图信息
     */
    private void init() {

        // getMap and the listener setup run only once; a repeated init call only adds markers
        // again.
        if (aMap == null) {
            aMap = park_marker_map.getMap();
            aMap.getUiSettings().setCompassEnabled(true);                //显示指南针
            aMap.setOnMapClickListener(this);                                   //地图点击事件
            aMap.setOnMarkerClickListener(this);                                //Marker点击事件
            // Centers on the searched point at zoom 16; addMarkersToMap may move the camera again
            // to a spot.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(addresslat, addresslng), 16));
        }

        addMarkersToMap();                                                      //加载标点
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(this);
        //设置定位监听
        mLocationClient.setLocationListener(this);
        // 设置定位参数
        mLocationOption = new AMapLocationClientOption();

        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // 设置是否需要显示地址信息
        mLocationOption.setNeedAddress(true);

        // 设置是否单次定位
        mLocationOption.setOnceLocation(false);

        // 设置是否开启wifi扫描，默认是true，如果设置为false，会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mLocationOption.setWifiActiveScan(true);

        // 设置是否允许模拟软件Mock
        mLocationOption.setMockEnable(false);

        // 给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        //动态设置权限
        final RxPermissions rxPermissions = RxPermissions.getInstance(this);
        // Both permissions are requested together and the callback gets one Boolean; continuous
        // updates (single-shot is disabled above) start only when it is true, otherwise a toast is
        // shown and the stored position stays at 0.
        rxPermissions
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            mLocationClient.startLocation();        //开启定位
                        } else {
                            UIUtils.showToastSafe(getResources().getString(R.string.string_permissions_failure));
                        }
                    }
                });
    }

    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap() {
        // Only the Java list is cleared; markers already drawn on the map are not removed here.
        if (markerList != null && markerList.size() != 0) {
            markerList.clear();
        }
        List<PrivateMarkerModel.ListBean> list = model.getParkList();
        double lng;
        double lat;
        int indexTemp;

        //如果显示所有Marker点
        if (list != null) {
            // Each lnglat is "longitude,latitude": for "116.40,39.90" indexOf gives 6, so lng
            // becomes 116.40 and lat 39.90; a value without a comma makes substring throw.
            if (position == -1) {
                for (int i = 0; i < list.size(); i++) {
                    PrivateMarkerModel.ListBean bean = list.get(i);
                    String lnglat = bean.getLnglat();
                    indexTemp = lnglat.indexOf(",");
                    lng = Double.parseDouble(lnglat.substring(0, indexTemp));
                    lat = Double.parseDouble(lnglat.substring(indexTemp + 1, lnglat.length()));
                    // Only the first spot recenters the camera, replacing the view set by init.
                    if (i == 0) {               //将第一个点移动到中心
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16));
                    }
                    MarkerOptions markerOption = new MarkerOptions();  //标记的显示样式
                    markerOption.position(new LatLng(lat, lng));      //定位点
                    markerOption.draggable(false);                      //是否能够拖动
                    markerOption.icon(redIcon);
                    Marker marker = aMap.addMarker(markerOption);      //给标记添加上标记样式
                    // The bean is stored on the marker so onMarkerClick can read the spot
                    // directly.
                    marker.setObject(bean);                //设置model
                    markerList.add(marker);
                }
            } else {                                                        //不需要显示所有点
                // position must be a valid index into the list; an out-of-range value throws.
                PrivateMarkerModel.ListBean listBean = list.get(position);
                String point = listBean.getLnglat();
                indexTemp = point.indexOf(",");
                double lngTemp = Double.parseDouble(point.substring(0, indexTemp));
                double latTemp = Double.parseDouble(point.substring(indexTemp + 1, point.length()));
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latTemp, lngTemp), 16));
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(latTemp, lngTemp));
                markerOption.draggable(false);
                markerOption.icon(redIcon);
                Marker marker = aMap.addMarker(markerOption);
                marker.setObject(listBean);
                markerList.add(marker);

                // Calling the click handler directly selects the single spot at once: it turns
                // blue and the photo and info requests start.
                onMarkerClick(marker);
            }
        } else {
            // A null park list only shows a no-result toast and leaves the map without markers.
            UIUtils.showToastSafe(getResources().getString(R.string.string_search_point_no_result));
        }
    }

    /**
     * {@inheritDoc}
     * 高德地图需要
     *
     * @see # onCreate(Bundle)
     */
    @Override
    protected void onResume() {
        super.onResume();
        park_marker_map.onResume();
    }

    /**
     * {@inheritDoc}
     * 高德地图需要
     *
     * @see #onCreate(Bundle)
     */
    @Override
    protected void onPause() {
        super.onPause();
        park_marker_map.onPause();
    }

    /**
     * {@inheritDoc}
     *
     * @see #onCreate(Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        park_marker_map.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Message 1 is queued rather than handled here; when the looper runs it, pending refresh
        // messages are removed so no further timed getParkInfo call runs.
        isParkSelected = false;
        parkInfoHandler.sendEmptyMessage(1);
        super.onDestroy();
        park_marker_map.onDestroy();            //高德地图需要
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }

    }

    /**
     * 点击事件
     */
    @OnClick({R.id.park_marker_back})
    public void onClick(View view) {

        // Clicks arriving less than 1500 ms after the last accepted one are ignored; localTime is
        // updated only for accepted clicks.
        if (System.currentTimeMillis() - localTime >= 1500) {       //避免短时间频繁点击

            switch (view.getId()) {
                case R.id.park_marker_back:                             //返回按钮
                    finish();
                    break;
            }


            localTime = System.currentTimeMillis();
        }

    }

    /**
     * 高德地图：点击Marker监听
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // The cast relies on every marker carrying a ListBean, which addMarkersToMap sets on each
        // one it adds.
        final PrivateMarkerModel.ListBean infos = (PrivateMarkerModel.ListBean) marker.getObject();


        // Markers whose position differs from the tapped one are set red, and the tapped marker
        // itself is set blue, so one blue marker marks the selection.
        for (int i = 0; i < markerList.size(); i++) {  //将所有的点变成红色确保只有一个蓝点
            if (marker.getPosition().equals(markerList.get(i).getPosition())) {
                marker.setIcon(blueIcon);
            } else {
                PrivateMarkerModel.ListBean object = (PrivateMarkerModel.ListBean) markerList.get(i).getObject();
                markerList.get(i).setIcon(redIcon);
            }

        }

        // Photos are loaded first; getParkPic then posts message 0, which fetches the spot info
        // and shows the panel.
        isParkSelected = true;
        getParkPic(infos.getId(), infos);

        // Returning true consumes the tap so the map does not run its own marker handling.
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map hides both panel parts, stops the periodic refresh through message 1
        // and returns every marker to red.
        isParkSelected = false;
        mBootomView.setVisibility(View.GONE);
        ps_bottom_view.setVisibility(View.GONE);
        parkInfoHandler.sendEmptyMessage(1);
        for (int i = 0; i < markerList.size(); i++) {  //将所有的点变成红色
            final PrivateMarkerModel.ListBean object = (PrivateMarkerModel.ListBean) markerList.get(i).getObject();
            markerList.get(i).setIcon(redIcon);
        }


    }

    /**
     * 点击收藏：已收藏则取消收藏，未收藏则收藏
     */
    private void setCollect(final String id, final ImageView collectIcon, String userid) {
        // Toggles a favorite with two requests: the status query first, then either the add or the
        // remove request depending on the state it returns.
        if (hasNetWork()) {
            String url = ConstantUtil.IS_COLLECT_URL;
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("userId", userid)
                    .addParams("parkId", id)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Request request, Exception e) {
                            UIUtils.showToastSafe("网络连接错误，请稍后再试");
                        }

                        @Override
                        public void onResponse(String response) {
                            BaseModel model = GsonUtils.jsonToBean(response, BaseModel.class);
                            // State "error" is read as not yet a favorite, so it is added;
                            // "success" means it already is one, so it is removed; any other
                            // state, or a failed status query, does nothing.
                            if ("error".equals(model.getState())) {
                                collect(id);
                            } else if ("success".equals(model.getState())) {
                                cancleCollect(id);
                            }
                        }

                        private void collect(String id) {
                            String url = ConstantUtil.SET_COLLECT_URL;
                            // The user id is read again from shared preferences here instead of
                            // using the userid parameter.
                            String userid = SharedpreferenceUtils.getSp(PrivateParkMarkerActivity.this).getString(ConstantUtil.USER_ID, "");
                            OkHttpUtils
                                    .post()
                                    .url(url)
                                    .addParams("parkId", id)
                                    .addParams("userId", userid)
                                    .build()
                                    .execute(new StringCallback() {

                                        @Override
                                        public void onError(Request request, Exception e) {
                                            UIUtils.showToastSafe("网络连接错误，请稍后再试");
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            BaseModel model = GsonUtils.jsonToBean(response, BaseModel.class);
                                            if ("success".equals(model.getState())) {
                                                // The icon changes only when the server reports
                                                // success; the server message is shown as a toast
                                                // either way.
                                                collectIcon.setBackground(getResources().getDrawable(R.mipmap.collect_red));
                                                UIUtils.showToastSafe(model.getMessage());
                                            } else {
                                                UIUtils.showToastSafe(model.getMessage());
                                            }
                                        }
                                    });
                        }

                        private void cancleCollect(String id) {
                            String url = ConstantUtil.CANCEL_COLLECT_URL;
                            String userID = SharedpreferenceUtils.getSp(PrivateParkMarkerActivity.this).getString(ConstantUtil.USER_ID, "");
                            OkHttpUtils
                                    .post()
                                    .url(url)
                                    .addParams("parkId", id)
                                    .addParams("userId", userID)
                                    .build()
                                    .execute(new StringCallback() {

                                        @Override
                                        public void onError(Request request, Exception e) {
                                            Log.e("cs", "---error--" + e.getMessage());
                                            UIUtils.showToastSafe("服务器小哥走神了,请稍等...");
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            BaseModel model = GsonUtils.jsonToBean(response, BaseModel.class);
                                            if ("success".equals(model.getState())) {
                                                // On success the icon goes back to the plain,
                                                // not-favorite look.
                                                collectIcon.setBackground(getResources().getDrawable(R.mipmap.bottom_collect_icon));
                                                UIUtils.showToastSafe(model.getMessage());
                                            } else {
                                                UIUtils.showToastSafe(model.getMessage());
                                            }
                                        }
                                    });

                        }

                    });

        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }


    /**
     * Tries the first installed external map app, then the second one, then the in-app
     * GPSNaviActivity; with neither app installed and no known current position or a zero
     * destination, nothing happens.
     */
    private void navigater(double endlat, double endlng) {

        // The URI carries the destination as lat and lon, and setPackage makes only that one app
        // handle it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                .parse("androidamap://navi?sourceApplication=高德地图&lat=" + endlat + "&lon=" + endlng + "&dev=0&style=2"));
        intent.setPackage("com.autonavi.minimap");
        if (UIUtils.isInstallByread("com.autonavi.minimap")) {         //安装了高德地图
            startActivity(intent);
        } else if (UIUtils.isInstallByread("com.baidu.BaiduMap")) {    //安装了百度地图

            try {
                // Intent.getIntent parses an intent: URI whose fragment names the scheme and
                // package; a malformed string throws URISyntaxException, which is only printed.
                intent = Intent
                        .getIntent("intent://map/navi?location=" + endlat
                                + "," + endlng
                                + "&type=TIME"
                                + "&src=thirdapp.navi.example.app#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

        } else if (mCurrentLon != 0 && mCurrentLat != 0 && endlat != 0 && endlng != 0) {
            // Reached only with a current fix and a non-zero destination, since 0 stands for
            // unknown; start and end go to the navigation screen as extras.
            Intent navintent = new Intent(PrivateParkMarkerActivity.this, GPSNaviActivity.class);
            navintent.putExtra("startLat", mCurrentLat);
            navintent.putExtra("startLon", mCurrentLon);
            navintent.putExtra("endLat", endlat);
            navintent.putExtra("endLon", endlng);
            startActivity(navintent);
        }
    }

    /**
     * 查询是否已经收藏
     */
    private void isCollect(final ImageView collectIcon, String parkid) {
        // Sets the favorite icon from the status query with the same state mapping as setCollect;
        // a failed request leaves the icon as it is.
        if (hasNetWork()) {
            String url = ConstantUtil.IS_COLLECT_URL;
            String userID = SharedpreferenceUtils.getSp(PrivateParkMarkerActivity.this).getString(ConstantUtil.USER_ID, "");
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("userId", userID)
                    .addParams("parkId", parkid)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            BaseModel model = GsonUtils.jsonToBean(response, BaseModel.class);
                            if ("error".equals(model.getState())) {
                                collectIcon.setBackground(getResources().getDrawable(R.mipmap.bottom_collect_icon));
                            } else if ("success".equals(model.getState())) {
                                collectIcon.setBackground(getResources().getDrawable(R.mipmap.collect_red));
                            }
                        }
                    });


        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }


    }

    /**
     * Query of the most recent nearby search; each searchParkNear call replaces it.
     */
    private PoiSearch.Query queryNear;

    /**
     * Category of the most recent nearby search; the panel redraw searches it again.
     */
    private String nearType = "美食";

    /**
     * Each of the four category labels picks a fixed POI type code with an empty keyword; labels
     * come from the radio button texts, so they must match these strings exactly.
     */
    private void searchParkNear(String type, String city, double lat, double lng) {
        nearType = type;

        if (type.equals("景点")) {
            queryNear = new PoiSearch.Query("", "110000", city);
        } else if (type.equals("酒店")) {
            queryNear = new PoiSearch.Query("", "100000", city);
        } else if (type.equals("购物")) {
            queryNear = new PoiSearch.Query("", "060000", city);
        } else if (type.equals("美食")) {
            queryNear = new PoiSearch.Query("", "050000", city);
        }

        // Only the first page, up to 18 results, is fetched; nothing here asks for later pages.
        queryNear.setPageSize(18);// 设置每页最多返回多少条poiitem
        queryNear.setPageNum(0);// 设置查第一页

        PoiSearch poiSearch = new PoiSearch(this, queryNear);
        // Results are limited to a 2000 m radius around the spot's coordinates, not around the
        // user.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lng), 2000));
        poiSearch.setOnPoiSearchListener(this);
        // The result is delivered later to onPoiSearched.
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only the coordinates are kept; showBottomView and navigater read them later.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        mCurrentLat = aMapLocation.getLatitude();
        mCurrentLon = aMapLocation.getLongitude();

    }

    /**
     * Created on the first successful search and reused after that through notifyData.
     */
    private ParkNearAdapter adapter;


    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Only code 1000 fills the list; any other code shows a failure toast and is logged, and a
        // null result is skipped.
        if (i == AMapException.CODE_AMAP_SUCCESS) {

            if (poiResult != null) {

                if (adapter != null) {

                    adapter.notifyData(poiResult);

                } else {

                    adapter = new ParkNearAdapter(PrivateParkMarkerActivity.this, poiResult);

                    lv_location_near_content.setAdapter(adapter);
                }
            }

        } else {

            UIUtils.showToastSafe("检索周边失败");

            Log.d("parking", "errorCode:" + i);
        }


    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }


    /**
     * 根据车位id获取存入的车位图片
     *
     * @param parkId
     * @param infos
     */
    private void getParkPic(final String parkId, final PrivateMarkerModel.ListBean infos) {

        // All three outcomes post message 0 with the spot id and bean, so the panel is shown even
        // when photos fail; without a network only a toast appears and no panel.
        if (hasNetWork()) {
            String url = ConstantUtil.PARK_PICTURE_URL;
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("parkId", parkId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.d(getPackageName(), e.toString());
                            // Clearing on error keeps the previous spot's photos out of this
                            // spot's panel.
                            parkPhotos.clear();

                                Message msg = parkInfoHandler.obtainMessage();
                                Bundle bundle = new Bundle();
                                bundle.putString("parkId", parkId);
                                bundle.putSerializable("infos", infos);
                                msg.setData(bundle);
                                msg.what = 0;
                                parkInfoHandler.sendMessage(msg);


                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(getPackageName(), response);
                            // Only a body starting with "{" is parsed as JSON; anything else is
                            // treated as a parse failure.
                            if (response.startsWith("{")) {

                                ParkPictureModel parkPictureModel = GsonUtils.jsonToBean(response, ParkPictureModel.class);
                                parkPhotos.clear();
                                if (parkPictureModel.getList() != null) {
                                    parkPhotos.addAll(parkPictureModel.getList());
                                }
                                    Message msg = parkInfoHandler.obtainMessage();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("parkId", parkId);
                                    bundle.putSerializable("infos", infos);
                                    msg.setData(bundle);
                                    msg.what = 0;
                                    parkInfoHandler.sendMessage(msg);


                            } else {
                                UIUtils.showToastSafe("数据解析异常，请重试...");

                                Message msg = parkInfoHandler.obtainMessage();
                                Bundle bundle = new Bundle();
                                bundle.putString("parkId", parkId);
                                bundle.putSerializable("infos", infos);
                                msg.setData(bundle);
                                msg.what = 0;
                                parkInfoHandler.sendMessage(msg);

                            }

                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }


    /**
     * 从服务器加载停车场最新信息
     */
    private void getParkInfo(final String parkId, final PrivateMarkerModel.ListBean infos) {
        // Refreshes the remaining-space count and then redraws the panel; error paths still draw
        // it with the bean as it stands.
        if (hasNetWork()) {
            String url = ConstantUtil.PARKID_PARK_INFO_URL;
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("parkid", parkId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.d(getPackageName(), e.toString());
                            showBottomView(infos);
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(getPackageName(), response);

                            if (!response.startsWith("{")) {
                                UIUtils.showToastSafe("数据解析异常，请重试...");
                                showBottomView(infos);
                            } else {

                                MarkerModel parkInfo = GsonUtils.jsonToBean(response, MarkerModel.class);
                                // Only the first list entry is used, and the bean passed in is
                                // updated before showBottomView reads it.
                                if (parkInfo.getList() != null && parkInfo.getList().size() > 0) {
                                    infos.setRemainparknum(parkInfo.getList().get(0).getRemainparknum());
                                }

                                showBottomView(infos);
                            }


                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }

    }

    /**
     * 显示停车场底部信息
     *
     * @param infos
     */
    private void showBottomView(final PrivateMarkerModel.ListBean infos) {

        if (!isParkSelected) {
            return;
        }
        // Runs on every refresh, so all listeners are set again and the nearby search for the
        // last chosen category repeats each time.
        final String lnglat = infos.getLnglat();
        final int indexTemp = lnglat.indexOf(",");
        // Same "longitude,latitude" split as in addMarkersToMap, giving the destination for
        // distance, search and navigation.
        final double endlat = Double.parseDouble(lnglat.substring(indexTemp + 1, lnglat.length()));
        final double endlng = Double.parseDouble(lnglat.substring(0, indexTemp));
        // The last chosen category, initially the default, is searched whenever the panel is
        // drawn; the radio buttons below rerun it with their own label.
        searchParkNear(nearType, city, endlat, endlng);
        ImageView bottomIcon = (ImageView) mBootomView.findViewById(R.id.bottom_400_icon);
        final ImageView collectIcon = (ImageView) mBootomView.findViewById(R.id.collect_icon);
        TextView distance = (TextView) mBootomView.findViewById(R.id.distance_tv);
        TextView parkingName = (TextView) mBootomView.findViewById(R.id.bottom_parking_name);
        TextView parkingAddress = (TextView) mBootomView.findViewById(R.id.bottom_parking_address);           //是否支持在线支付
        TextView tollTv = (TextView) mBootomView.findViewById(R.id.bottom_toll_tv);
        TextView parkingNumber = (TextView) mBootomView.findViewById(R.id.parking_number_tv);
        TextView parkingFreeNumber = (TextView) mBootomView.findViewById(R.id.parking_free_tv);
        LinearLayout bottomYuding = (LinearLayout) mBootomView.findViewById(R.id.bottom_yuding_ll);
        LinearLayout collect = (LinearLayout) mBootomView.findViewById(R.id.bottom_collect_ll);
        LinearLayout navigation = (LinearLayout) mBootomView.findViewById(R.id.bottom_navigation_ll);
        LinearLayout layout = (LinearLayout) mBootomView.findViewById(R.id.ll_shoufei);
        LinearLayout layout1 = (LinearLayout) mBootomView.findViewById(R.id.ll_park_num_total);
        LinearLayout layout2 = (LinearLayout) mBootomView.findViewById(R.id.ll_park_num_surplus);
        TextView view = (TextView) mBootomView.findViewById(R.id.tv_no_join_tips);

        ImageView iv_left = (ImageView) ps_bottom_view.findViewById(R.id.iv_left);
        final ImageView iv_park_picture = (ImageView) ps_bottom_view.findViewById(R.id.iv_park_picture);
        ImageView iv_right = (ImageView) ps_bottom_view.findViewById(R.id.iv_right);
        View v_cut_off_rule_01 = ps_bottom_view.findViewById(R.id.v_cut_off_rule_01);

        // With photos, the first one is shown and the left and right arrows page through them;
        // without photos the whole picture row is hidden.
        if (parkPhotos.size() > 0) {

            iv_left.setVisibility(View.VISIBLE);
            iv_park_picture.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.VISIBLE);
            v_cut_off_rule_01.setVisibility(View.VISIBLE);
            // A one-element list holds the current photo index because the listeners below can't
            // reassign a captured local; it starts at 0.
            final List<Integer> position = new ArrayList<>();

            position.add(0);
            ImageLoader.getInstance().displayImage(ConstantUtil.DOWNLOAD_URL + parkPhotos.get(position.get(0)).getPic(), iv_park_picture);

            iv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int temp = position.get(0);
                    // At index 0 a toast is shown and the same index is stored back unchanged.
                    if (temp == 0) {
                        UIUtils.showToastSafe("当前已经是第一张图片");
                    } else {
                        temp--;
                        ImageLoader.getInstance().displayImage(ConstantUtil.DOWNLOAD_URL + parkPhotos.get(temp).getPic(), iv_park_picture);
                    }
                    position.clear();
                    position.add(temp);
                }
            });

            iv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int temp = position.get(0);
                    // For 3 photos the last index is 2: a tap there shows the toast, otherwise the
                    // index rises by one and that photo loads.
                    if (temp == parkPhotos.size() - 1) {
                        UIUtils.showToastSafe("当前已经是最后一张图片");
                    } else {
                        temp++;
                        ImageLoader.getInstance().displayImage(ConstantUtil.DOWNLOAD_URL + parkPhotos.get(temp).getPic(), iv_park_picture);
                    }
                    position.clear();
                    position.add(temp);
                }
            });


        } else {

            iv_left.setVisibility(View.GONE);
            iv_park_picture.setVisibility(View.GONE);
            iv_right.setVisibility(View.GONE);
            v_cut_off_rule_01.setVisibility(View.GONE);
        }
        final TextView tv_location_address = (TextView) ps_bottom_view.findViewById(R.id.tv_location_address);
        TextView tv_telephone_num = (TextView) ps_bottom_view.findViewById(R.id.tv_telephone_num);
        final RadioButton tv_location_near_type1 = (RadioButton) ps_bottom_view.findViewById(R.id.tv_location_near_type1);
        final RadioButton tv_location_near_type2 = (RadioButton) ps_bottom_view.findViewById(R.id.tv_location_near_type2);
        final RadioButton tv_location_near_type3 = (RadioButton) ps_bottom_view.findViewById(R.id.tv_location_near_type3);
        final RadioButton tv_location_near_type4 = (RadioButton) ps_bottom_view.findViewById(R.id.tv_location_near_type4);

        bottomIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the spot icon shows the spot's image whole (UIImage).
                Intent intent = new Intent(PrivateParkMarkerActivity.this, UIImage.class);
                intent.putExtra(UIImage.URL, ConstantUtil.DOWNLOAD_URL + infos.getUrl());
                startActivity(intent);
            }
        });

        tv_telephone_num.setText(infos.getContactphone());
        // The four buttons are checked by hand so exactly one stays checked, then each searches
        // around the spot with its own trimmed label.
        tv_location_near_type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_location_near_type1.setChecked(true);
                tv_location_near_type2.setChecked(false);
                tv_location_near_type3.setChecked(false);
                tv_location_near_type4.setChecked(false);
                searchParkNear(tv_location_near_type1.getText().toString().trim(), city, endlat, endlng);
            }
        });
        tv_location_near_type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_location_near_type1.setChecked(false);
                tv_location_near_type2.setChecked(true);
                tv_location_near_type3.setChecked(false);
                tv_location_near_type4.setChecked(false);

                searchParkNear(tv_location_near_type2.getText().toString().trim(), city, endlat, endlng);
            }
        });
        tv_location_near_type3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_location_near_type1.setChecked(false);
                tv_location_near_type2.setChecked(false);
                tv_location_near_type3.setChecked(true);
                tv_location_near_type4.setChecked(false);

                searchParkNear(tv_location_near_type3.getText().toString().trim(), city, endlat, endlng);
            }
        });
        tv_location_near_type4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tv_location_near_type1.setChecked(false);
                tv_location_near_type2.setChecked(false);
                tv_location_near_type3.setChecked(false);
                tv_location_near_type4.setChecked(true);

                searchParkNear(tv_location_near_type4.getText().toString().trim(), city, endlat, endlng);
            }
        });

        bottomYuding.setOnClickListener(new View.OnClickListener() {                                //预定按钮
            @Override
            public void onClick(View v) {

                // Reserving needs a logged-in user, a show status of "1" and a non-empty spot id;
                // otherwise the login screen or a toast appears.
                String userid = SharedpreferenceUtils.getString(PrivateParkMarkerActivity.this, ConstantUtil.USER_ID, "");
                if (TextUtils.isEmpty(userid)) {
                    UIUtils.showToastSafe("您还没有登录,请先登录...");
                    startActivity(new Intent(PrivateParkMarkerActivity.this, LoginActivity.class));
                } else {
                    if (infos.getShowStatus() != null && infos.getShowStatus().equals("1") && !TextUtils.isEmpty(infos.getId())) {
                        loadParkReserveInfo(infos.getId(), infos.getParkname(), infos.getRemainparknum() + "", infos.getPrice() + "");
                    } else {
                        UIUtils.showToastSafe("该停车场暂不支持预约...");
                    }
                }

            }
        });

        collect.setOnClickListener(new View.OnClickListener() {                                     //收藏按钮
            @Override
            public void onClick(View v) {

                // Favorites also need a non-empty user id, and the id read here is passed on to
                // setCollect.
                String userid = SharedpreferenceUtils.getSp(PrivateParkMarkerActivity.this).getString(ConstantUtil.USER_ID, "");
                if (TextUtils.isEmpty(userid)) {
                    UIUtils.showToastSafe("您还没有登录,请先登录...");
                    startActivity(new Intent(PrivateParkMarkerActivity.this, LoginActivity.class));
                } else {
                    setCollect(infos.getId(), collectIcon, userid);
                }


            }
        });

        // The icon is replaced only when the spot has an image name; otherwise the layout's icon
        // stays.
        if (!TextUtils.isEmpty(infos.getUrl())) {           //停车场ICON更换
            Glide.with(this).load(ConstantUtil.DOWNLOAD_URL + infos.getUrl()).into(bottomIcon);
        }

        // Straight-line distance from the last fix to the spot; until a fix arrives, the start
        // point is (0,0).
        LatLng latLng1 = new LatLng(mCurrentLat, mCurrentLon);
        LatLng latLng2 = new LatLng(endlat, endlng);
        float Tdistance = AMapUtils.calculateLineDistance(latLng1, latLng2);
        // Under 1000 m it shows meters, otherwise kilometers, both rounded half-up to two
        // decimals: 850.456 m gives "850.46m", and 1500 m gives 1.50 km, printed as "1.5km"
        // because the float drops the trailing zero.
        if ((Tdistance / 1000) < 1) {
            BigDecimal b = new BigDecimal(Tdistance);
            float lastdistance = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            distance.setText(lastdistance + "m");
            tv_location_address.setText("距离" + lastdistance + "米" + " " + infos.getAddress());

        } else {
            float lastDiatance = Tdistance / 1000;
            BigDecimal b = new BigDecimal(lastDiatance);
            float Ldistance = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            distance.setText(Ldistance + "km");
            tv_location_address.setText("距离" + Ldistance + "千米" + " " + infos.getAddress());
        }


        if (!TextUtils.isEmpty(infos.getParkname())) {
            parkingName.setText(infos.getParkname());          //停车场名称
        }
        // The same show status "1" that enables reservations and the periodic refresh labels the
        // spot as payable online.
        if (infos.getShowStatus() != null && infos.getShowStatus().equals("1")) {  //车位状态：是否支持在线支付
            parkingAddress.setText("支持在线支付");
            parkingAddress.setTextColor(UIUtils.getColor(R.color.red));
        } else {
            parkingAddress.setText("暂不支持在线支付");
            (parkingAddress).setTextColor(UIUtils.getColor(R.color.normal_font_color));
        }

        if (!TextUtils.isEmpty(infos.getPrice())) {
            tollTv.setText(infos.getPrice() + "元 ");                  //停车场价格
        }

        //1、车位总数
        if (!TextUtils.isEmpty(infos.getParknum())) {
            parkingNumber.setText(infos.getParknum() + "");
        }
        //2、剩余车位
        if (!TextUtils.isEmpty(infos.getRemainparknum())) {
            parkingFreeNumber.setText(infos.getRemainparknum() + "");
        }

        //导航按钮
        navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigater(endlat, endlng);
            }
        });

        // 判断是否已经收藏
        if (!TextUtils.isEmpty(SharedpreferenceUtils.getSp(PrivateParkMarkerActivity.this).getString(ConstantUtil.USER_ID, ""))) {
            // The favorite icon is queried only for a logged-in user; otherwise it keeps its
            // current look.
            isCollect(collectIcon, infos.getId());
        }

        // Both panel parts become visible only after all fields and listeners are set.
        mBootomView.setVisibility(View.VISIBLE);            //设置底部信息可见
        ps_bottom_view.setVisibility(View.VISIBLE);
    }

    //handler延时30000ms，定时刷新车位信息
    private Handler parkInfoHandler = new Handler() {

        // Message 0 first removes any pending 0, so at most one timed refresh stays queued;
        // message 1 only removes them.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    parkInfoHandler.removeMessages(0);
                    if (!isParkSelected) {
                        break;
                    }
                    String parkId = msg.getData().getString("parkId");
                    PrivateMarkerModel.ListBean listBean = (PrivateMarkerModel.ListBean) msg.getData().getSerializable("infos");
                    // Each run refreshes the info and redraws the panel through showBottomView.
                    getParkInfo(parkId, listBean);

                    // Only spots with show status "1" are scheduled again, every 30000 ms with the
                    // same id and bean; other spots are fetched once.
                    if (listBean.getShowStatus() != null && listBean.getShowStatus().equals("1")) {
                        Message msg1 = parkInfoHandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString("parkId", msg.getData().getString("parkId"));
                        bundle.putSerializable("infos", msg.getData().getSerializable("infos"));
                        msg1.setData(bundle);
                        msg1.what = 0;

                        parkInfoHandler.sendMessageDelayed(msg1, 30000);
                    }
                    break;
                case 1:                //停止刷新
                    parkInfoHandler.removeMessages(0);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 加载预约信息
     */
    private void loadParkReserveInfo(final String parkId, final String parkName, final String remainParkNum, final String price) {
        // On state "success" with booking data, opens ReserveInfoActivity with the spot name,
        // remaining count, price, id and booking times; success without booking data does nothing,
        // and other states show the server message.
        if (hasNetWork()) {
            String url = ConstantUtil.PARK_RESERVE_INFO_URL;
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("parkId", parkId).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.d(getPackageName(), e.toString());
                    UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                }

                @Override
                public void onResponse(String response) {
                    Log.d(getPackageName(), response);
                    ReserveInfoModel reserveInfoModel = GsonUtils.jsonToBean(response, ReserveInfoModel.class);
                    if (reserveInfoModel.getState() != null && reserveInfoModel.getState().equals("success")) {
                        if (reserveInfoModel.getBookParkManager() != null) {

                            String bookNum = reserveInfoModel.getBookParkManager().getBookNumber();
                            String bookStartTime = reserveInfoModel.getBookParkManager().getBookStartTime();
                            String bookEndTime = reserveInfoModel.getBookParkManager().getBookEndTime();
                            String freeTime = reserveInfoModel.getBookParkManager().getFreeTime();
                            String cancelTime = reserveInfoModel.getBookParkManager().getCancelTime();

                            // The intent is built from the application context but started from
                            // this activity.
                            Intent intent = new Intent(UIUtils.getContext(), ReserveInfoActivity.class);
                            intent.putExtra("parkName", parkName);
                            intent.putExtra("FreeParking", remainParkNum);
                            intent.putExtra("Price", price);
                            intent.putExtra("ParkID", parkId);
                            intent.putExtra("bookNum", bookNum);
                            intent.putExtra("bookStartTime", bookStartTime);
                            intent.putExtra("bookEndTime", bookEndTime);
                            intent.putExtra("freeTime", freeTime);
                            intent.putExtra("cancelTime", cancelTime);
                            startActivity(intent);
                        }

                    } else {
                        UIUtils.showToastSafe(reserveInfoModel.getMessage());
                    }

                }
            });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }

    }


}
