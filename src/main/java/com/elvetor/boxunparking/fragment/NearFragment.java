/*
 * Shows a map of parking lots around the user. A one-shot location fix, or a fixed fallback
 * position when the fix fails, loads nearby lots, and each finished camera move reloads the lots
 * inside the visible area. Each lot is drawn as a marker whose colour reflects its share of free
 * spaces. Tapping a marker highlights it and posts a message to parkInfoHandler, which fetches the
 * lot's latest free count and fills the bottom card. For reservable lots it repeats every 30
 * seconds until a map tap or view teardown posts the stop message. The card offers reservation,
 * favourite toggling and navigation, each backed by its own HTTP request or intent, and these
 * paths share the position, city, marker list and current lot id held in fields.
 */
package com.elvetor.boxunparking.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.activity.LoginActivity;
import com.elvetor.boxunparking.activity.ParkInfoActivity;
import com.elvetor.boxunparking.activity.ReserveInfoActivity;
import com.elvetor.boxunparking.activity.SearchParkByKeyActivity;
import com.elvetor.boxunparking.amap.GPSNaviActivity;
import com.elvetor.boxunparking.application.BaseApplication;
import com.elvetor.boxunparking.base.BaseFragment;
import com.elvetor.boxunparking.model.BaseModel;
import com.elvetor.boxunparking.model.MarkerModel;
import com.elvetor.boxunparking.model.ReserveInfoModel;
import com.elvetor.boxunparking.uiview.activity.UIImage;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.CurrentNetWorkState;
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
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * Acts as its own listener for location results, map taps, marker taps and camera moves. The map
 * listeners are registered in init and the location listener in initLocation.
 */
public class NearFragment extends BaseFragment implements AMapLocationListener,
AMap.OnMapClickListener,AMap.OnMarkerClickListener,AMap.OnCameraChangeListener {
    @Bind(R.id.map)
    TextureMapView map;
    @Bind(R.id.ll_bottom_park)
    CardView ll_bottom_park;
    @Bind(R.id.ll_title)
    LinearLayout ll_title;
    @Bind(R.id.ll_map_location)
    LinearLayout ll_map_location;
    @Bind(R.id.ll_map_big)
    LinearLayout ll_map_big;
    @Bind(R.id.ll_map_small)
    LinearLayout ll_map_small;

    /**
     * Time in milliseconds of the last accepted click; because it starts at 0, the first click
     * always passes the one-second check in onClick.
     */
    private long localTime; // 防止快速点击
    private AMap aMap;
    /**
     * Set by each location result and passed to the nearby-lot, visible-area and search requests;
     * it stays null until the first result arrives.
     */
    private String city;
    /**
     * Id of the lot shown on the bottom card, written by showBottomView and sent to
     * ParkInfoActivity when the card is tapped.
     */
    private String curParkId;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Current position, 0.0 until the first location result; navigater treats a zero here as no
     * position and skips the built-in navigation.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    /**
     * Markers for the lots currently drawn, excluding the current-location marker. Each one
     * carries its lot's ListBean through setObject, which onMapClick and onMarkerClick read back.
     */
    private List<Marker> markerList = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_near, null);
        // The fields bound here are used by init and the click handlers, so binding has to happen
        // before onViewCreated runs.
        ButterKnife.bind(this, view);
        PushAgent.getInstance(BaseApplication.context).onAppStart();
        return view;
    }

    @Override

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run first because the location callback started by initLocation moves the
        // camera through aMap.
        init();
        initLocation();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map view needs its lifecycle calls (create, resume, pause, save, destroy) forwarded
        // from the hosting fragment; this is the create step.
        map.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending periodic refresh before the map is destroyed and the views are
        // unbound.
        parkInfoHandler.sendEmptyMessage(1);
        map.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the park-info refresh loop and the location client together with the view, so no
        // further refresh or location fix is started for the removed views.
        parkInfoHandler.sendEmptyMessage(1);
        if(mLocationClient != null){
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }
    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        map.onResume();
        // Page-view tracking starts here and ends in onPause, bracketing the time the page is
        // visible.
        MobclickAgent.onPageStart("NearFragment"); // 统计页面
    }
    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        map.onPause();
        MobclickAgent.onPageEnd("NearFragment");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view store its own state in the bundle that onActivityCreated later passes
        // to map.onCreate.
        map.onSaveInstanceState(outState);
    }

    @OnClick({R.id.ll_bottom_park,R.id.ll_map_location,R.id.ll_map_big,R.id.ll_map_small,R.id.ll_title})
    public void onClick(View view) {
        // Ignores any click within one second of the last accepted one. For example, clicks at t=0
        // ms and t=600 ms give only one action, and a click at t=1000 ms is accepted again.
        if (System.currentTimeMillis() - localTime >= 1000) {
            Intent intent = null;
            SharedpreferenceUtils.getSp(UIUtils.getContext()).getString(ConstantUtil.USER_ID, "");
            switch (view.getId()) {
            case R.id.ll_map_location:
                    if(mLocationClient!=null) {
                        // Requests a new one-shot fix; its result recentres the map and reloads
                        // nearby lots through onLocationChanged.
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
                intent = new Intent(getActivity(), ParkInfoActivity.class);
                // The card's lot comes from curParkId, which was set when showBottomView filled
                // the card.
                intent.putExtra("parkId",curParkId);
                break;
            case R.id.ll_title:
                Intent searchintent = new Intent(getActivity(), SearchParkByKeyActivity.class);
                // Passes the current city and position so the search can be scoped to them; this
                // case starts its own activity instead of going through intent.
                searchintent.putExtra("city",city);
                searchintent.putExtra("lat",mCurrentLat);
                searchintent.putExtra("lng",mCurrentLon);
                startActivity(searchintent);
                break;
            default:
                break;
            }
            // Only the bottom-card case leaves intent set; the other cases either act on the map
            // or start their own activity.
            if (intent!= null) {
                startActivity(intent);
            }
            // Updated only for accepted clicks, so a rapid series of clicks keeps measuring from
            // its first accepted one.
            localTime = System.currentTimeMillis();
        }
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // Guarded so the listeners are registered only once per map, even if this runs again for
        // the same map view.
        if ( aMap== null || aMap != map.getMap()) {
            aMap =map.getMap();
            // The built-in compass and zoom buttons are hidden; the layout's own zoom buttons
            // drive zoomIn and zoomOut in onClick.
            aMap.getUiSettings().setCompassEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.setOnMapClickListener(this);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnCameraChangeListener(this);
        }
    }

    /**
     * 定位参数配置
     */
    private void initLocation() {
        CameraUpdateFactory.zoomTo(3);
        mLocationClient = new AMapLocationClient(getActivity());
        mLocationClient.setLocationListener(this);
        // setOnceLocation(true) below makes each startLocation deliver a single result, so each
        // press of the location button triggers one fresh fix.
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 使用RxJava获取权限
        final RxPermissions rxPermissions = RxPermissions.getInstance(getActivity());
        // Location starts only once both location permissions are granted; on denial only a toast
        // is shown and no fix is requested.
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    mLocationClient.startLocation();
                } else {
                    UIUtils.showToastSafe("请求权限失败");
                }
            }
        });
    }
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a successful fix. A null result or any other code falls back to a
        // fixed position and city, so the screen still loads lots.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            mCurrentLat = aMapLocation.getLatitude();
            mCurrentLon = aMapLocation.getLongitude();
            city =  aMapLocation.getCity();

        } else {
            mCurrentLat = 26.639838;
            mCurrentLon = 106.646391;
            city = "贵阳市";
        }
        // Coordinates are sent as strings built by concatenation; for example, 26.5 becomes
        // "26.5".
        getNearPark(city,mCurrentLon+"",mCurrentLat+"");

        // Zoom 16 centres closely on the position used for the request, whether it is the real fix
        // or the fallback.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLat, mCurrentLon), 16));
    }



    /**
     * 获取附近所有停车场数据
     */
    private void getNearPark(String city,String lng,String lat) {
        if (CurrentNetWorkState.isNetworkConnected(getActivity())) {
            String url = ConstantUtil.NEAR_PARK_URL;
            Map<String, String> params = new HashMap<>();
            params = JsonObjectUtils.addParams(params,"city",city);
            params = JsonObjectUtils.addParams(params,"lng",lng);
            params = JsonObjectUtils.addParams(params,"lat",lat);
           // The body is the parameter map serialised as a JSON object and posted with an
           // application/json content type.
           String jsonObjectStr = JsonObjectUtils.toJsonObject(JsonObjectUtils.createJson(params)).toString();
            // The progress dialog is shown only for this request and is dismissed first in both
            // callbacks, so it closes on either outcome.
            showProgressDialog();
            OkHttpUtils.postString().url(url).mediaType(MediaType.parse("application/json"))
                    .content(jsonObjectStr)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            dismissProgressDialog();
                            Log.d(UIUtils.getContext().getPackageName(), e.toString());
                            UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissProgressDialog();
                            Log.d(UIUtils.getContext().getPackageName(), response);
                            // Parsing stops if the fragment was detached while the request was in
                            // flight.
                            if (getActivity() == null) {
                                return;
                            }
                            MarkerModel model = GsonUtils.jsonToBean(response, MarkerModel.class);
                            // A missing or empty list is reported with the server's message and
                            // leaves the current markers unchanged.
                            if(model.getList() !=null && model.getList().size()>0) {
                                setMark(model);
                            }else{
                                UIUtils.showToastSafe(model.getMessage());
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getActivity().getResources().getString(R.string.network_connect_failure_tips));
        }
    }
    /**
     * 获取当前parkid的最新数据
     */
    private void getParkInfo( String parkId, final MarkerModel.ListBean infos) {
        if (CurrentNetWorkState.isNetworkConnected(getActivity())) {
            String url = ConstantUtil.PARKID_PARK_INFO_URL;
            // Sent as form parameters, unlike the JSON bodies used by the area queries.
            OkHttpUtils.post().url(url).addParams("parkid", parkId).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    if (getActivity() == null) {
                        return;
                    }
                    Log.d(getActivity().getPackageName(), e.toString());
                    // On failure the card still opens, using the values the marker already holds.
                    showBottomView(infos);
                }

                @Override
                public void onResponse(String response) {
                    if (getActivity() == null) {
                        return;
                    }
                    Log.d(getActivity().getPackageName(), response);
                    // A body that does not begin with a brace is treated as unparseable; after a
                    // toast, the card is shown from the cached values.
                    if(!response.startsWith("{")){
                        UIUtils.showToastSafe("数据解析异常，请重试...");
                        showBottomView(infos);
                        return;
                    }
                    MarkerModel parkInfo = GsonUtils.jsonToBean(response,MarkerModel.class);
                    if(parkInfo.getList()!= null && parkInfo.getList().size()>0){
                        // Only the free-space count is refreshed, taken from the first list entry;
                        // every other card field keeps the marker's values.
                        infos.setRemainparknum(parkInfo.getList().get(0).getRemainparknum());
                    }
                    showBottomView(infos);
                }
            });
        } else {
            // When offline, no request is made and the card is not shown.
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }
    /**
     * 获取可视范围所有停车场数据
     */
    private void getAllPark(String city,String address,String parkid,String lng1,String lat1,String lng2,String lat2) {
        if (CurrentNetWorkState.isNetworkConnected(getActivity())) {
            String url = ConstantUtil.GET_ALL_PARK;
            Map<String, String> params = new HashMap<>();
            params = JsonObjectUtils.addParams(params,"city",city);
            params = JsonObjectUtils.addParams(params,"lng1",lng1);
            params = JsonObjectUtils.addParams(params,"lat1",lat1);
            params = JsonObjectUtils.addParams(params,"lng2",lng2);
            // (lng1, lat1) is the visible map's centre and (lng2, lat2) its top-left corner, as
            // passed by onCameraChangeFinish.
            params = JsonObjectUtils.addParams(params,"lat2",lat2);

            String jsonObjectStr = JsonObjectUtils.toJsonObject(JsonObjectUtils.createJson(params)).toString();
            OkHttpUtils.postString().url(url).mediaType(MediaType.parse("application/json"))
                    .content(jsonObjectStr)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            if (getActivity() == null) {
                                return;
                            }
                            Log.d(getActivity().getPackageName(), e.toString());
                            UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                        }

                        @Override
                        public void onResponse(String response) {
                            if (getActivity() == null) {
                                return;
                            }
                            Log.d(getActivity().getPackageName(), response);
                            MarkerModel model = GsonUtils.jsonToBean(response, MarkerModel.class);
                            // Unlike getNearPark, success is decided by the state field, so a
                            // successful reply with an empty list leaves only the current-location
                            // marker after setMark.
                            if(model.getState() !=null && model.getState().equals("success")) {
                             setMark(model);
                            }else{
                                UIUtils.showToastSafe(model.getMessage());
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }
    /**
     * 停车场预约信息
     */
    private void loadParkReserveInfo(final String parkId, final String parkName, final String remainParkNum, final String price) {
        if (CurrentNetWorkState.isNetworkConnected(getActivity())) {
            String url = ConstantUtil.PARK_RESERVE_INFO_URL;
            OkHttpUtils.post().url(url).addParams("parkId", parkId).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    if (getActivity() == null) {
                        return;
                    }
                    Log.d(getActivity().getPackageName(), e.toString());
                    UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                }

                @Override
                public void onResponse(String response) {
                    if (getActivity() == null) {
                        return;
                    }
                    Log.d(getActivity().getPackageName(), response);
                    ReserveInfoModel reserveInfoModel = GsonUtils.jsonToBean(response, ReserveInfoModel.class);
                    // Opening the reservation screen needs both a success state and a booking
                    // manager record; a success without that record does nothing.
                    if(reserveInfoModel.getState() !=null && reserveInfoModel.getState().equals("success")) {
                        if(reserveInfoModel.getBookParkManager() != null) {
                            String bookNum = reserveInfoModel.getBookParkManager().getBookNumber();
                            String bookStartTime = reserveInfoModel.getBookParkManager().getBookStartTime();
                            String bookEndTime = reserveInfoModel.getBookParkManager().getBookEndTime();
                            String freeTime = reserveInfoModel.getBookParkManager().getFreeTime();
                            String cancelTime = reserveInfoModel.getBookParkManager().getCancelTime();

                            // Park name, free count and price come from the caller's card data,
                            // while the booking number and times come from this response.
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
                    }else{
                        UIUtils.showToastSafe(reserveInfoModel.getMessage());
                    }
                }
            });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }
    /***
     * 收藏停车场
     */
    private void collect(String id, final ImageView collect,final ImageView collectNo) {
        if (CurrentNetWorkState.isNetworkConnected(getActivity())) {
            String url = ConstantUtil.SET_COLLECT_URL;
            SharedPreferences mSp = SharedpreferenceUtils.getSp(getActivity());
            String userid = mSp.getString(ConstantUtil.USER_ID,"");
            // The user id is read from shared preferences; the card's click listeners check that
            // it is non-empty before calling.
            OkHttpUtils.post().url(url).addParams("parkId",id).addParams("userId",userid).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    UIUtils.showToastSafe("网络连接错误，请稍后再试");
                }

                @Override
                public void onResponse(String response) {
                    BaseModel model = GsonUtils.jsonToBean(response, BaseModel.class);
                    if ("success".equals(model.getState())) {
                        // On success the filled icon is shown and the empty one hidden, which is
                        // the same state isCollect reports for a favourite lot.
                        collect.setVisibility(View.VISIBLE);
                        collectNo.setVisibility(View.GONE);
                        UIUtils.showToastSafe(model.getMessage());
                    } else {
                        // Any state other than "success" only shows the server message and leaves
                        // the icons unchanged.
                        UIUtils.showToastSafe(model.getMessage());
                    }
                }
            });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }
    /***
     * 取消收藏停车场
     */
    private void cancleCollect(String id, final ImageView collect, final ImageView collectNo) {
        if(CurrentNetWorkState.isNetworkConnected(getActivity())){
            String url = ConstantUtil.CANCEL_COLLECT_URL;
            SharedPreferences mSp = SharedpreferenceUtils.getSp(getActivity());
            String userID = mSp.getString(ConstantUtil.USER_ID,"");
            OkHttpUtils.post().url(url).addParams("parkId",id).addParams("userId",userID).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.e("cs","---error--"+e.getMessage());
                    UIUtils.showToastSafe("服务器小哥走神了,请稍等...");
                }

                @Override
                public void onResponse(String response) {
                    BaseModel model = GsonUtils.jsonToBean(response,BaseModel.class);
                    if("success".equals(model.getState())){
                        // Reverses collect's toggle: the empty icon becomes visible again, so the
                        // next tap on it calls collect.
                        collect.setVisibility(View.GONE);
                        collectNo.setVisibility(View.VISIBLE);
                        UIUtils.showToastSafe(model.getMessage());
                    }else{
                        UIUtils.showToastSafe(model.getMessage());
                    }
                }
            });
        }else{
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }
    /**
     * 判断是否收藏
     */
    private void isCollect(final ImageView collect,final ImageView collectNo,String parkid) {
        if(CurrentNetWorkState.isNetworkConnected(getActivity())){
            String url = ConstantUtil.IS_COLLECT_URL;
            SharedPreferences mSp = SharedpreferenceUtils.getSp(getActivity());
            String userID = mSp.getString(ConstantUtil.USER_ID,"");
            OkHttpUtils.post().url(url).addParams("userId",userID).addParams("parkId",parkid).build().execute(new StringCallback() {
                // A failed check changes nothing and leaves both icons as they were.
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    BaseModel model = GsonUtils.jsonToBean(response,BaseModel.class);
                    // "error" means not a favourite and "success" means a favourite; any other
                    // state leaves both icons untouched.
                    if("error".equals(model.getState())){
                        collectNo.setVisibility(View.VISIBLE);
                        collect.setVisibility(View.GONE);
                    }else if("success".equals(model.getState())){
                        collectNo.setVisibility(View.GONE);
                        collect.setVisibility(View.VISIBLE);
                    }
                }
            });
        }else{
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /***
     * 导航设置
     */
    private void navigater(double endlat,double endlng){
        // The first choice is an external navigation app addressed by package name, which receives
        // the destination as lat and lon query parameters.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://navi?sourceApplication="+ "高德地图" +"&lat="+endlat+"&lon="+endlng+"&dev=0&style=2"));
        intent.setPackage("com.autonavi.minimap");
        if(UIUtils.isInstallByread("com.autonavi.minimap")){
            startActivity(intent);
        }else if(UIUtils.isInstallByread("com.baidu.BaiduMap")){
            // If that app is missing, a second app is tried through an intent URI that takes the
            // location as "lat,lng"; a malformed URI is only logged.
            try {
                intent = Intent.getIntent("intent://map/navi?location="+endlat+","+ endlng+"&type=TIME" +
                        "&src=thirdapp.navi.hndist.sydt#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent);

            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        else if(mCurrentLon !=0 && mCurrentLat !=0 && endlat!= 0 && endlng != 0){
            Intent navintent = new Intent(getActivity(), GPSNaviActivity.class);
            navintent.putExtra("startLat",mCurrentLat);
            navintent.putExtra("startLon",mCurrentLon);
            navintent.putExtra("endLat",endlat);
            navintent.putExtra("endLon",endlng);
            startActivity(navintent);
        }
    }

    /**
     * 显示底部信息栏
     */
    private void showBottomView(final MarkerModel.ListBean infos) {
        // curParkId is set first so that the card tap handled in onClick opens this lot.
        curParkId = infos.getId();
        String lnglat = infos.getLnglat();
        // lnglat holds longitude then latitude, separated by a comma. For example, "120.5,30.25"
        // gives endlng 120.5 and endlat 30.25. A value without a comma makes indexOf return -1,
        // and substring then throws.
        int index = lnglat.indexOf(",");
        final double endlat = Double.parseDouble(lnglat.substring(index + 1, lnglat.length()));
        final double endlng = Double.parseDouble(lnglat.substring(0, index));
        // All card views are looked up inside ll_bottom_park on every call and every listener
        // below is replaced, so the closures always refer to the lot now shown.
        ImageView parkIcon = (ImageView) ll_bottom_park.findViewById(R.id.iv_park_picture);
        ImageView parkNagative = (ImageView) ll_bottom_park.findViewById(R.id.iv_nagative);
        TextView parkName = (TextView) ll_bottom_park.findViewById(R.id.tv_park_name);
        TextView parkPayType = (TextView) ll_bottom_park.findViewById(R.id.tv_pay_type);
        TextView parkDistance = (TextView) ll_bottom_park.findViewById(R.id.tv_distance);
        //是否支持预约
        final ImageView parkReserveNo = (ImageView) ll_bottom_park.findViewById(R.id.iv_reserve_no);
        final ImageView parkReserve = (ImageView) ll_bottom_park.findViewById(R.id.iv_reserve);
        //是否收藏
        final ImageView parkCollectNo = (ImageView) ll_bottom_park.findViewById(R.id.iv_collect_no);
        final ImageView parkCollect = (ImageView) ll_bottom_park.findViewById(R.id.iv_collect);

        TextView parkEmptyNum = (TextView) ll_bottom_park.findViewById(R.id.tv_remaining_park_num);
        TextView parkPriceTips = (TextView) ll_bottom_park.findViewById(R.id.tv_park_price_tips);
        TextView parkPrice = (TextView) ll_bottom_park.findViewById(R.id.tv_park_price);
        DisplayImageOptions options;
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.ic_launcher) //设置图片Uri为空或是错误的时候显示的图片
                        .showImageOnFail(R.mipmap.ic_launcher) //设置图片加载或解码过程中发生错误显示的图片
                        .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                        .cacheOnDisc(true) //设置下载的图片是否缓存在SD卡中
                        .bitmapConfig(Bitmap.Config.ARGB_8888)
                        .displayer(new RoundedBitmapDisplayer(5)) //是否设置为圆角，弧度为多少
                        .build(); //构建完成
        ImageLoader.getInstance().displayImage("http://app.example/index/download?filename="+infos.getUrl(), parkIcon, options);
        // Tapping the thumbnail opens UIImage with the lot's file name appended to
        // ConstantUtil.DOWNLOAD_URL.
        parkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),UIImage.class);
                intent.putExtra(UIImage.URL, ConstantUtil.DOWNLOAD_URL + infos.getUrl());
                startActivity(intent);
            }
        });

        parkName.setText(infos.getParkname());
        // A show status of "1" marks a reservable lot; the same test picks the online-payment
        // label and keeps the refresh loop running in parkInfoHandler.
        if (infos.getShowStatus() != null && infos.getShowStatus().equals("1")) {
            parkReserve.setVisibility(View.VISIBLE);
            parkReserveNo.setVisibility(View.GONE);
        }else{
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
                // Reservation requires a stored user id; without one, the login screen opens
                // instead. The status and a non-empty lot id are checked again before
                // loadParkReserveInfo is called.
                String userid = SharedpreferenceUtils.getString(getActivity(), ConstantUtil.USER_ID, "");
                if (TextUtils.isEmpty(userid)) {
                    UIUtils.showToastSafe("您还没有登录,请先登录...");
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    if (infos.getShowStatus() != null && infos.getShowStatus().equals("1")&&!TextUtils.isEmpty(infos.getId())) {
                        loadParkReserveInfo(infos.getId(),infos.getParkname(),infos.getRemainparknum(),infos.getPrice());
                    }else{
                        UIUtils.showToastSafe("该停车场暂不支持预约...");
                    }
                }
            }
        });
        SharedPreferences mSp = SharedpreferenceUtils.getSp(getActivity());
        String userID = mSp.getString(ConstantUtil.USER_ID,"");
        // The favourite state is fetched only for a logged-in user; otherwise both icons keep the
        // visibility they had for the previously shown lot.
        if(!TextUtils.isEmpty(userID)) {
            isCollect(parkCollect, parkCollectNo, infos.getId());
        }
        // Tapping the empty icon adds a favourite and tapping the filled one removes it; both send
        // a user who is not logged in to the login screen first.
        parkCollectNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences mSp = SharedpreferenceUtils.getSp(getActivity());
                String userid = mSp.getString(ConstantUtil.USER_ID,"");
                if (TextUtils.isEmpty(userid)) {
                    UIUtils.showToastSafe("您还没有登录,请先登录...");
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    collect(infos.getId(),parkCollect,parkCollectNo);
                }
            }
        });
        parkCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences mSp = SharedpreferenceUtils.getSp(getActivity());
                String userid = mSp.getString(ConstantUtil.USER_ID, "");
                if (TextUtils.isEmpty(userid)) {
                    UIUtils.showToastSafe("您还没有登录,请先登录...");
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    cancleCollect(infos.getId(),parkCollect,parkCollectNo);
                }
            }
        });

        LatLng latLng1 = new LatLng(mCurrentLat, mCurrentLon);
        LatLng latLng2 =  new LatLng(endlat, endlng);
        // Straight-line distance in metres between the current position and the lot.
        float Tdistance =AMapUtils.calculateLineDistance(latLng1,latLng2);
        // Under 1 km the distance is shown in metres, otherwise in kilometres, both rounded
        // half-up to two decimals; for example, 850.25 m shows "距离850.25m" and 1500 m shows
        // "距离1.5km".
        if( Tdistance/1000 < 1){
            float lastdistance = new BigDecimal(Tdistance).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();

            parkDistance.setText("距离"+lastdistance+"m");
        }else{
            float lastDiatance = Tdistance/1000;
            float Ldistance = new BigDecimal(lastDiatance).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
            parkDistance.setText("距离"+Ldistance+"km");
        }
        if(infos.getShowStatus() !=null && infos.getShowStatus().equals("1")){
            parkPayType.setText("在线支付");
            parkPayType.setTextColor(UIUtils.getColor(R.color.pay_type_online));
        }else{
            parkPayType.setText("暂不支持在线支付");
            parkPayType.setTextColor(UIUtils.getColor(R.color.normal_font_color));
        }
        /**取出免费时长的收费提示***/
        String feeScale =   UIUtils.getResources().getString(R.string.park_fee_scale_tips);
        // The format strings come from resources; the free time and price are inserted exactly as
        // the server returned them.
        String feeScaleTips = String.format(feeScale, infos.getFreeTime());
        parkPriceTips.setText(feeScaleTips);
        /**取出停车收费***/
        String price = UIUtils.getResources().getString(R.string.park_fee_scale_price);
        String priceTips =String.format(price, infos.getPrice());
        parkPrice.setText(priceTips);
        // An empty free count leaves the text from the previously shown lot in place.
        if (!TextUtils.isEmpty(infos.getRemainparknum())) {
            parkEmptyNum.setText(infos.getRemainparknum() + "");
        }

        /***
         * 图标导航
         */
        parkNagative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigater(endlat,endlng);
            }
        });

        // The card becomes visible only after all its fields and listeners are set.
        ll_bottom_park.setVisibility(View.VISIBLE);
    }
    /**
     * 覆盖物设置
     */
    private void setMark(MarkerModel model) {
        // clear removes every marker, including the previous current-location one, so the map is
        // redrawn from scratch on each result.
        aMap.clear();
        LatLng latLng = new LatLng(mCurrentLat, mCurrentLon);
        aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.icon_location_marker)));

        if (markerList == null || markerList.size() == 0) {
        } else {
            // markerList is emptied to match the cleared map before the new markers are added.
            markerList.clear();
        }
        for(int i=0;i<model.getList().size();i++) {
            String lnglat = model.getList().get(i).getLnglat();
            int index = lnglat.indexOf(",");
            // Uses the same longitude-then-latitude parsing as showBottomView.
            double lng = Double.parseDouble(lnglat.substring(0, index));
            double lat = Double.parseDouble(lnglat.substring(index + 1, lnglat.length()));
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(lat, lng));
            markerOption.draggable(false);
            String total = model.getList().get(i).getParknum();
            String empty = model.getList().get(i).getRemainparknum();
            // Each icon is rendered unpressed from the lot's total and free counts.
            markerOption.icon(BitmapDescriptorFactory
                    .fromBitmap(getMarkerBitmap(total,empty,false)));

            Marker marker =  aMap.addMarker(markerOption);
            MarkerModel.ListBean info = model.getList().get(i);
            // Attaching the ListBean lets marker taps recover the lot without any lookup.
            marker.setObject(info);
            markerList.add(marker);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map stops the refresh loop, hides the card and draws every marker
        // unpressed again.
        parkInfoHandler.sendEmptyMessage(1);
        ll_bottom_park.setVisibility(View.GONE);
        for(int i= 0;i<markerList.size();i++){
            // Every marker in markerList carries the ListBean that setMark attached, so this cast
            // holds for each of them.
            MarkerModel.ListBean bean = (MarkerModel.ListBean) (markerList.get(i).getObject());
            String total = bean.getParknum();
            String empty = bean.getRemainparknum();
            Bitmap bitmap = getMarkerBitmap(total,empty,false);
            markerList.get(i).setIcon(
                    BitmapDescriptorFactory.fromBitmap(bitmap));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        MarkerModel.ListBean infos = (MarkerModel.ListBean) (marker.getObject());
        for(int i= 0;i<markerList.size();i++){
            MarkerModel.ListBean bean = (MarkerModel.ListBean) (markerList.get(i).getObject());
            String total = bean.getParknum();
            String empty = bean.getRemainparknum();
            // Markers are matched by position: the one at the tapped position gets the pressed
            // icon and all others are reset, which clears any earlier highlight.
            if (marker.getPosition().equals(markerList.get(i).getPosition())){
                Bitmap bitmap = getMarkerBitmap(total,empty,true);
                marker.setIcon(
                        BitmapDescriptorFactory.fromBitmap(bitmap));
            }else{
                Bitmap bitmap = getMarkerBitmap(total,empty,false);
                markerList.get(i).setIcon(
                        BitmapDescriptorFactory.fromBitmap(bitmap));
            }
        }
        // The lot is handed to parkInfoHandler as message 0 instead of being fetched here, so the
        // handler's removal of pending refreshes also applies to a new tap.
        Message msg = parkInfoHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("parkId",infos.getId());
        bundle.putSerializable("infos",infos);
        msg.setData(bundle);
        msg.what = 0;
        parkInfoHandler.sendMessage(msg);
        // Returning true marks the tap as handled by this listener.
        return true;
    }
    /**
     * 监听地图移动
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * 监听地图移动完成
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Each finished move, for example after a drag or a zoom button, reloads the lots for the
        // area now visible, using the city from the last fix.
        LatLng centerLatLng = getMapCenterPoint();
        LatLng leftLatLng = getMapLeftPoint();

        getAllPark(city,"","",centerLatLng.longitude+"",centerLatLng.latitude+"",leftLatLng.longitude+"",leftLatLng.latitude+"");
    }

    /**
     * 获取地图的中心点
     */
    private LatLng getMapCenterPoint() {
        int left = map.getLeft();
        int top = map.getTop();
        int right = map.getRight();
        int bottom = map.getBottom();
        // 地图中心的屏幕坐标
        int x = (int) (map.getX() + (right - left) / 2);
        int y = (int) (map.getY() + (bottom - top) / 2);
        Projection projection = aMap.getProjection();
        LatLng pt = projection.fromScreenLocation(new Point(x, y));
        return pt;
    }
    /**
     * 获取地图左上角点
     */
    private LatLng getMapLeftPoint() {
        int left = map.getLeft();
        int top = map.getTop();
        // 地图左上角的屏幕坐标
        int x = (int) (map.getX() + left);
        int y = (int) (map.getY() + top);
        Projection projection = aMap.getProjection();
        LatLng pt = projection.fromScreenLocation(new Point(x, y));
        return pt;
    }

    /**
     * 生成当前覆盖物的icon
     */
    private Bitmap getMarkerBitmap(String total,String empty,boolean flag){
     View view;
        TextView textView;
        LinearLayout linearLayout;
        // flag picks the pressed layout for the selected marker and the normal layout otherwise;
        // both use the same colour thresholds.
        if(flag){
            view = View.inflate(getActivity(), R.layout.item_marker_press, null);
            linearLayout = (LinearLayout) view.findViewById(R.id.ll_background);
            textView = (TextView) view.findViewById(R.id.tv_empty_num);

            // Colour follows free/total: below 0.05 red, from 0.05 up to 0.2 orange, otherwise
            // green. For example, 50 spaces with 2 free is 0.04 (red), with 5 free is 0.1 (orange)
            // and with 20 free is 0.4 (green). A total of "0" gives NaN or infinity, which fails
            // both tests and shows green, and a non-numeric string throws NumberFormatException.
            if(Double.valueOf(empty)/Double.valueOf(total)< 0.05){
                linearLayout.setBackground(getActivity().getResources().getDrawable(R.mipmap.icon_marker_press_red));
                textView.setTextColor(getActivity().getResources().getColor(R.color.red));
            }else if(Double.valueOf(empty)/Double.valueOf(total)>=0.05 && Double.valueOf(empty)/Double.valueOf(total)< 0.2){
                linearLayout.setBackground(getActivity().getResources().getDrawable(R.mipmap.icon_marker_press_orange));
                textView.setTextColor(getActivity().getResources().getColor(R.color.orange));
            }else{
                linearLayout.setBackground(getActivity().getResources().getDrawable(R.mipmap.icon_marker_press_green));
                textView.setTextColor(getActivity().getResources().getColor(R.color.home_car_bind_press_color));
            }
        }else{
            // Same colour choice as above, using the unpressed marker drawables.
            view = View.inflate(getActivity(), R.layout.item_marker, null);
            linearLayout = (LinearLayout) view.findViewById(R.id.ll_background);
            textView = (TextView) view.findViewById(R.id.tv_empty_num);
            if(Double.valueOf(empty)/Double.valueOf(total)< 0.05){
                linearLayout.setBackground(getActivity().getResources().getDrawable(R.mipmap.icon_marker_red));
                textView.setTextColor(getActivity().getResources().getColor(R.color.red));
            }else if(Double.valueOf(empty)/Double.valueOf(total)>=0.05 && Double.valueOf(empty)/Double.valueOf(total)< 0.2){
                linearLayout.setBackground(getActivity().getResources().getDrawable(R.mipmap.icon_marker_orange));
                textView.setTextColor(getActivity().getResources().getColor(R.color.orange));
            }else{
                linearLayout.setBackground(getActivity().getResources().getDrawable(R.mipmap.icon_marker_green));
                textView.setTextColor(getActivity().getResources().getColor(R.color.home_car_bind_press_color));
            }
        }


        // Counts above 99 are capped, so 120 shows "99+" while 99 is shown as sent.
        textView.setText(Double.valueOf(empty) > 99 ? "99+" : empty);
        Bitmap bitmap = loadBitmapFromView(view);
        return bitmap;
    }
    /**
     * 将View转换成Bitmap
     */
    private Bitmap loadBitmapFromView(View v) {
        v.setDrawingCacheEnabled(true);
        // The view is never attached to a window, so it is measured without size limits and laid
        // out at its natural size before drawing; without these steps its size would be zero.
        v.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        return bitmap;
    }
    /**
     * Message 0 refreshes the lot carried in its bundle, and message 1 cancels any pending
     * refresh. The handler is bound to the looper of the thread that creates the fragment, so both
     * run there.
     */
    private Handler parkInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Removing pending 0 messages first keeps at most one refresh chain alive; a
                    // message for a newly tapped lot drops the older lot's scheduled refresh.
                    parkInfoHandler.removeMessages(0);
                    String parkId = msg.getData().getString("parkId");
                    MarkerModel.ListBean listBean = (MarkerModel.ListBean) msg.getData().getSerializable("infos");
                    getParkInfo(parkId,listBean);
                    // Only reservable lots (status "1") reschedule themselves, every 30 * 1000 =
                    // 30000 ms, until a 1 message or a new tap removes the pending message.
                    if(listBean.getShowStatus() !=null && listBean.getShowStatus().equals("1")) {
                        Message msg1 = parkInfoHandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString("parkId", msg.getData().getString("parkId"));
                        bundle.putSerializable("infos", ((MarkerModel.ListBean) msg.getData().getSerializable("infos")));
                        msg1.setData(bundle);
                        msg1.what = 0;
                        parkInfoHandler.sendMessageDelayed(msg1, 30 * 1000);
                    }
                    break;
                case 1:
                    // Sent by map taps and view teardown; it cancels a delayed refresh but not a
                    // request already in flight.
                    parkInfoHandler.removeMessages(0);
                    break;
                default:
                    break;
            }
        }
    };
}
