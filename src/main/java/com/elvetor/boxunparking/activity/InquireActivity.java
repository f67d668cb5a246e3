/*
 * Shows parking lots as coloured markers on an AMap view and, for the lot the user taps, a bottom
 * card with its details. The markers passed in through the intent are drawn first, and the list is
 * reloaded each time the camera settles. Tapping a marker starts a chain: getParkPic, then a
 * handler message, then getParkInfo, then showBottomView. While the lot's show status is "1", the
 * handler repeats the getParkInfo step every 30 seconds. A single high-accuracy location fix feeds
 * the location marker and the distance text, and also supplies the start point for navigation.
 */
package com.elvetor.boxunparking.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.amap.api.maps.Projection;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.amap.GPSNaviActivity;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.BaseModel;
import com.elvetor.boxunparking.model.MarkerModel;
import com.elvetor.boxunparking.model.ParkPictureModel;
import com.elvetor.boxunparking.model.ReserveInfoModel;
import com.elvetor.boxunparking.uiview.activity.UIImage;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.JsonObjectUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class InquireActivity extends BaseActivity implements AMap.OnMarkerClickListener,
        AMap.OnMapClickListener, AMapLocationListener, AMap.OnCameraChangeListener {
    /**
     * Taken from the map view in init() and reused by every marker, camera and projection call
     * below.
     */
    private AMap aMap;
    @Bind(R.id.map)
    TextureMapView map;
    @Bind(R.id.ll_bottom_park)
    CardView ll_bottom_park;
    @Bind(R.id.ibtn_close)
    ImageButton ibtn_close;
    @Bind(R.id.ll_map_location)
    LinearLayout ll_map_location;
    @Bind(R.id.ll_map_big)
    LinearLayout ll_map_big;
    @Bind(R.id.ll_map_small)
    LinearLayout ll_map_small;
    /**
     * Time of the last click that onClick accepted; clicks within 1500 ms of it are ignored.
     */
    private long localTime;
    /**
     * The initial parking list from the intent extra "model"; init() needs at least one entry in
     * it to centre the camera.
     */
    private MarkerModel markerModel;
    /**
     * Id of the lot last shown in the bottom card; the card's own click passes it to
     * ParkInfoActivity.
     */
    private String curParkId;
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    List<ParkPictureModel.ParkPhoto> parkPhotos = new ArrayList<>();
    BitmapFactory.Options options = new BitmapFactory.Options();
    /**
     * Stay 0.0 until the first location fix, so a setMark call before then puts the location
     * marker at 0,0 and navigater skips its in-app fallback.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    /**
     * Empty until a fix arrives, so a camera-driven getAllPark request sent before that carries an
     * empty city.
     */
    private String city = "";
    /**
     * Holds only the park markers drawn by setMark, not the location marker, and each one carries
     * its MarkerModel.ListBean as its object.
     */
    private List<Marker> markerList = new ArrayList<Marker>();
    /**
     * False until the first location callback, so the first fix does not pull the camera away from
     * the parking lot that init() centred on.
     */
    private boolean flag = false;
    private boolean destroyed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquire);
        getSupportActionBar().hide();
        // Binding must happen before map is used on the next lines, because ButterKnife fills the
        // map field.
        ButterKnife.bind(this);
        options.inSampleSize = 1;
        //显示地图
        map.onCreate(savedInstanceState);// 此方法必须重写
        // The intent extra must be read before init(), which reads the first point and draws the
        // markers from it.
        markerModel = (MarkerModel) getIntent().getSerializableExtra("model");
        init();
        //获取定位
        initLocation();
    }

    private void init() {
        if (aMap == null) {
            aMap = map.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            aMap.setOnMapClickListener(this);
            aMap.setOnMarkerClickListener(this);// 当地图上的Marker被点击事件
            aMap.setOnCameraChangeListener(this);
            //设置默认地图缩放级别  取出第一个点的经纬度标记
            String lnglat = markerModel.getList().get(0).getLnglat();
            // lnglat holds "lng,lat" and is split at the first comma, e.g. "120.5,30.25" gives
            // index 5, lng 120.5 and lat 30.25.
            int index = lnglat.indexOf(",");
            double lat = Double.parseDouble(lnglat.substring(index + 1, lnglat.length()));
            double lng = Double.parseDouble(lnglat.substring(0, index));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16));
        }
        // Runs even when aMap already existed, so each call redraws the markers from markerModel.
        setMark(markerModel);
    }

    private void initLocation() {
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        // setOnceLocation(true) makes each startLocation deliver a single fix, which is why the
        // location button calls startLocation again instead of listening continuously.
        mLocationClient.setLocationOption(mLocationOption);
        //申请定位权限
        RxPermissions.getInstance(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        // If permission is refused, location never starts, and
                        // mCurrentLat/mCurrentLon keep their 0.0 defaults.
                        if (granted) {
                            //开始定位
                            mLocationClient.startLocation();
                        } else {
                            UIUtils.showToastSafe(getResources().getString(R.string.string_permissions_failure));
                        }
                    }
                });
    }


    /**
     * onResume, onPause, onSaveInstanceState and onDestroy forward the activity lifecycle to the
     * TextureMapView.
     */
    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        // Message 1 removes any pending 30-second refresh, so that the handler does not call
        // getParkInfo after the activity is gone.
        destroyed = true;
        parkInfoHandler.sendEmptyMessage(1);
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
        map.onDestroy();
    }

    @OnClick({R.id.ibtn_close, R.id.ll_map_location, R.id.ll_bottom_park, R.id.ll_map_big, R.id.ll_map_small})
    public void onClick(View view) {
        // Debounce: for example, a tap 900 ms after the last accepted one is dropped, and
        // localTime is not updated.
        if (System.currentTimeMillis() - localTime >= 1500) {
            Intent intent = null;
            switch (view.getId()) {
                case R.id.ibtn_close:
                    finish();
                    break;
                case R.id.ll_map_location:
                    if (mLocationClient != null) {
                        mLocationClient.startLocation();
                    }
                    break;
                case R.id.ll_map_big:
                    aMap.animateCamera(CameraUpdateFactory.zoomIn());
                    break;
                case R.id.ll_map_small:
                    aMap.animateCamera(CameraUpdateFactory.zoomOut());
                    break;
                case R.id.ll_bottom_park:
                    // Only the bottom card leaves intent set; the other branches act directly, and
                    // the null check below skips them.
                    intent = new Intent(this, ParkInfoActivity.class);
                    intent.putExtra("parkId", curParkId);
                    break;
            }
            if (intent != null) {
                startActivity(intent);
            }
            // Updated only when the click passed the time check, so dropped taps do not extend the
            // wait.
            localTime = System.currentTimeMillis();
        }
    }

    /**
     * Highlights the tapped marker, resets all others to the unselected icon, and then starts the
     * picture/info chain for that lot.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        MarkerModel.ListBean infos = (MarkerModel.ListBean) marker.getObject();
        if (infos == null) {
            return true;
        }
        for (int i = 0; i < markerList.size(); i++) {
            MarkerModel.ListBean bean = (MarkerModel.ListBean) markerList.get(i).getObject();
            String total = bean.getParknum();
            String empty = bean.getRemainparknum();
            // Markers are matched by position rather than identity, so two lots with the same
            // coordinates would both count as the selected one.
            if (marker.getPosition().equals(markerList.get(i).getPosition())) {
                Bitmap bitmap = getMarkerBitmap(total, empty, true);
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            } else {
                Bitmap bitmap = getMarkerBitmap(total, empty, false);
                markerList.get(i).setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
        }
        // infos is the ListBean attached in setMark; the lot id keys the picture request, and the
        // bean is forwarded to the bottom card.
        getParkPic(infos.getId(), infos);
        // Returning true marks the click as handled, so the map does not apply its default marker
        // behaviour.
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping empty map stops the periodic refresh, hides the card and draws every marker
        // unselected again.
        parkInfoHandler.sendEmptyMessage(1);
        ll_bottom_park.setVisibility(View.GONE);
        for (int i = 0; i < markerList.size(); i++) {
            MarkerModel.ListBean bean = (MarkerModel.ListBean) markerList.get(i).getObject();
            String total = bean.getParknum();
            String empty = bean.getRemainparknum();
            Bitmap bitmap = getMarkerBitmap(total, empty, false);
            markerList.get(i).setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
    }

    /**
     * Stores the fix; on every callback after the first, it also recentres at zoom 16 on the
     * stored position.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null or failed location falls back to a fixed coordinate pair and city name, so the
        // later distance and navigation code still gets numbers.
        if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
            mCurrentLat = aMapLocation.getLatitude();
            mCurrentLon = aMapLocation.getLongitude();
            city = aMapLocation.getCity();
        } else {
            mCurrentLat = 26.639838;
            mCurrentLon = 106.646391;
            city = "贵阳市";
        }
        // The first callback only sets flag; later callbacks, such as those from the location
        // button, move the camera.
        if (flag) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLat, mCurrentLon), 16));
        } else {
            flag = true;
        }
    }

    /**
     * 获取所有停车场数据
     */
    private void getAllPark(String city, String address, String parkid, String lng1, String lat1, String lng2, String lat2) {
        // With no network, only a toast appears, and the markers already drawn stay as they are.
        if (hasNetWork()) {
            String url = ConstantUtil.GET_ALL_PARK;

            //参数
            HashMap<String, Object> map = new HashMap<>();
            map = JsonObjectUtils.addParams(map, "city", city);
            map = JsonObjectUtils.addParams(map, "lng1", lng1);
            map = JsonObjectUtils.addParams(map, "lat1", lat1);
            map = JsonObjectUtils.addParams(map, "lng2", lng2);
            map = JsonObjectUtils.addParams(map, "lat2", lat2);

            // The parameter map is turned into a JSON string and then into a JSON object; the
            // result is posted as the application/json body.
            String jsonCont = JsonObjectUtils.createJson(map);
            String jsonObjOutput = JsonObjectUtils.toJsonObject(jsonCont).toString();

            OkHttpUtils.postString().url(url)
                    .mediaType(MediaType.parse("application/json"))
                    .content(jsonObjOutput)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.d(InquireActivity.this.getPackageName(), e.toString());
                            UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(InquireActivity.this.getPackageName(), response);
                            MarkerModel model = (MarkerModel) GsonUtils.jsonToBean(response, MarkerModel.class);
                            // Only the exact state "success" replaces the markers; any other state
                            // shows the server's message and keeps the current ones.
                            if (model.getState() != null && model.getState().equals("success")) {//请求成功
                                setMark(model);
                            } else {
                                UIUtils.showToastSafe(model.getMessage());
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * Clears everything on the map, redraws the location marker, then adds one marker per list
     * entry. A lot that was selected before the call comes back unselected.
     */
    private void setMark(MarkerModel model) {
        // clear() also removes the location marker, so it is added back right after.
        aMap.clear();
        //地图上增加当前手机的定位图标
        LatLng latLng = new LatLng(mCurrentLat, mCurrentLon);
        aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_marker)));
        // markerList must be emptied because the markers it referenced were removed by clear().
        if (markerList != null && markerList.size() != 0) {
            markerList.clear();
        }
        // Each entry's parknum and remainparknum are passed as strings to getMarkerBitmap, which
        // parses them as doubles.
        for (int i = 0; i < model.getList().size(); i++) {
            String lnglat = model.getList().get(i).getLnglat();
            int index = lnglat.indexOf(",");
            double lng = Double.parseDouble(lnglat.substring(0, index));
            double lat = Double.parseDouble(lnglat.substring(index + 1, lnglat.length()));
            //添加marker
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(lat,
                    lng));
            markerOption.draggable(false);//设置Marker不可拖动
            String total = model.getList().get(i).getParknum();
            String empty = model.getList().get(i).getRemainparknum();
            markerOption.icon(BitmapDescriptorFactory
                    .fromBitmap(getMarkerBitmap(total, empty, false)));
            Marker marker1 = aMap.addMarker(markerOption);
            MarkerModel.ListBean info = model.getList().get(i);
            marker1.setObject(info);
            markerList.add(marker1);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Each finished camera move reloads the lots for the visible area; the response redraws all
     * markers through setMark.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The request sends the centre point as lng1/lat1 and the top-left point as lng2/lat2.
        LatLng centerLatLng = getMapCenterPoint();
        LatLng leftLatLng = getMapLeftPoint();
        getAllPark(city, "", "", "" + centerLatLng.longitude, "" + centerLatLng.latitude, "" + leftLatLng.longitude, "" + leftLatLng.latitude);
    }

    //获取地图中心经纬度点
    private LatLng getMapCenterPoint() {
        // 地图中心点
        int left = map.getLeft();
        // The centre is found in screen pixels from the view's bounds and offset, then turned into
        // a coordinate by the map projection.
        int top = map.getTop();
        int right = map.getRight();
        int bottom = map.getBottom();
        // For example, a 1080×1600 view at x=0,y=0 gives the pixel (540, 800).
        int x = (int) (map.getX() + (right - left) / 2);
        int y = (int) (map.getY() + (bottom - top) / 2);
        Projection projection = aMap.getProjection();
        LatLng pt = projection.fromScreenLocation(new Point(x, y));
        return pt;
    }

    //获取地图左上角经纬度点
    private LatLng getMapLeftPoint() {
        // Uses the view's left/top bounds plus its X/Y offset as the corner pixel; a view at 0,0
        // gives pixel (0,0).
        int left = map.getLeft();
        int top = map.getTop();
        int x = (int) (map.getX() + left);
        int y = (int) (map.getY() + top);
        Projection projection = aMap.getProjection();
        LatLng pt = projection.fromScreenLocation(new Point(x, y));
        return pt;
    }

    /**
     * Runs on the main thread. Message 0 carries "parkId" and "infos" in its data bundle and
     * refreshes the card; message 1 cancels any pending refresh.
     */
    private Handler parkInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Removing pending 0 messages first keeps only one refresh loop alive when the
                    // user taps another marker.
                    parkInfoHandler.removeMessages(0);
                    if (destroyed) {
                        break;
                    }
                    String parkId = msg.getData().getString("parkId");
                    MarkerModel.ListBean listBean = (MarkerModel.ListBean) msg.getData().getSerializable("infos");
                    getParkInfo(parkId, listBean);
                    //30秒后定时更新
                    if (listBean.getShowStatus() != null && listBean.getShowStatus().equals("1")) {
                        // The repeat message copies the same bundle values, so the same lot is
                        // fetched again after 30 s until a 1 message or a tap on another marker
                        // replaces it.
                        Message msg1 = parkInfoHandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString("parkId", msg.getData().getString("parkId"));
                        bundle.putSerializable("infos", (MarkerModel.ListBean) msg.getData().getSerializable("infos"));
                        msg1.setData(bundle);
                        msg1.what = 0;
                        parkInfoHandler.sendMessageDelayed(msg1, 30 * 1000);
                    }
                    break;
                case 1:
                    // Sent from onMapClick and onDestroy.
                    parkInfoHandler.removeMessages(0);
                    break;
            }
        }
    };

    /**
     * 获取停车场的余位信息
     * parkId
     */
    private void getParkInfo(String parkId, final MarkerModel.ListBean infos) {
        // The card is shown on success and on request error; only the no-network branch leaves it
        // hidden.
        if (hasNetWork()) {
            String url = ConstantUtil.PARKID_PARK_INFO_URL;
            OkHttpUtils.post().url(url)
                    .addParams("parkid", parkId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.d(InquireActivity.this.getPackageName(), e.toString());
                            showBottomView(infos);
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(InquireActivity.this.getPackageName(), response);
                            // A body that does not start with "{" is treated as unparseable, and
                            // the card is shown with the values it already had.
                            if (!response.startsWith("{")) {
                                UIUtils.showToastSafe("数据解析异常，请重试...");
                                showBottomView(infos);
                                return;
                            }
                            MarkerModel parkInfo = (MarkerModel) GsonUtils.jsonToBean(response, MarkerModel.class);
                            // Only the remaining-space count from the first list entry is copied
                            // into infos; all other fields keep their values from the marker.
                            if (parkInfo.getList() != null && parkInfo.getList().size() > 0) {
                                infos.setRemainparknum(parkInfo.getList().get(0).getRemainparknum());
                            }
                            // infos is the same bean that the handler resends every 30 s, so the
                            // updated count carries into the next refresh.
                            showBottomView(infos);
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * Fills the bottom card from infos, wires its buttons, and then makes it visible. It also
     * records curParkId for the card's own click.
     */
    private void showBottomView(final MarkerModel.ListBean infos) {
        curParkId = infos.getId();
        String lnglat = infos.getLnglat();
        // Same "lng,lat" split as in init(): everything before the first comma is the longitude
        // and everything after it is the latitude.
        int index = lnglat.indexOf(",");
        final double endlat = Double.parseDouble(lnglat.substring(index + 1, lnglat.length()));
        final double endlng = Double.parseDouble(lnglat.substring(0, index));
        ImageView parkIcon = (ImageView) ll_bottom_park.findViewById(R.id.iv_park_picture);
        ImageView parkNagative = (ImageView) ll_bottom_park.findViewById(R.id.iv_nagative);
        TextView parkName = (TextView) ll_bottom_park.findViewById(R.id.tv_park_name);
        TextView parkPayType = (TextView) ll_bottom_park.findViewById(R.id.tv_pay_type);
        TextView parkDistance = (TextView) ll_bottom_park.findViewById(R.id.tv_distance);
        ImageView parkReserveNo = (ImageView) ll_bottom_park.findViewById(R.id.iv_reserve_no);
        ImageView parkReserve = (ImageView) ll_bottom_park.findViewById(R.id.iv_reserve);
        ImageView parkCollectNo = (ImageView) ll_bottom_park.findViewById(R.id.iv_collect_no);
        ImageView parkCollect = (ImageView) ll_bottom_park.findViewById(R.id.iv_collect);
        TextView parkEmptyNum = (TextView) ll_bottom_park.findViewById(R.id.tv_remaining_park_num);
        TextView parkPriceTips = (TextView) ll_bottom_park.findViewById(R.id.tv_park_price_tips);
        TextView parkPrice = (TextView) ll_bottom_park.findViewById(R.id.tv_park_price);

        // 构造 DisplayImageOptions 对象，配置 ImageLoader 加载图片时的属性
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnFail(R.mipmap.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(5))
                .build();
        ImageLoader.getInstance().displayImage(ConstantUtil.DOWNLOAD_URL + infos.getUrl(), parkIcon, options);
        parkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InquireActivity.this, UIImage.class);
                intent.putExtra(UIImage.URL, ConstantUtil.DOWNLOAD_URL + infos.getUrl());
                startActivity(intent);
            }
        });
        parkName.setText(infos.getParkname());
        // Show status "1" enables the reserve icon, the online-payment label and the 30-second
        // refresh; any other value, or null, disables them.
        if (infos.getShowStatus() != null && infos.getShowStatus().equals("1")) {
            parkReserve.setVisibility(View.VISIBLE);
            parkReserveNo.setVisibility(View.GONE);
        } else {
            parkReserve.setVisibility(View.GONE);
            parkReserveNo.setVisibility(View.VISIBLE);
        }
        parkReserveNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.showToastSafe("该停车场暂不支持预约...");
            }
        });
        parkReserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userid = SharedpreferenceUtils.getString(InquireActivity.this, ConstantUtil.USER_ID, "");
                if (TextUtils.isEmpty(userid)) {
                    UIUtils.showToastSafe("您还没有登录,请先登录...");
                    startActivity(new Intent(InquireActivity.this, LoginActivity.class));
                } else {
                    if (infos.getShowStatus() != null && infos.getShowStatus().equals("1") && !TextUtils.isEmpty(infos.getId())) {
                        loadParkReserveInfo(infos.getId(), infos.getParkname(), infos.getRemainparknum(), infos.getPrice());
                    } else {
                        UIUtils.showToastSafe("该停车场暂不支持预约...");
                    }
                }
            }
        });
        // Favourite state is queried only for a logged-in user; otherwise both favourite icons
        // keep whatever visibility they had.
        String userID = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
        if (!TextUtils.isEmpty(userID)) {
            isCollect(parkCollect, parkCollectNo, infos.getId());
        }
        parkCollectNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userid = SharedpreferenceUtils.getSp(InquireActivity.this).getString(ConstantUtil.USER_ID, "");
                if (TextUtils.isEmpty(userid)) {
                    UIUtils.showToastSafe("您还没有登录,请先登录...");
                    startActivity(new Intent(InquireActivity.this, LoginActivity.class));
                } else {
                    collect(infos.getId(), parkCollect, parkCollectNo);
                }
            }
        });
        parkCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userid = SharedpreferenceUtils.getSp(InquireActivity.this).getString(ConstantUtil.USER_ID, "");
                if (TextUtils.isEmpty(userid)) {
                    UIUtils.showToastSafe("您还没有登录,请先登录...");
                    startActivity(new Intent(InquireActivity.this, LoginActivity.class));
                } else {
                    cancleCollect(infos.getId(), parkCollect, parkCollectNo);
                }
            }
        });
        LatLng latLng1 = new LatLng(mCurrentLat, mCurrentLon);
        LatLng latLng2 = new LatLng(endlat, endlng);
        // The straight-line distance in metres from the last fix, or from 0,0 if no fix has
        // arrived yet, to the lot.
        float Tdistance = AMapUtils.calculateLineDistance(latLng1, latLng2);
        // Under 1000 m the text shows metres rounded half-up to two decimals, e.g. 523.456 m shows
        // as 523.46m.
        if (Tdistance / 1000 < 1) {//说明距离小于1km
            float lastdistance = new BigDecimal(Tdistance).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            parkDistance.setText("距离" + lastdistance + "m");
        } else {
            // From 1000 m upward the value is converted to kilometres, e.g. 2345.6 m gives 2.3456
            // and shows as 2.35km.
            float lastDiatance = Tdistance / 1000f;
            float Ldistance = new BigDecimal(lastDiatance).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            parkDistance.setText("距离" + Ldistance + "km");
        }

        if (infos.getShowStatus() != null && infos.getShowStatus().equals("1")) {
            parkPayType.setText("在线支付");
            parkPayType.setTextColor(UIUtils.getColor(R.color.home_car_bind_press_color));
        } else {
            parkPayType.setText("暂不支持在线支付");
            parkPayType.setTextColor(UIUtils.getColor(R.color.normal_font_color));
        }
        String feeScale = UIUtils.getResources().getString(R.string.park_fee_scale_tips);
        String feeScaleTips = String.format(feeScale, infos.getFreeTime());
        parkPriceTips.setText(feeScaleTips);
        String price = UIUtils.getResources().getString(R.string.park_fee_scale_price);
        String priceTips = String.format(price, infos.getPrice());
        parkPrice.setText(priceTips);
        if (!TextUtils.isEmpty(infos.getRemainparknum())) {
            parkEmptyNum.setText("" + infos.getRemainparknum());
        }
        parkNagative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigater(endlat, endlng);
            }
        });
        //显示下方停车场信息
        ll_bottom_park.setVisibility(View.VISIBLE);
    }

    /**
     * Tries two external navigation apps by package name, in order. If neither is installed, it
     * opens GPSNaviActivity, but only when all four coordinates are nonzero. Otherwise nothing
     * happens.
     */
    private void navigater(double endlat, double endlng) {
        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse("androidamap://navi?sourceApplication=" + "高德地图" + "&lat=" + endlat + "&lon=" + endlng
                + "&dev=0&style=2"));
        intent.setPackage("com.autonavi.minimap");
        // The first intent uses a custom URI scheme with the destination lat/lon and is restricted
        // to the checked package.
        if (UIUtils.isInstallByread("com.autonavi.minimap")) {
            startActivity(intent);
        } else if (UIUtils.isInstallByread("com.baidu.BaiduMap")) {
            try {
                intent = Intent.getIntent("intent://map/navi?location=" + endlat + "," + endlng + "&type=TIME&src=thirdapp.navi.hndist.sydt#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent); //启动调用
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (mCurrentLon != 0.0 && mCurrentLat != 0.0 && endlat != 0.0 && endlng != 0.0) {
            // Reached only with a real start fix and a real destination; a 0.0 in any of the four
            // values skips navigation silently.
            Intent navintent = new Intent(this, GPSNaviActivity.class);
            navintent.putExtra("startLat", mCurrentLat);
            navintent.putExtra("startLon", mCurrentLon);
            navintent.putExtra("endLat", endlat);
            navintent.putExtra("endLon", endlng);
            startActivity(navintent);
        }
    }

    /**
     * 用户点击收藏 - 收藏停车场
     */
    private void collect(String id, final ImageView collect, final ImageView collectNo) {
        // On state "success", the filled icon is shown and the empty one hidden; in every case the
        // server's message is shown as a toast.
        if (hasNetWork()) {
            String url = ConstantUtil.SET_COLLECT_URL;
            String userid = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
            OkHttpUtils.post().url(url)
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
                            BaseModel model = (BaseModel) GsonUtils.jsonToBean(response, BaseModel.class);
                            // A missing state counts as failure, because the literal comes first
                            // in the equals call.
                            if ("success".equals(model.getState())) {
                                collect.setVisibility(View.VISIBLE);
                                collectNo.setVisibility(View.GONE);
                                UIUtils.showToastSafe(model.getMessage());
                            } else {
                                UIUtils.showToastSafe(model.getMessage());
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * Mirrors collect: on "success" it switches back to the empty icon, and otherwise it shows the
     * server message and leaves the icons as they are.
     */
    private void cancleCollect(String id, final ImageView collect, final ImageView collectNo) {
        if (hasNetWork()) {
            String url = ConstantUtil.CANCEL_COLLECT_URL;
            String userID = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
            OkHttpUtils.post().url(url)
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
                            BaseModel model = (BaseModel) GsonUtils.jsonToBean(response, BaseModel.class);
                            if ("success".equals(model.getState())) {
                                collect.setVisibility(View.GONE);
                                collectNo.setVisibility(View.VISIBLE);
                                UIUtils.showToastSafe(model.getMessage());
                            } else {
                                UIUtils.showToastSafe(model.getMessage());
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * 查询当前停车场是否被收藏
     *
     * @param collect
     * @param collectNo
     * @param parkid
     */
    private void isCollect(final ImageView collect, final ImageView collectNo, String parkid) {
        // The state "error" means the lot is not a favourite and "success" means it is; any other
        // state, or a request error, leaves the icons unchanged.
        if (hasNetWork()) {
            String url = ConstantUtil.IS_COLLECT_URL;
            String userID = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
            OkHttpUtils.post().url(url)
                    .addParams("userId", userID)
                    .addParams("parkId", parkid)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            BaseModel model = (BaseModel) GsonUtils.jsonToBean(response, BaseModel.class);
                            // The favourite state is read entirely from the state field; the
                            // response carries no separate flag.
                            if ("error".equals(model.getState())) {//表示后台是空的 没有收藏
                                collectNo.setVisibility(View.VISIBLE);
                                collect.setVisibility(View.GONE);
                            } else if ("success".equals(model.getState())) {
                                collectNo.setVisibility(View.GONE);
                                collect.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * 查询停车场预约信息
     *
     * @param parkId         停车场ID
     * @param parkName       停车场名称
     * @param remainParkNum  空闲车位数
     * @param price          停车费用
     */
    private void loadParkReserveInfo(final String parkId, final String parkName, final String remainParkNum, final String price) {
        // Sends the lot id and, on success, opens ReserveInfoActivity with the card values plus
        // the booking details from the response.
        if (hasNetWork()) {
            String url = ConstantUtil.PARK_RESERVE_INFO_URL;
            OkHttpUtils.post().url(url).addParams("parkId", parkId).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.d(InquireActivity.this.getPackageName(), e.toString());
                    UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                }

                @Override
                public void onResponse(String response) {
                    Log.d(InquireActivity.this.getPackageName(), response);
                    ReserveInfoModel reserveInfoModel = (ReserveInfoModel) GsonUtils.jsonToBean(response, ReserveInfoModel.class);
                    if (reserveInfoModel.getState() != null && reserveInfoModel.getState().equals("success")) {//请求成功
                        // A "success" response without a bookParkManager neither opens the screen
                        // nor shows a toast.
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

    /**
     * 获取停车场图片数据
     * parkId
     */
    private void getParkPic(final String parkId, final MarkerModel.ListBean infos) {
        // Every outcome except no network sends handler message 0, so the card appears even when
        // pictures fail.
        if (hasNetWork()) {
            String url = ConstantUtil.PARK_PICTURE_URL;
            OkHttpUtils.post().url(url)
                    .addParams("parkId", parkId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.d(InquireActivity.this.getPackageName(), e.toString());
                            //没有图片 也进行更新界面
                            parkPhotos.clear();
                            // On error, the stored photos are cleared, so no photos from a
                            // previous lot remain.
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
                            Log.d(InquireActivity.this.getPackageName(), response);
                            // A body that is not JSON leaves parkPhotos as it was and moves on to
                            // the info step.
                            if (!response.startsWith("{")) {
                                UIUtils.showToastSafe("数据解析异常，请重试...");
                                Message msg = parkInfoHandler.obtainMessage();
                                Bundle bundle = new Bundle();
                                bundle.putString("parkId", parkId);
                                bundle.putSerializable("infos", infos);
                                msg.setData(bundle);
                                msg.what = 0;
                                parkInfoHandler.sendMessage(msg);
                                return;
                            }
                            ParkPictureModel parkPictureModel = (ParkPictureModel) GsonUtils.jsonToBean(response, ParkPictureModel.class);
                            // A null list keeps the previous photos; a non-null list replaces them
                            // completely.
                            if (parkPictureModel.getList() != null) {
                                parkPhotos.clear();
                                parkPhotos.addAll(parkPictureModel.getList());
                            }
                            // Handing off through the handler lets the message-0 path and its
                            // 30-second repeat handle the info request.
                            Message msg = parkInfoHandler.obtainMessage();
                            Bundle bundle = new Bundle();
                            bundle.putString("parkId", parkId);
                            bundle.putSerializable("infos", infos);
                            msg.setData(bundle);
                            msg.what = 0;
                            parkInfoHandler.sendMessage(msg);
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * Renders a marker icon from a layout: the pressed layout when flag is true, the normal one
     * otherwise. The colour comes from the ratio of empty to total spaces.
     */
    private Bitmap getMarkerBitmap(String total, String empty, boolean flag) {
        View view;
        LinearLayout linearLayout;
        TextView textView;
        if (flag) {//选中的marker
            view = View.inflate(this, R.layout.item_marker_press, null);
            linearLayout = (LinearLayout) view.findViewById(R.id.ll_background);
            textView = (TextView) view.findViewById(R.id.tv_empty_num);
            // Below 0.05 the marker is red, from 0.05 up to 0.2 it is orange, and otherwise green.
            // For a total of 100, 3 empty gives red, 10 gives orange and 50 gives green. With a
            // total of "0", the ratio is Infinity (green) or, when empty is also 0, NaN, which
            // fails both tests and also ends up green.
            if (Double.valueOf(empty) / Double.valueOf(total) < 0.05) {
                linearLayout.setBackground(getResources().getDrawable(R.mipmap.icon_marker_press_red));
                textView.setTextColor(getResources().getColor(R.color.red));
            } else if (Double.valueOf(empty) / Double.valueOf(total) >= 0.05 && Double.valueOf(empty) / Double.valueOf(total) < 0.2) {
                linearLayout.setBackground(getResources().getDrawable(R.mipmap.icon_marker_press_orange));
                textView.setTextColor(getResources().getColor(R.color.orange));
            } else {
                linearLayout.setBackground(getResources().getDrawable(R.mipmap.icon_marker_press_green));
                textView.setTextColor(getResources().getColor(R.color.home_car_bind_press_color));
            }
        } else {//没有选中的marker
            view = View.inflate(this, R.layout.item_marker, null);
            linearLayout = (LinearLayout) view.findViewById(R.id.ll_background);
            textView = (TextView) view.findViewById(R.id.tv_empty_num);
            if (Double.valueOf(empty) / Double.valueOf(total) < 0.05) {
                linearLayout.setBackground(getResources().getDrawable(R.mipmap.icon_marker_red));
                textView.setTextColor(getResources().getColor(R.color.red));
            } else if (Double.valueOf(empty) / Double.valueOf(total) >= 0.05 && Double.valueOf(empty) / Double.valueOf(total) < 0.2) {
                linearLayout.setBackground(getResources().getDrawable(R.mipmap.icon_marker_orange));
                textView.setTextColor(getResources().getColor(R.color.orange));
            } else {
                linearLayout.setBackground(getResources().getDrawable(R.mipmap.icon_marker_green));
                textView.setTextColor(getResources().getColor(R.color.home_car_bind_press_color));
            }
        }
        // Counts above 99 are capped in the label, e.g. "150" shows as "99+"; otherwise the
        // original string is shown as given.
        textView.setText(Double.valueOf(empty) > 99 ? "99+" : empty);
        Bitmap bitmap = loadBitmapFromView(view);
        return bitmap;
    }

    //将view绘制为Bitmap，用作marker图标
    private Bitmap loadBitmapFromView(View v) {
        // The view was never attached to a window, so it must be measured and laid out by hand
        // before its drawing cache can be built.
        v.setDrawingCacheEnabled(true);
        v.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        // UNSPECIFIED measure specs let the layout take its natural size, and that size becomes
        // the bitmap size.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        // A new Bitmap is built from the drawing cache and returned as the marker icon.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        return bitmap;
    }
}
