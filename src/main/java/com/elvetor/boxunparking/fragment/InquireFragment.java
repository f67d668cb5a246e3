/*
 * Runs a map screen that locates the user, shows parking lots fetched from a server as markers,
 * and opens detail panels for a tapped lot. onViewCreated loads a province, city and district
 * table from an asset for the city picker, takes the AMap from the map view and starts continuous
 * location once the runtime permission is granted. The first fix after isLoction is armed calls
 * initMark, which posts either the city or a stored park id and hands the reply to setMark to
 * redraw the markers. Each park marker carries its MarkerModel.ListBean, which onMarkerClick reads
 * to fill the bottom panels, measure the distance, search nearby points of interest and wire the
 * collect and navigation buttons. markerList, the current coordinates and the isLoction flag are
 * shared between the location callback and the marker handlers.
 */
package com.elvetor.boxunparking.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.activity.LoginActivity;
import com.elvetor.boxunparking.activity.SearchParkActivity;
import com.elvetor.boxunparking.adapter.ChooseRecycleAdapter;
import com.elvetor.boxunparking.adapter.ParkNearAdapter;
import com.elvetor.boxunparking.amap.GPSNaviActivity;
import com.elvetor.boxunparking.application.BaseApplication;
import com.elvetor.boxunparking.base.BaseFragment;
import com.elvetor.boxunparking.model.BaseModel;
import com.elvetor.boxunparking.model.BindLicenseModel;
import com.elvetor.boxunparking.model.MarkerModel;
import com.elvetor.boxunparking.placepicker.GetJsonDataUtil;
import com.elvetor.boxunparking.placepicker.JsonBean;
import com.elvetor.boxunparking.uiview.activity.UIImage;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.elvetor.boxunparking.view.ParkScollView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import rx.functions.Action1;

public class InquireFragment extends BaseFragment implements AMapLocationListener, View.OnClickListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener, PoiSearch.OnPoiSearchListener {

    @Bind(R.id.locate_city)
    TextView locateCity;
    @Bind(R.id.location_icon)
    LinearLayout locationIcon;
    @Bind(R.id.map)
    TextureMapView map;
    @Bind(R.id.location_bt)
    ImageView locationBt;

    /**
     * Assigned once in init from mapView; the marker and map click listeners are attached at that
     * point.
     */
    private AMap aMap;
    /**
     * The three picker lists are index-aligned: options2Items.get(i) holds the city names of
     * province i, and options3Items.get(i).get(c) holds the district names of city c in province
     * i. The picker's three selected positions index all three lists.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private boolean isLoaded = false;
    private String mTitle = "DefaultValue";
    @Bind(R.id.root_view)
    LinearLayout root_view;
    @Bind(R.id.chepai_bind_ll)
    LinearLayout chepai_bind_ll;
    @Bind(R.id.search_location_edt)
    EditText searchLocationEdt;
    @Bind(R.id.bottom_400_icon)
    ImageView bottom400Icon;
    @Bind(R.id.bottom_parking_name)
    TextView bottomParkingName;
    @Bind(R.id.bottom_parking_address)
    TextView bottomParkingAddress;
    @Bind(R.id.bottom_yuding_ll)
    LinearLayout bottomYudingLl;
    @Bind(R.id.bottom_navigation_ll)
    LinearLayout bottomNavigationLl;
    @Bind(R.id.bottom_collect_ll)
    LinearLayout bottomCollectLl;
    @Bind(R.id.shoufei)
    TextView shoufei;
    @Bind(R.id.bottom_toll_tv)
    TextView bottomTollTv;
    @Bind(R.id.home_recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.choose_licese_ll)
    LinearLayout chooselicese;
    @Bind(R.id.bottom_view)
    RelativeLayout mBootomView;
    /**
     * When true, the next location fix loads markers and recenters the camera. That fix sets it
     * back to false, and the location button sets it true again. It starts true so the first fix
     * does this work.
     */
    private boolean isLoction = true;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * When true, location fixes stop overwriting the city label, so a city chosen in the picker
     * stays shown. The location button resets it to false.
     */
    boolean isCityChoose = false;
    @Bind(R.id.ll_search_location)
    LinearLayout ll_search_location;
    /**
     * Time of the last click that onClick actually handled; the one-second gate compares against
     * it.
     */
    private long localTime;
    @Bind(R.id.ps_bottom_view)
    ParkScollView ps_bottom_view;
    private PoiSearch.Query queryNear;
    /**
     * Created on the first successful POI search and reused after that through notifyData.
     */
    private ParkNearAdapter adapter;
    @Bind(R.id.lv_location_near_content)
    RecyclerView lv_location_near_content;
    /**
     * The same view as the bound map field, looked up directly. init, the lifecycle forwarding
     * methods and the state saving all go through this reference.
     */
    private TextureMapView mapView;
    private String mCity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root layout parameters are not resolved
        // against the container. ButterKnife.bind must run before onViewCreated, because that
        // method reads lv_location_near_content and the other bound fields.
        View view = inflater.inflate(R.layout.fragment_inquire, null);
        ButterKnife.bind(this, view);
        // Reports the app start to the push SDK, using the application context rather than the
        // fragment's.
        PushAgent.getInstance(BaseApplication.context).onAppStart();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. The picker data is loaded before any picker can open. mapView is
        // looked up before init, which calls getMap on it. init runs before initLocation, so aMap
        // exists when the first location callback adds markers.
        initJsonData();
        mapView = (TextureMapView) view.findViewById(R.id.map);
        init();
        initLocation();
        lv_location_near_content.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getContext().getApplicationContext());
        lv_location_near_content.setLayoutManager(layoutManager);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
            // Forwards the saved state to the map view, which needs its own onCreate call to
            // restore itself.
            mapView.onCreate(savedInstanceState);
    }

    /**
     * 初始化标记点
     */
    private void initMark(String city, String address, String parkid) {
        // The request depends on which argument is filled. A non-empty city posts the city and
        // redraws the markers. Otherwise, an empty address together with a non-empty parkid posts
        // parkid, centers on the first returned lot and then redraws. For example, initMark("",
        // "", "42") takes the parkid branch. If city and parkid are both empty, nothing is sent.
        String url = ConstantUtil.GET_ALL_PARK;
        if (!TextUtils.isEmpty(city)) {
            OkHttpUtils.post().url(url).addParams("city", city).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    UIUtils.showToastSafe("网络连接错误，请稍后再试");
                }

                @Override
                public void onResponse(String response) {
                    MarkerModel model = (MarkerModel) GsonUtils.jsonToBean(response, MarkerModel.class);
                    setMark(model);
                }
            });
        } else if (TextUtils.isEmpty(address) && !TextUtils.isEmpty(parkid)) {
            OkHttpUtils.post().url(url).addParams("parkid", parkid).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    UIUtils.showToastSafe("网络连接错误，请稍后再试");
                }

                @Override
                public void onResponse(String response) {
                    MarkerModel model = (MarkerModel) GsonUtils.jsonToBean(response, MarkerModel.class);
                    // "000" is the success code. Any other code still goes to setMark, which shows
                    // the server's message as a toast; returning here skips the camera move.
                    if (!"000".equals(model.getCode())) {
                        setMark(model);
                        return;
                    }
                    // An empty or absent list leaves the map unchanged, with no toast.
                    if (model.getList() == null || model.getList().isEmpty()) {
                        return;
                    }
                    // Assumes lnglat is "lng,lat". For example "106.64,26.63" gives lng 106.64
                    // and lat 26.63. With no comma, indexOf returns -1 and substring throws.
                    String lnglat = model.getList().get(0).getLnglat();
                    int index = lnglat.indexOf(",");
                    double lng = Double.parseDouble(lnglat.substring(0, index));
                    double lat = Double.parseDouble(lnglat.substring(index + 1, lnglat.length()));
                    // The CameraPosition arguments are the target, zoom 18, tilt 30 degrees and
                    // bearing 0, which puts a close, tilted view on the lot.
                    CameraUpdate mCameraUpdate =
                            CameraUpdateFactory.newCameraPosition(new CameraPosition(
                                    new LatLng(lat, lng), 18,
                                    30, 0));
                    aMap.moveCamera(mCameraUpdate);
                    setMark(model);
                }
            });
        }
    }

    /**
     * 添加标注
     *
     * @param model
     */
    private void setMark(MarkerModel model) {
        // Only the "000" code redraws the map. Any other code shows the server's message instead,
        // and it calls toString on that message.
        if ("000".equals(model.getCode())) {
            // clear removes every marker on the map, so a current-position marker is added again
            // at mCurrentLat and mCurrentLon. Before the first fix, both are still 0.0.
            aMap.clear();
            LatLng latLng = new LatLng(mCurrentLat, mCurrentLon);
            aMap.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)));
            // markerList is emptied so it holds only this response's markers. onMarkerClick and
            // onMapClick loop over exactly this list.
            if (markerList != null && markerList.size() != 0) {
                //存储标记点的list
                markerList.clear();
            }
            // Each lnglat is split at the first comma, with longitude first. For "106.64,26.63"
            // the marker goes to LatLng(26.63, 106.64).
            for (int i = 0; i < model.getList().size(); i++) {
                String lnglat = model.getList().get(i).getLnglat();
                int index = lnglat.indexOf(",");
                double lng = Double.parseDouble(lnglat.substring(0, index));
                double lat = Double.parseDouble(lnglat.substring(index + 1, lnglat.length()));
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(lat, lng));
                markerOption.draggable(false);//设置Marker不可拖动
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(UIUtils.getContext().getResources(), R.mipmap.icon_openmap_mark)));
                markerOption.setFlat(true);//设置marker平贴地图效果
                Marker marker1 = aMap.addMarker(markerOption);
                MarkerModel.ListBean info = model.getList().get(i);
                // The lot record travels with the marker, and onMarkerClick reads it back with
                // getObject. The current-position marker added above carries no object, which is
                // how onMarkerClick tells it apart.
                marker1.setObject(info);
                markerList.add(marker1);
            }

        } else {
            UIUtils.showToastSafe(model.getMessage().toString());
        }
    }

    private void initLocation() {
        CameraUpdateFactory.zoomTo(3);
        // The client asks for high accuracy, a resolved address (so getCity has a value) and
        // continuous updates, because setOnceLocation is false. Updates keep arriving until
        // onDestroyView stops the client.
        mLocationClient = new AMapLocationClient(getActivity());
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        // RxPermissions asks for both location permissions and emits a single true only when both
        // are granted. Location starts only in that case; otherwise a short Snackbar reports the
        // failure.
        RxPermissions.getInstance(getActivity())
                .request(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            mLocationClient.startLocation();
                        } else {
                            Snackbar.make(root_view, "请求权限失败", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void init() {
        // The null check keeps the same map and listeners if init runs again. The first camera
        // move uses fixed coordinates at zoom 10 until a location fix moves it.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMarkerClickListener(this);
            aMap.setOnMapClickListener(this);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(26.639838, 106.646391), 10));
        }
    }

    /**
     * The request code and permission array used by getPermissions. onRequestPermissionsResult
     * matches the same code.
     */
    private static final int REQUEST_LOCATION = 1;
    private static String[] PERMISSIONS_LOCSTION = {"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"
    };

    @OnClick({R.id.location_icon, R.id.ll_search_location, R.id.search_location_edt, R.id.chepai_bind_ll, R.id.location_bt})
    @Override
    public void onClick(View view) {
        // Clicks within 1000 ms of the last handled click are ignored, and localTime is updated
        // only for handled clicks. For example, clicks at 5000, 5600 and 6100 ms: the first and
        // third are handled, and the second is dropped.
        if ((System.currentTimeMillis() - localTime) >= 1000) {
            switch (view.getId()) {
                // Setting isCityChoose before the picker opens keeps later location fixes from
                // replacing the city the user is about to pick.
                case R.id.location_icon:
                    isCityChoose = true;
                    ShowPickerView();
                    break;
                // The search bar and its edit text open the same search screen. Both pass the city
                // currently shown in the label.
                case R.id.ll_search_location:
                    Intent intent = new Intent();
                    intent.putExtra("city", locateCity.getText().toString().trim());
                    intent.setClass(UIUtils.getContext(), SearchParkActivity.class);
                    startActivity(intent);
                    break;
                case R.id.search_location_edt:
                    Intent intentTemp = new Intent();
                    intentTemp.putExtra("city", locateCity.getText().toString().trim());
                    intentTemp.setClass(UIUtils.getContext(), SearchParkActivity.class);
                    startActivity(intentTemp);
                    break;
                // An empty stored user id counts as logged out: the login screen opens and the
                // plate panel is hidden. When logged in, the panel toggles, and plates are fetched
                // only when it opens.
                case R.id.chepai_bind_ll:
                    String userid = SharedpreferenceUtils.getString(getActivity(), ConstantUtil.USER_ID, "");
                    if (TextUtils.isEmpty(userid)) {
                        UIUtils.showToastSafe("您还没有登录,请先登录...");
                        startActivity(new Intent(getContext(), LoginActivity.class));
                        chooselicese.setVisibility(View.GONE);
                    } else {
                        if (chooselicese.getVisibility() == View.GONE) {
                            getLicese(userid);
                            chooselicese.setVisibility(View.VISIBLE);
                        } else {
                            chooselicese.setVisibility(View.GONE);
                        }
                    }
                    break;
                case R.id.location_bt:
                    // Clearing isCityChoose and re-arming isLoction makes the next fix update the
                    // label, reload markers and recenter the camera.
                    isCityChoose = false;
                    if (mLocationClient != null) {
                        mLocationClient.startLocation();
                        isLoction = true;
                    } else {
                        Toast.makeText(getContext(), "正在定位请稍后......", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            localTime = System.currentTimeMillis();
        }
    }

    private void setCollect(final String id, final ImageView collectIcon, String userid) {

        // Toggles the collected state. It first asks the server whether the lot is collected:
        // state "error" is read as not collected and leads to collect, while "success" leads to
        // cancleCollect. A network error on this first request is silently ignored.
        String url = ConstantUtil.IS_COLLECT_URL;
        OkHttpUtils.post().url(url).addParams("userId", userid)
                .addParams("parkId", id).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        BaseModel model = (BaseModel) GsonUtils.jsonToBean(response, BaseModel.class);
                        // A state other than "error" or "success" does nothing.
                        if ("error".equals(model.getState())) {
                            collect(id);
                        } else if ("success".equals(model.getState())) {
                            cancleCollect(id);
                        }
                    }

                    // Declared inside the callback, so it can reach collectIcon. It reads the user
                    // id from preferences again rather than using the userid argument.
                    private void collect(String id) {
                        String url = ConstantUtil.SET_COLLECT_URL;
                        String userid = SharedpreferenceUtils.getString(getActivity(), ConstantUtil.USER_ID, "");
                        OkHttpUtils.post().url(url).addParams("parkId", id)
                                .addParams("userId", userid)
                                .build().execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                                Log.e("cs", "----setcollect---error-" + e.getMessage());
                                UIUtils.showToastSafe("网络连接错误，请稍后再试");
                            }

                            @Override
                            public void onResponse(String response) {
                                BaseModel model = (BaseModel) GsonUtils.jsonToBean(response, BaseModel.class);
                                if ("success".equals(model.getState())) {
                                    //收藏成功后更新收藏按钮
                                    collectIcon.setBackground(getContext().getResources().getDrawable(R.mipmap.collect_red));
                                    UIUtils.showToastSafe(model.getMessage());
                                } else {
                                    UIUtils.showToastSafe(model.getMessage());
                                }
                            }
                        });
                    }

                    private void cancleCollect(String id) {
                        String url = ConstantUtil.CANCEL_COLLECT_URL;
                        String userID = SharedpreferenceUtils.getString(UIUtils.getContext(), ConstantUtil.USER_ID, "");
                        OkHttpUtils.post().url(url).addParams("parkId", id).addParams("userId", userID).build().execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                                Log.e("cs", "---error--" + e.getMessage());
                                UIUtils.showToastSafe("服务器小哥走神了,请稍等...");
                            }

                            @Override
                            public void onResponse(String response) {
                                BaseModel model = (BaseModel) GsonUtils.jsonToBean(response, BaseModel.class);
                                if ("success".equals(model.getState())) {
                                    //取消收藏成功后更新收藏按钮
                                    collectIcon.setBackground(getContext().getResources().getDrawable(R.mipmap.bottom_collect_icon));
                                    UIUtils.showToastSafe(model.getMessage());
                                } else {
                                    UIUtils.showToastSafe(model.getMessage());
                                }
                            }
                        });
                    }
                });

    }

    private void getLicese(String userid) {
        String url = ConstantUtil.GET_ALL_CAR_NUMBER;
        // The plate list lives in mRecyclerView, shown as a three-column grid. A network error
        // also hides the panel, while a failure state from the server only shows the message.
        OkHttpUtils.post().url(url).addParams("userId", userid).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                UIUtils.showToastSafe("网络连接错误，请稍后再试");
                chooselicese.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String respnse) {
                BindLicenseModel model = (BindLicenseModel) GsonUtils.jsonToBean(respnse, BindLicenseModel.class);
                // A new layout manager and adapter are set on each successful fetch, so each
                // opening of the panel shows fresh data.
                if ("success".equals(model.getState())) {
                    mRecyclerView.setLayoutManager(new GridLayoutManager(UIUtils.getContext(), 3));
                    mRecyclerView.setAdapter(new ChooseRecycleAdapter(UIUtils.getContext(), model));
                    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                } else {
                    UIUtils.showToastSafe(model.getMessage().toString());
                }
            }
        });
    }

    /**
     * 地址选择
     */
    private void ShowPickerView() {// 弹出选择器
        // On selection, the province, city and district names are joined into tx. The label shows
        // the city. tx is geocoded within that city, and on success the camera moves to the first
        // match and markers load for the city.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(final int options1, final int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3);
                locateCity.setText(options2Items.get(options1).get(options2));//设置显示的城市
                //根据选择的城市定位并添加标记点
                geocoderSearch = new GeocodeSearch(getContext());
                geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                        if (i == AMapException.CODE_AMAP_SUCCESS) {
                            CameraUpdate mCameraUpdate =
                                    CameraUpdateFactory.newCameraPosition(new CameraPosition(
                                            new LatLng(geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude(),
                                                    geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude()
                                            ), 15.5f,
                                            0, 0));
                            aMap.moveCamera(mCameraUpdate);
                            // Passing only the city name makes initMark take its city branch.
                            initMark(options2Items.get(options1).get(options2), "", "");
                        }
                    }
                });
                //定位到选择中的城市
                GeocodeQuery query = new GeocodeQuery(tx, options2Items.get(options1).get(options2));
                // The search is asynchronous; the camera move and the marker load happen later in
                // onGeocodeSearched.
                geocoderSearch.getFromLocationNameAsyn(query);
            }
        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)//设置分割线的颜色
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setContentTextSize(20)//滚轮文字大小
                .setOutSideCancelable(true)
                .build();
        // The picker needs the three lists index-aligned, as initJsonData builds them.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();

    }

    private void initJsonData() {
        //解析数据
        String JsonData = new GetJsonDataUtil().getJson(getActivity(), "province.json");//获取assets目录下的json文件数据
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        /**
         * 添加省份数据
         */
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //无地区数据时添加空字符串
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    // A city with no districts gets a single empty entry.
                    // options3Items.get(i).get(c) then still has an item at position 0, and tx
                    // ends with an empty district name.
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);
                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(CityList);
            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);

            isLoaded = true;
        }
    }

    /**
     * Converts each element of the JSON array into a JsonBean.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            // Any exception, such as malformed JSON, ends parsing. The method then returns the
            // beans collected so far, which may be none, leaving the picker empty.
            e.printStackTrace();
        }
        return detail;
    }

    private GeocodeSearch geocoderSearch;

    /**
     * Updated on each location fix and 0.0 before the first one. navigater treats a zero value as
     * unknown, and setMark and the distance calculation use these values.
     */
    private double mCurrentLat = 0.0; //当前通过Gps获取到的经纬度
    private double mCurrentLon = 0.0;
    private double mEndLat = 0.0;
    private double mEndLon = 0.0;

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Each fix updates the current coordinates and, unless a city was picked, the label. Only
        // a fix that arrives while isLoction is true loads markers and moves the camera.
        mCurrentLat = amapLocation.getLatitude();
        mCurrentLon = amapLocation.getLongitude();
        String currentcity = amapLocation.getCity();
        if (!TextUtils.isEmpty(currentcity)) {
            if (!isCityChoose) {
                locateCity.setText(currentcity);
            }
        }

        // isLoction is cleared even when the fix carries an error code. A failed first fix
        // therefore does not retry the marker load until the location button is pressed.
        if (null != amapLocation && isLoction) {
            isLoction = false;
            //根据定位获取到的城市定位一次
            String parkid = SharedpreferenceUtils.getString(getContext(), "PARK_ID", "");
            // A stored PARK_ID takes precedence over the city and is cleared as it is used. Later
            // armed fixes fall back to loading by city.
            if (TextUtils.isEmpty(parkid)) {
                initMark(amapLocation.getCity(), "", "");
            } else {
                SharedpreferenceUtils.setString(getContext(), "PARK_ID", "");
                initMark("", "", parkid);
            }

            // Error code 0 moves the existing location marker, or creates it on the first fix, and
            // animates to zoom 15.5. Error code 12 starts the permission flow instead, and other
            // codes only have the marker load above.
            if (amapLocation.getErrorCode() == 0) {
                LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                if (locationMarker == null) {
                    locationMarker = aMap.addMarker(new MarkerOptions().position(latLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)));
                } else {
                    locationMarker.setPosition(latLng);
                }
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.5f));
            } else if (amapLocation.getErrorCode() == 12) {
                getPermissions();
            }
        }
    }

    private void getPermissions() {
        // The rationale check uses the same location permissions that the request asks for.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // An indefinite Snackbar stays until its action is tapped. The action sends the same
            // request as the else branch.
            Snackbar.make(root_view, "请打开手机定位权限", Snackbar.LENGTH_INDEFINITE)
                    .setAction("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request the permission
                            ActivityCompat.requestPermissions(getActivity(),
                                    PERMISSIONS_LOCSTION,
                                    REQUEST_LOCATION);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_LOCSTION, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For this request code, only a Snackbar is shown. Location is not restarted here, even on
        // success.
        if (requestCode == REQUEST_LOCATION) {
            // This success check requires a granted result for each of the two requested
            // permissions.
            if (grantResults.length == 2
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(root_view, "请求权限成功", Snackbar.LENGTH_SHORT)
                        .show();
            } else {
                Snackbar.make(root_view, "请求权限失败", Snackbar.LENGTH_SHORT)
                        .show();
            }
        } else {
            // Other request codes go to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Kept across fixes so the current position is moved rather than added again.
     */
    private Marker locationMarker; // 当前定位点
    /**
     * Park markers from the latest setMark call, in the order the server listed them.
     */
    private List<Marker> markerList = new ArrayList<Marker>();

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on the map closes the lot panels and shows the location button again. It also
        // resets every park marker to the unselected icon, hides the plate panel and hides the
        // soft keyboard.
        mBootomView.setVisibility(View.GONE);
        ps_bottom_view.setVisibility(View.GONE);
        locationBt.setVisibility(View.VISIBLE);
        for (int i = 0; i < markerList.size(); i++) {
            markerList.get(i).setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(UIUtils.getContext().getResources(), R.mipmap.icon_openmap_mark)));
        }
        if (chooselicese.getVisibility() == View.VISIBLE) {
            chooselicese.setVisibility(View.GONE);
        }
        // The keyboard can only be hidden through a window token, so a focused view is needed.
        // With nothing focused, the keyboard is left as it is.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getActivity().getCurrentFocus();
//隐藏软键盘
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Coordinates of the last tapped lot. The POI type buttons and the navigation listener read
     * these fields when clicked, not when created.
     */
    private double endlat, endlng;

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Matching is by position, not by marker identity. Every listed marker at the tapped
        // position gets the selected icon, and all others are reset.
        for (int i = 0; i < markerList.size(); i++) {
            if (marker.getPosition().equals(markerList.get(i).getPosition())) {
                //设置选中时icon
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(UIUtils.getContext().getResources(), R.mipmap.icon_openmap_marked)));
            } else {
                //把其他marker图标该为没选中时图片
                markerList.get(i).setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(UIUtils.getContext().getResources(), R.mipmap.icon_openmap_mark)));
            }
        }
        //获取到当前marker上附带的信息
        final MarkerModel.ListBean infos = (MarkerModel.ListBean) marker.getObject();
        //定位点没有附带停车场信息
        if (infos == null) {
            // Returning false leaves the event to the map's default marker handling.
            return false;
        }
        String lnglat = infos.getLnglat();
        int index = lnglat.indexOf(",");
        endlat = Double.parseDouble(lnglat.substring(index + 1, lnglat.length()));
        endlng = Double.parseDouble(lnglat.substring(0, index));
        final String city = locateCity.getText().toString().trim();
        // The first nearby search uses the food category label, before any type button is tapped.
        searchParkNear("美食", city, endlat, endlng);
        //初始化bottom内部控件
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

        //初始化底部滑动View内部控件
        final TextView tv_location_address = (TextView) ps_bottom_view.findViewById(R.id.tv_location_address);
        final TextView tv_telephone_num = (TextView) ps_bottom_view.findViewById(R.id.tv_telephone_num);
        final RadioButton tv_location_near_type1 = (RadioButton) ps_bottom_view.findViewById(R.id.tv_location_near_type1);
        final RadioButton tv_location_near_type2 = (RadioButton) ps_bottom_view.findViewById(R.id.tv_location_near_type2);
        final RadioButton tv_location_near_type3 = (RadioButton) ps_bottom_view.findViewById(R.id.tv_location_near_type3);
        final RadioButton tv_location_near_type4 = (RadioButton) ps_bottom_view.findViewById(R.id.tv_location_near_type4);

        //设置点击事件
        bottomIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), UIImage.class);
                intent.putExtra(UIImage.URL, ConstantUtil.DOWNLOAD_URL + infos.getUrl());
                startActivity(intent);
            }
        });
        tv_telephone_num.setText(infos.getContactphone());
        // The four buttons are checked by hand so only one is checked at a time. The search uses
        // the button's text, which has to equal one of the labels handled in searchParkNear.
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
        bottomYuding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Booking only shows a string resource as a toast.
                UIUtils.showToastSafe(getResources().getString(R.string.string_function_not_developed));
            }
        });
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userid = SharedpreferenceUtils.getString(getActivity(), ConstantUtil.USER_ID, "");
                if (TextUtils.isEmpty(userid)) {
                    UIUtils.showToastSafe("您还没有登录,请先登录...");
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    setCollect(infos.getId(), collectIcon, userid);
                }
            }
        });

        //加载内部数据
        if (!TextUtils.isEmpty(infos.getUrl())) {
            // The image is loaded only when the lot has a file name. Otherwise bottomIcon keeps
            // whatever it showed before.
            Glide.with(this).load("http://images.example:8888/index/download?filename=" + infos.getUrl()).into(bottomIcon);
        }
        // The straight-line distance in meters is computed from the current fix, or from 0.0, 0.0
        // before the first fix.
        LatLng latLng1 = new LatLng(mCurrentLat, mCurrentLon);
        LatLng latLng2 = new LatLng(endlat, endlng);
        float Tdistance = AMapUtils.calculateLineDistance(latLng1, latLng2);
        // Under 1000 m the distance is shown in meters, otherwise in kilometers, rounded half up
        // to two decimals. For example, 850.456 m shows as "850.46m", and 2346 m becomes 2.346 and
        // shows as "2.35km".
        if ((Tdistance / 1000) < 1.0) {
            BigDecimal b = new BigDecimal(Tdistance);
            float lastdistance = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            distance.setText(lastdistance + "m");
            tv_location_address.setText("距离" + lastdistance + "米 " + infos.getAddress());
        } else {
            float lastDiatance = (Tdistance / 1000);
            BigDecimal b = new BigDecimal(lastDiatance);
            float Ldistance = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            distance.setText(Ldistance + "km");
            tv_location_address.setText("距离" + Ldistance + "千米 " + infos.getAddress());
        }
        // Fields are set only when non-empty, so an empty value leaves the previous lot's text in
        // place.
        if (!TextUtils.isEmpty(infos.getParkname())) {
            parkingName.setText(infos.getParkname());
        }
        if (!TextUtils.isEmpty(infos.getAddress())) {
            parkingAddress.setText(infos.getAddress());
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

        navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigater(endlat, endlng);
            }
        });
        // The collected state is queried only for a logged-in user. Otherwise the icon keeps its
        // previous background.
        if (!TextUtils.isEmpty(SharedpreferenceUtils.getString(getContext(), ConstantUtil.USER_ID, ""))) {
            isCollect(collectIcon, infos.getId());
        }

        // Returning true consumes the tap, so the map does not apply its default marker handling.
        mBootomView.setVisibility(View.VISIBLE);
        ps_bottom_view.setVisibility(View.VISIBLE);
        locationBt.setVisibility(View.GONE);
        return true;
    }

    /**
     * 查询当前停车场是否被当前用户收藏
     *
     * @param collectIcon
     * @param parkid
     */
    private void isCollect(final ImageView collectIcon, String parkid) {
        // Uses the same mapping as setCollect: "error" shows the unfilled icon and "success" shows
        // the red one. A network error leaves the icon unchanged.
        String url = ConstantUtil.IS_COLLECT_URL;
        String userID = SharedpreferenceUtils.getString(getContext(), ConstantUtil.USER_ID, "");
        OkHttpUtils.post().url(url).addParams("userId", userID).addParams("parkId", parkid).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                BaseModel model = (BaseModel) GsonUtils.jsonToBean(response, BaseModel.class);
                // A state other than these two leaves the icon as it was.
                if ("error".equals(model.getState())) {
                    collectIcon.setBackground(getContext().getResources().getDrawable(R.mipmap.bottom_collect_icon));
                } else if ("success".equals(model.getState())) {
                    collectIcon.setBackground(getContext().getResources().getDrawable(R.mipmap.collect_red));

                }
            }
        });
    }

    private void navigater(double endlat, double endlng) {
        // The navigation URI puts the destination latitude and longitude in the query string. It
        // is aimed at the AMap app by package name.
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse("androidamap://navi?sourceApplication=" + "高德地图"
                        + "&lat=" + endlat + "&lon=" + endlng + "&dev=0&style=2"));
        intent.setPackage("com.autonavi.minimap");
        // Apps are tried in order: the AMap app, then the other map app via its intent URI, then
        // the in-app navigation screen.
        if (UIUtils.isInstallByread("com.autonavi.minimap")) {
            startActivity(intent);
        } else if (UIUtils.isInstallByread("com.baidu.BaiduMap")) {
            try {
                intent = Intent.getIntent(
                        "intent://map/navi?" +
                                "location="
                                + endlat + "," + endlng +
                                "&type=TIME" +
                                "&src=" +
                                "thirdapp.navi.hndist.sydt"
                                + "#Intent;" +
                                "scheme=bdapp;" +
                                "package=com.baidu.BaiduMap;end"
                );
                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            // The in-app fallback needs all four coordinates to be non-zero. If no fix has arrived
            // yet, the tap does nothing.
            if (mCurrentLon != 0 && mCurrentLat != 0 && endlat != 0 && endlng != 0) {
                Intent navintent = new Intent(getActivity(), GPSNaviActivity.class);
                navintent.putExtra("startLat", mCurrentLat);
                navintent.putExtra("startLon", mCurrentLon);
                navintent.putExtra("endLat", endlat);
                navintent.putExtra("endLon", endlng);
                startActivity(navintent);
            }
        }
    }

    /**
     * 搜索地址周边的兴趣点
     *
     * @param type
     * @param city
     * @param endlat
     * @param endlng
     */
    private void searchParkNear(String type, String city, double endlat, double endlng) {
        // Each of the four Chinese labels is mapped to a POI type code string, and the keyword
        // stays empty.
        if (type.equals("景点")) {
            queryNear = new PoiSearch.Query("", "110000", city);
        } else if (type.equals("酒店")) {
            queryNear = new PoiSearch.Query("", "100000", city);
        } else if (type.equals("购物")) {
            queryNear = new PoiSearch.Query("", "060000", city);
        } else if (type.equals("美食")) {
            queryNear = new PoiSearch.Query("", "050000", city);
        }
        // Requests one page, numbered 0, of up to 18 results.
        queryNear.setPageSize(18);// 设置每页最多返回多少条poiitem
        queryNear.setPageNum(0);// 设置查第一页

        PoiSearch poiSearch = new PoiSearch(getActivity(), queryNear);
        // The search is limited to a 2000 m radius around the lot. Results arrive in onPoiSearched
        // because this fragment is the listener.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(endlat, endlng), 2000));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view is destroyed before the bound fields are cleared.
        mapView.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the continuous updates started in initLocation and releases the client when the
        // view goes away.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the map view. The analytics page end and start calls
        // use the same page name so they pair up.
        mapView.onPause();
        MobclickAgent.onPageEnd("InquireFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        MobclickAgent.onPageStart("InquireFragment");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
            mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // A failure code shows a toast and logs the code. A success with a null result does
        // nothing.
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null) {
                // The first result creates the adapter and attaches it to the list. Later results
                // are handed to the same adapter through notifyData.
                if (adapter != null) {
                    adapter.notifyData(poiResult);
                } else {
                    adapter = new ParkNearAdapter(getContext(), poiResult);
                    lv_location_near_content.setAdapter(adapter);
                }
            }
        } else {
            UIUtils.showToastSafe("检索周边失败");
            Log.d("parkapp", "errorCode:" + i);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
