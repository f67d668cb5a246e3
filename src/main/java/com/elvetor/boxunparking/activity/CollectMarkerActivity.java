/*
 * Shows one saved parking lot on a map and fills a bottom panel with its photos, free-space count,
 * price, distance, nearby places and actions. onCreate reads the favorite from the intent, starts
 * a reverse geocode for its city, centers the map, adds one marker and simulates a click on it.
 * The click fetches photos, then parkInfoHandler fetches the space count and calls showBottomView.
 * For lots whose showStatus is "1" the handler re-queues itself every 30 seconds until a map click
 * or onDestroy sends what=1. Location updates keep mCurrentLat/mCurrentLon current for the
 * distance and the navigation fallback.
 */
package com.elvetor.boxunparking.activity;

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
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.adapter.ParkNearAdapter;
import com.elvetor.boxunparking.amap.GPSNaviActivity;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.BaseModel;
import com.elvetor.boxunparking.model.CollectModel;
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
 * 收藏标记地图界面
 */
public class CollectMarkerActivity extends BaseActivity implements AMap.OnMarkerClickListener, AMap.OnMapClickListener, AMapLocationListener, PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Latest fix from onLocationChanged. Both stay 0.0 until the first fix arrives, and navigater
     * treats 0.0 as having no start point.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    @Bind(R.id.collect_marker_back)
    ImageView collect_marker_back;
    @Bind(R.id.collect_marker_title)
    TextView collect_marker_title;
    @Bind(R.id.park_marker_map)
    TextureMapView park_marker_map;
    @Bind(R.id.park_bottom_view)
    RelativeLayout mBootomView;
    @Bind(R.id.ps_bottom_view)
    ParkScollView ps_bottom_view;
    private AMap aMap;
    /**
     * The only marker on the map. addMarkersToMap creates it, and onMarkerClick and onMapClick
     * change its icon.
     */
    private Marker marker;
    @Bind(R.id.lv_location_near_content)
    RecyclerView lv_location_near_content;
    private ParkNearAdapter adapter;
    /**
     * Rebuilt by searchParkNear for each of its four known category strings.
     */
    private PoiSearch.Query queryNear;
    private String nearType = "美食";
    private boolean destroyed = false;
    /**
     * Photos of the current park, replaced by getParkPic and paged through by the arrow buttons
     * that showBottomView wires up. Those listeners read this list at click time, so a later
     * refresh changes what they show.
     */
    List<ParkPictureModel.ParkPhoto> parkPhotos = new ArrayList<>();
    BitmapFactory.Options options = new BitmapFactory.Options();
    /**
     * Decoded once per activity instance through the shared options object. onMarkerClick applies
     * blueIcon and onMapClick applies redIcon to the same marker.
     */
    BitmapDescriptor redIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(UIUtils.getContext().getResources(), R.mipmap.icon_openmap_mark, options));
    BitmapDescriptor blueIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(UIUtils.getContext().getResources(), R.mipmap.icon_openmap_marked, options));
    /**
     * Time of the last accepted back click. It starts at 0, so the first click always passes the
     * 1500 ms check in onClick.
     */
    private long localTime;
    /**
     * The favorite passed in the intent under "favorite". Its lnglat string holds "lng,lat" and is
     * parsed in onCreate, addMarkersToMap and showBottomView.
     */
    private CollectModel.FavoriteListBean favoriteListBean;
    private GeocodeSearch geocodeSearch;
    /**
     * Coordinates of the favorite, used to center the camera and as the point for the reverse
     * geocode.
     */
    private double addresslat;
    private double addresslng;
    /**
     * City name from the reverse geocode, passed to every nearby search. It stays null until
     * onRegeocodeSearched succeeds.
     */
    private String city;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_marker);
        getSupportActionBar().hide();
        ButterKnife.bind(this);
        options.inSampleSize = 1;
        park_marker_map.onCreate(savedInstanceState);
        favoriteListBean = (CollectModel.FavoriteListBean) getIntent().getSerializableExtra("favorite");
        String lnglat = favoriteListBean.getLnglat();
        // lnglat holds longitude first. For "116.40,39.90" the index is 6, so addresslng becomes
        // 116.40 and addresslat becomes 39.90.
        int index = lnglat.indexOf(",");
        addresslat = Double.parseDouble(lnglat.substring(index + 1, lnglat.length()));
        addresslng = Double.parseDouble(lnglat.substring(0, index));
        // Started before the map setup. Its asynchronous result fills city, which the nearby
        // search in showBottomView reads. init then adds the marker and simulates its click.
        getLocationInfo();
        init();
        initLocation();
        // The nearby-place list gets its layout manager here. Its adapter is attached only when
        // the first search result arrives in onPoiSearched.
        lv_location_near_content.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        lv_location_near_content.setLayoutManager(layoutManager);
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null check limits listener and camera setup to the first call, while addMarkersToMap
        // runs on every call.
        if (aMap == null) {
            aMap = park_marker_map.getMap();
            aMap.getUiSettings().setCompassEnabled(true);
            aMap.setOnMapClickListener(this);
            aMap.setOnMarkerClickListener(this);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(addresslat, addresslng), 16));
        }
        addMarkersToMap();
    }

    private void initLocation() {
        //初始化定位
        mLocationClient = new AMapLocationClient(this);
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // Location starts only after the permission request reports true. If the callback gets
        // false, only a toast is shown and mCurrentLat/mCurrentLon stay 0.0.
        RxPermissions.getInstance(this)
                .request("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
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
     * 在地图上添加marker
     */
    private void addMarkersToMap() {
        String lnglat = favoriteListBean.getLnglat();
        int index = lnglat.indexOf(",");
        double lng = Double.parseDouble(lnglat.substring(0, index));
        double lat = Double.parseDouble(lnglat.substring(index + 1, lnglat.length()));
        // Moves the camera again to the same point init used, at zoom 16.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16));
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(lat, lng));
        markerOption.draggable(false);//设置Marker不可拖动
        markerOption.icon(blueIcon);
        marker = aMap.addMarker(markerOption);
        // Attaching the favorite lets it be read back from the marker object.
        marker.setObject(favoriteListBean);
        // Calling the click handler directly opens the panel and starts the data loading without
        // the user tapping the marker.
        onMarkerClick(marker);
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

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        park_marker_map.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        // Queues what=1 so the handler drops any pending 30-second refresh before the map view is
        // destroyed.
        destroyed = true;
        parkInfoHandler.sendEmptyMessage(1);
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        super.onDestroy();
        park_marker_map.onDestroy();
    }

    @OnClick({R.id.collect_marker_back})
    public void onClick(View view) {
        // Clicks within 1500 ms of the last accepted one are dropped. localTime is updated only
        // when a click passes.
        if (System.currentTimeMillis() - localTime >= 1500) {
            switch (view.getId()) {
                case R.id.collect_marker_back:
                    finish();
                    break;
            }
            localTime = System.currentTimeMillis();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only the passed marker's icon changes. The data always comes from favoriteListBean,
        // since this screen has one marker.
        marker.setIcon(blueIcon);
        getParkPic(favoriteListBean.getParkid(), favoriteListBean);
        // Returning true marks the click as consumed by this listener.
        return true;
    }


    @Override
    public void onMapClick(LatLng latLng) {
        // Hides both panels and stops polling. A later marker click restarts getParkPic, which
        // shows them again.
        mBootomView.setVisibility(View.GONE);
        ps_bottom_view.setVisibility(View.GONE);
        //移除查询车位数
        parkInfoHandler.sendEmptyMessage(1);
        marker.setIcon(redIcon);
    }

    /**
     * 设置收藏停车场
     */
    private void setCollect(final String id, final ImageView collectIcon, final String userid) {
        // Toggles the favorite state. It first asks the is-collected endpoint, then calls collect
        // when the state is "error" and cancleCollect when it is "success". Any other state, or a
        // failed first request, does nothing.
        if (hasNetWork()) {
            String url = ConstantUtil.IS_COLLECT_URL;
            //判断当前停车场是否被收藏
            OkHttpUtils.post().url(url).addParams("userId", userid).addParams("parkId", id).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                    BaseModel model = GsonUtils.jsonToBean(response, BaseModel.class);
                    if ("error".equals(model.getState())) {
                        collect(id);
                    } else if ("success".equals(model.getState())) {
                        cancleCollect(id);
                    }
                }

                /**
                 * 收藏该停车场
                 */
                private void collect(final String id) {
                    String url = ConstantUtil.SET_COLLECT_URL;
                    // Reads the user id from preferences again rather than using the outer userid
                    // parameter.
                    String userid = SharedpreferenceUtils.getSp(CollectMarkerActivity.this).getString(ConstantUtil.USER_ID, "");
                    OkHttpUtils.post().url(url).addParams("parkId", id).addParams("userId", userid).build().execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            UIUtils.showToastSafe("网络连接错误，请稍后再试");
                        }

                        @Override
                        public void onResponse(String response) {
                            BaseModel model = GsonUtils.jsonToBean(response, BaseModel.class);
                            if ("success".equals(model.getState())) {
                                // On success the icon switches to collect_red. collectIcon is the
                                // view captured from showBottomView.
                                collectIcon.setBackground(getResources().getDrawable(R.mipmap.collect_red));
                                UIUtils.showToastSafe(model.getMessage());
                            } else {
                                UIUtils.showToastSafe(model.getMessage());
                            }
                        }
                    });
                }

                /**
                 * 取消收藏该停车场
                 */
                private void cancleCollect(String id) {
                    String url = ConstantUtil.CANCEL_COLLECT_URL;
                    String userID = SharedpreferenceUtils.getSp(CollectMarkerActivity.this).getString(ConstantUtil.USER_ID, "");
                    OkHttpUtils.post().url(url).addParams("parkId", id).addParams("userId", userID).build().execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.e("cs", "---error--" + e.getMessage());
                            UIUtils.showToastSafe("服务器小哥走神了,请稍等...");
                        }

                        @Override
                        public void onResponse(String response) {
                            BaseModel model = GsonUtils.jsonToBean(response, BaseModel.class);
                            if ("success".equals(model.getState())) {
                                // On success the icon returns to bottom_collect_icon. The server's
                                // message is shown in both outcomes.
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
     * 导航
     */
    private void navigater(double endlat, double endlng) {
        // Tries this navigation URI first, restricted to its package by setPackage. It then tries
        // the second map app's intent URI, and finally the in-app GPSNaviActivity.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://navi?sourceApplication=高德地图&lat=" + endlat + "&lon=" + endlng + "&dev=0&style=2"));
        intent.setPackage("com.autonavi.minimap");
        if (UIUtils.isInstallByread("com.autonavi.minimap")) {
            startActivity(intent);
        } else if (UIUtils.isInstallByread("com.baidu.BaiduMap")) {
            try {
                // Intent.getIntent parses the intent: URI. A URISyntaxException is only logged, so
                // nothing opens in that case.
                intent = Intent.getIntent("intent://map/navi?location=" + endlat + "," + endlng + "&type=TIME&src=thirdapp.navi.hndist.sydt#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            // The in-app fallback runs only when both the current fix and the destination are
            // non-zero, since 0.0 here means no fix yet. Otherwise the tap does nothing.
            if (mCurrentLon != 0.0 && mCurrentLat != 0.0 && endlat != 0.0 && endlng != 0.0) {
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
     * 判断当前停车场是否已经收藏
     */
    private void isCollect(final ImageView collectIcon, String parkid) {
        // Uses the same check as setCollect but changes nothing on the server. "success" means
        // already collected and shows collect_red, and "error" shows bottom_collect_icon.
        if (hasNetWork()) {
            String url = ConstantUtil.IS_COLLECT_URL;
            String userID = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
            OkHttpUtils.post().url(url).addParams("userId", userID).addParams("parkId", parkid).build().execute(new StringCallback() {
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

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Every good update overwrites the last fix. showBottomView and navigater read whichever
        // values are current when they run.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        mCurrentLat = aMapLocation.getLatitude();
        mCurrentLon = aMapLocation.getLongitude();
    }

    /**
     * 获取停车场图片
     */
    private void getParkPic(final String parkId, final CollectModel.FavoriteListBean infos) {
        // Whatever the request outcome, parkId and the favorite are posted to parkInfoHandler as
        // what=0. The info request and the panel therefore still run with or without photos.
        // Without a network the chain stops here.
        if (hasNetWork()) {
            String url = ConstantUtil.PARK_PICTURE_URL;
            OkHttpUtils.post().url(url).addParams("parkId", parkId).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.d(CollectMarkerActivity.this.getPackageName(), e.toString());
                    // A failed request clears the photos, so the panel hides the picture row.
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
                    Log.d(CollectMarkerActivity.this.getPackageName(), response);
                    // A body that is not a JSON object is not parsed, and the previous parkPhotos
                    // stay as they were.
                    if (!response.startsWith("{")) {
                        UIUtils.showToastSafe("数据解析异常，请重试...");
                        Message msg = parkInfoHandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString("parkId", parkId);
                        bundle.putSerializable("infos", infos);
                        msg.setData(bundle);
                        msg.what = 0;
                        parkInfoHandler.sendMessage(msg);
                    } else {
                        ParkPictureModel parkPictureModel = GsonUtils.jsonToBean(response, ParkPictureModel.class);
                        // A null list leaves the previous photos in place, while a non-null one
                        // replaces them.
                        if (parkPictureModel.getList() != null) {
                            parkPhotos.clear();
                            parkPhotos.addAll(parkPictureModel.getList());
                        }
                        //获取停车场余位数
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
     * 获取停车场对应的信息，如车位数，价格等
     */
    private void getParkInfo(String parkId, final CollectModel.FavoriteListBean infos) {
        // Fetches the park's remaining spaces, then builds the panel. On a failed request or an
        // unparsable body, showBottomView still runs with the favorite's existing values. Without
        // a network only a toast appears and the panel is not rebuilt.
        if (hasNetWork()) {
            String url = ConstantUtil.PARKID_PARK_INFO_URL;
            OkHttpUtils.post().url(url).addParams("parkid", parkId).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.d(CollectMarkerActivity.this.getPackageName(), e.toString());
                    showBottomView(infos);
                }

                @Override
                public void onResponse(String response) {
                    Log.d(CollectMarkerActivity.this.getPackageName(), response);
                    if (!response.startsWith("{")) {
                        UIUtils.showToastSafe("数据解析异常，请重试...");
                        showBottomView(infos);
                    } else {
                        MarkerModel parkInfo = GsonUtils.jsonToBean(response, MarkerModel.class);
                        if (parkInfo.getList() != null && parkInfo.getList().size() > 0) {
                            // Only the first list entry is used. Its value is written into infos
                            // before the panel reads it.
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
     * Searches within 2000 m of the given point for the first page of 18 places in the category
     * matching type. Results come back in onPoiSearched.
     */
    private void searchParkNear(String type, String city, double lat, double lng) {
        nearType = type;
        // Each of the four category strings maps to a fixed type code passed to the query.
        if (type.equals("景点")) {
            queryNear = new PoiSearch.Query("", "110000", city);
        } else if (type.equals("酒店")) {
            queryNear = new PoiSearch.Query("", "100000", city);
        } else if (type.equals("购物")) {
            queryNear = new PoiSearch.Query("", "060000", city);
        } else if (type.equals("美食")) {
            queryNear = new PoiSearch.Query("", "050000", city);
        }
        queryNear.setPageSize(18);
        queryNear.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, queryNear);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lng), 2000));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Only code 1000 is handled as a result. Anything else shows a toast and logs the code.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null) {
                // The adapter is created once, and later results are pushed into it through
                // notifyData.
                if (adapter != null) {
                    adapter.notifyData(poiResult);
                } else {
                    adapter = new ParkNearAdapter(this, poiResult);
                    lv_location_near_content.setAdapter(adapter);
                }
            }
        } else {
            UIUtils.showToastSafe("检索周边失败");
            Log.d("parking", "errorCode:" + rCode);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            if (regeocodeResult != null) {
                // Only the city part of the address is kept, for later nearby searches.
                city = regeocodeResult.getRegeocodeAddress().getCity();
            }
        } else {
            UIUtils.showToastSafe("获取地址失败。。。");
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    private void getLocationInfo() {
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        // Queries the favorite's point with a 200 m radius in AMap coordinates. The answer arrives
        // in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(addresslat, addresslng), 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * Drives the space-count refresh on the main thread. A what=0 message carries parkId and the
     * favorite in its bundle, and what=1 cancels.
     */
    private Handler parkInfoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //查询车位数，支持在线支付的停车场每30秒刷新一次
                case 0:
                    // Removing queued what=0 messages first keeps at most one refresh chain alive.
                    // Without it, each marker click would add another 30-second loop.
                    parkInfoHandler.removeMessages(0);
                    if (destroyed) {
                        break;
                    }
                    String parkId = msg.getData().getString("parkId");
                    CollectModel.FavoriteListBean listBean = (CollectModel.FavoriteListBean) msg.getData().getSerializable("infos");
                    getParkInfo(parkId, listBean);
                    // Only parks with showStatus "1" reschedule. For other parks the info is
                    // fetched once.
                    if (listBean.getShowStatus() != null && listBean.getShowStatus().equals("1")) {
                        Message msg1 = parkInfoHandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        // The new message copies the same bundle values, so each refresh targets
                        // the same park.
                        bundle.putString("parkId", msg.getData().getString("parkId"));
                        bundle.putSerializable("infos", msg.getData().getSerializable("infos"));
                        msg1.setData(bundle);
                        msg1.what = 0;
                        parkInfoHandler.sendMessageDelayed(msg1, 30000);
                    }
                    break;
                //取消查询车位数
                case 1:
                    parkInfoHandler.removeMessages(0);
                    break;
            }
        }
    };

    /**
     * 显示marker点击后底部图标
     */
    private void showBottomView(final CollectModel.FavoriteListBean infos) {
        // Same "lng,lat" parsing as onCreate. endlat and endlng are final so the listeners below
        // can use them.
        String lnglat = infos.getLnglat();
        int index = lnglat.indexOf(",");
        final double endlat = Double.parseDouble(lnglat.substring(index + 1, lnglat.length()));
        final double endlng = Double.parseDouble(lnglat.substring(0, index));
        // Each panel build starts a nearby search for the last searched category, 美食 at first.
        searchParkNear(nearType, city, endlat, endlng);
        ImageView bottomIcon = (ImageView) mBootomView.findViewById(R.id.bottom_400_icon);
        final ImageView collectIcon = (ImageView) mBootomView.findViewById(R.id.collect_icon);
        TextView distance = (TextView) mBootomView.findViewById(R.id.distance_tv);
        TextView parkingName = (TextView) mBootomView.findViewById(R.id.bottom_parking_name);
        TextView parkingAddress = (TextView) mBootomView.findViewById(R.id.bottom_parking_address);
        TextView tollTv = (TextView) mBootomView.findViewById(R.id.bottom_toll_tv);
        TextView parkingNumber = (TextView) mBootomView.findViewById(R.id.parking_number_tv);
        TextView parkingFreeNumber = (TextView) mBootomView.findViewById(R.id.parking_free_tv);
        LinearLayout bottomYuding = (LinearLayout) mBootomView.findViewById(R.id.bottom_yuding_ll);
        LinearLayout collect = (LinearLayout) mBootomView.findViewById(R.id.bottom_collect_ll);
        LinearLayout navigation = (LinearLayout) mBootomView.findViewById(R.id.bottom_navigation_ll);
        LinearLayout llShoufei = (LinearLayout) mBootomView.findViewById(R.id.ll_shoufei);
        LinearLayout ll_park_num_total = (LinearLayout) mBootomView.findViewById(R.id.ll_park_num_total);
        LinearLayout ll_park_num_surplus = (LinearLayout) mBootomView.findViewById(R.id.ll_park_num_surplus);
        TextView mTvNoJoinTips = (TextView) mBootomView.findViewById(R.id.tv_no_join_tips);
        final ImageView iv_left = (ImageView) ps_bottom_view.findViewById(R.id.iv_left);
        final ImageView iv_park_picture = (ImageView) ps_bottom_view.findViewById(R.id.iv_park_picture);
        ImageView iv_right = (ImageView) ps_bottom_view.findViewById(R.id.iv_right);
        final View v_cut_off_rule_01 = ps_bottom_view.findViewById(R.id.v_cut_off_rule_01);
        //加载图片
        if (parkPhotos.size() > 0) {
            iv_left.setVisibility(View.VISIBLE);
            iv_park_picture.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.VISIBLE);
            v_cut_off_rule_01.setVisibility(View.VISIBLE);
            // A one-element list acts as a mutable index shared by the two anonymous listeners,
            // since captured locals must be effectively final. It always starts at 0.
            final List<Integer> position = new ArrayList<>();
            position.add(0);
            ImageLoader.getInstance().displayImage(ConstantUtil.DOWNLOAD_URL + parkPhotos.get(position.get(0)).getPic(), iv_park_picture);
            //上一张图片
            iv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int temp = position.get(0);
                    // At index 0 the index stays 0 and a toast shows. Otherwise it moves back one,
                    // e.g. 2 becomes 1 and photo 1 loads.
                    if (temp == 0) {
                        UIUtils.showToastSafe("当前已经是第一张图片");
                    } else {
                        temp -= 1;
                        ImageLoader.getInstance().displayImage(ConstantUtil.DOWNLOAD_URL + parkPhotos.get(temp).getPic(), iv_park_picture);
                    }
                    position.clear();
                    position.add(temp);
                }
            });
            //下一张图片
            iv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int temp = position.get(0);
                    // The upper bound is read from parkPhotos at click time, so it follows the
                    // list if getParkPic has replaced it.
                    if (temp == parkPhotos.size() - 1) {
                        UIUtils.showToastSafe("当前已经是最后一张图片");
                    } else {
                        temp += 1;
                        ImageLoader.getInstance().displayImage(ConstantUtil.DOWNLOAD_URL + parkPhotos.get(temp).getPic(), iv_park_picture);
                    }
                    position.clear();
                    position.add(temp);
                }
            });
        } else {
            // With no photos, the arrows, picture and divider are hidden.
            iv_left.setVisibility(View.GONE);
            iv_park_picture.setVisibility(View.GONE);
            iv_right.setVisibility(View.GONE);
            v_cut_off_rule_01.setVisibility(View.GONE);
        }
        TextView tv_location_address = (TextView) ps_bottom_view.findViewById(R.id.tv_location_address);
        TextView tv_telephone_num = (TextView) ps_bottom_view.findViewById(R.id.tv_telephone_num);
        final RadioButton tv_location_near_type1 = (RadioButton) ps_bottom_view.findViewById(R.id.tv_location_near_type1);
        final RadioButton tv_location_near_type2 = (RadioButton) ps_bottom_view.findViewById(R.id.tv_location_near_type2);
        final RadioButton tv_location_near_type3 = (RadioButton) ps_bottom_view.findViewById(R.id.tv_location_near_type3);
        final RadioButton tv_location_near_type4 = (RadioButton) ps_bottom_view.findViewById(R.id.tv_location_near_type4);
        // Each call replaces the listeners set by the previous call, so repeated 30-second
        // refreshes do not stack handlers.
        bottomIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入图片
                Intent intent = new Intent(CollectMarkerActivity.this, UIImage.class);
                intent.putExtra(UIImage.URL, ConstantUtil.DOWNLOAD_URL + infos.getUrl());
                startActivity(intent);
            }
        });
        tv_telephone_num.setText(infos.getContactphone());
        //选择停车场周边商铺
        tv_location_near_type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four buttons are unchecked by hand. The tapped button's trimmed text is the
                // type passed to searchParkNear, so the button texts must match its category
                // strings.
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
        //预约
        bottomYuding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reservation needs a stored user id. Without one, the login screen opens.
                String userid = SharedpreferenceUtils.getString(CollectMarkerActivity.this, ConstantUtil.USER_ID, "");
                //判断是否登录
                if (TextUtils.isEmpty(userid)) {
                    UIUtils.showToastSafe("您还没有登录,请先登录...");
                    startActivity(new Intent(CollectMarkerActivity.this, LoginActivity.class));
                } else {
                    //判断当前停车场是否支持预约
                    if (infos.getShowStatus() != null && infos.getShowStatus().equals("1") && !TextUtils.isEmpty(infos.getParkid())) {
                        loadParkReserveInfo(infos.getParkid(), infos.getParkname(), infos.getRemainparknum(), infos.getPrice());
                    } else {
                        UIUtils.showToastSafe("该停车场暂不支持预约...");
                    }
                }
            }
        });
        /**
         * 收藏
         */
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the favorite also requires a stored user id, which is passed on to
                // setCollect.
                String userid = SharedpreferenceUtils.getSp(CollectMarkerActivity.this).getString(ConstantUtil.USER_ID, "");
                if (TextUtils.isEmpty(userid)) {
                    UIUtils.showToastSafe("您还没有登录,请先登录...");
                    startActivity(new Intent(CollectMarkerActivity.this, LoginActivity.class));
                } else {
                    setCollect(infos.getParkid(), collectIcon, userid);
                }
            }
        });
        // The header image loads only when the favorite has a url.
        if (!TextUtils.isEmpty(infos.getUrl())) {
            Glide.with(this).load(ConstantUtil.DOWNLOAD_URL + infos.getUrl()).into(bottomIcon);
        }
        /**
         * 计算距离
         */
        LatLng latLng1 = new LatLng(mCurrentLat, mCurrentLon);
        LatLng latLng2 = new LatLng(endlat, endlng);
        // Straight-line distance in meters from the current fix to the park.
        float Tdistance = AMapUtils.calculateLineDistance(latLng1, latLng2);
        //如果距离小于1公里显示米，否则显示km
        if (mCurrentLat == 0.0 || mCurrentLon == 0.0) {
            distance.setText("");
            tv_location_address.setText(infos.getAddress());
        } else if (Tdistance / 1000 < 1) {
            BigDecimal b = new BigDecimal(Tdistance);
            float lastdistance = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            distance.setText(lastdistance + "m");
            tv_location_address.setText("距离" + lastdistance + "米 " + infos.getAddress());
        } else {
            float lastDiatance = Tdistance / 1000;
            BigDecimal b = new BigDecimal(lastDiatance);
            float Ldistance = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            distance.setText(Ldistance + "km");
            tv_location_address.setText("距离" + Ldistance + "千米 " + infos.getAddress());
        }
        if (!TextUtils.isEmpty(infos.getParkname())) {
            parkingName.setText(infos.getParkname());
        }
        // showStatus "1" is the same flag that enables the 30-second refresh and reservations.
        // Here it picks the online-payment label and its color.
        if (infos.getShowStatus() != null && infos.getShowStatus().equals("1")) {
            parkingAddress.setText("支持在线支付");
            parkingAddress.setTextColor(UIUtils.getColor(R.color.red));
        } else {
            parkingAddress.setText("暂不支持在线支付");
            parkingAddress.setTextColor(UIUtils.getColor(R.color.normal_font_color));
        }
        if (!TextUtils.isEmpty(infos.getPrice())) {
            tollTv.setText(infos.getPrice() + "元 ");
        }
        if (!TextUtils.isEmpty(infos.getParknum())) {
            parkingNumber.setText("" + infos.getParknum());
        }
        if (!TextUtils.isEmpty(infos.getRemainparknum())) {
            parkingFreeNumber.setText("" + infos.getRemainparknum());
        }
        // Navigation uses the park's parsed coordinates as the destination.
        navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigater(endlat, endlng);
            }
        });
        //判断当前停车场状态
        if (!TextUtils.isEmpty(SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, ""))) {
            isCollect(collectIcon, infos.getParkid());
        }
        // The panels are shown last, after every field and listener is set.
        mBootomView.setVisibility(View.VISIBLE);
        ps_bottom_view.setVisibility(View.VISIBLE);
    }

    /**
     * 获取停车场预约信息
     */
    private void loadParkReserveInfo(final String parkId, final String parkName, final String remainParkNum, final String price) {
        // Fetches booking settings, then opens ReserveInfoActivity with them plus the name, free
        // count, price and id passed in.
        if (hasNetWork()) {
            String url = ConstantUtil.PARK_RESERVE_INFO_URL;
            OkHttpUtils.post().url(url).addParams("parkId", parkId).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.d(CollectMarkerActivity.this.getPackageName(), e.toString());
                    UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                }

                @Override
                public void onResponse(String response) {
                    Log.d(CollectMarkerActivity.this.getPackageName(), response);
                    ReserveInfoModel reserveInfoModel = GsonUtils.jsonToBean(response, ReserveInfoModel.class);
                    // A "success" state without a bookParkManager opens nothing and shows no
                    // message.
                    if (reserveInfoModel.getState() != null && reserveInfoModel.getState().equals("success")) {
                        if (reserveInfoModel.getBookParkManager() != null) {
                            String bookNum = reserveInfoModel.getBookParkManager().getBookNumber();
                            String bookStartTime = reserveInfoModel.getBookParkManager().getBookStartTime();
                            String bookEndTime = reserveInfoModel.getBookParkManager().getBookEndTime();
                            String freeTime = reserveInfoModel.getBookParkManager().getFreeTime();
                            String cancelTime = reserveInfoModel.getBookParkManager().getCancelTime();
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
