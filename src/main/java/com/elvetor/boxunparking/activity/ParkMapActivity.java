/*
 * Shows one parking lot on an AMap map and lets the user zoom or locate themselves. onCreate reads
 * the lot from the launching Intent. init then centres the camera on the lot, and setMark draws
 * the lot as a marker whose icon is a layout rendered to a bitmap. Its colour and count come from
 * the free and total space numbers. The location client is built only on the first press of the
 * location button. Each fix arrives in onLocationChanged, which moves the camera and adds a
 * position marker. The TextureMapView's lifecycle is driven by the activity callbacks below.
 */
package com.elvetor.boxunparking.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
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
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.MarkerModel;
import com.elvetor.boxunparking.model.ParkPictureModel;
import com.elvetor.boxunparking.utils.UIUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ParkMapActivity extends BaseActivity implements AMapLocationListener {

    @Bind(R.id.ibtn_close)
    ImageButton ibtn_close;
    @Bind(R.id.map)
    TextureMapView map;
    @Bind(R.id.ll_map_location)
    LinearLayout ll_map_location;
    @Bind(R.id.ll_map_big)
    LinearLayout ll_map_big;
    @Bind(R.id.ll_map_small)
    LinearLayout ll_map_small;

    /**
     * Set once in init from the bound map view. The click and location handlers use it, so they
     * rely on init having already run in onCreate.
     */
    private AMap aMap;
    /**
     * Null until the location button is first pressed, and again after a denial. onClick uses that
     * null check to choose between building the client and simply starting another fix.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    List<ParkPictureModel.ParkPhoto> parkPhotos = new ArrayList<>();
    BitmapFactory.Options options = new BitmapFactory.Options();
    /**
     * Start at 0 and are overwritten by every location callback, whether it delivered a real fix
     * or the fallback point.
     */
    private double mCurrentLat = 0;
    private double mCurrentLon = 0;
    private String city = "";
    private MarkerModel.ListBean info;
    /**
     * Time in milliseconds of the last accepted click. It starts at 0, so the first click always
     * passes the 1500 ms check.
     */
    private long localTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_map);
        this.getSupportActionBar().hide();
        ButterKnife.bind(this);
        options.inSampleSize = 1;
        // The map view must receive onCreate before init calls map.getMap(). ButterKnife.bind
        // above must also run first, or map would still be null.
        map.onCreate(savedInstanceState);
        // This activity needs a "ListBean" extra; if it is absent, info is null and init fails
        // when it reads the coordinates.
        info = (MarkerModel.ListBean) this.getIntent().getSerializableExtra("ListBean");
        init();
    }

    private void init() {
        if (aMap == null) {
            aMap = map.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            // The string is read as "longitude,latitude": "106.6,26.6" gives lng 106.6 and lat
            // 26.6. Without a comma, indexOf returns -1 and substring throws; a non-numeric part
            // makes parseDouble throw.
            String lnglat = info.getLnglat();
            int index = lnglat.indexOf(",");
            double lat = Double.parseDouble(lnglat.substring(index + 1, lnglat.length()));
            double lng = Double.parseDouble(lnglat.substring(0, index));
            // The camera is centred on the lot at zoom level 16 before the marker is drawn.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16));
        }
        setMark(info);
    }


    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(this);
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // High-accuracy mode, address lookup and Wi-Fi scanning are on, and mock locations are
        // off. Because of setOnceLocation(true), each startLocation call delivers a single fix.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        // Location starts only if the permission request reports true; otherwise a toast is shown.
        // On denial the client is released and cleared, so a later button press asks again.
        RxPermissions.getInstance(this).request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    mLocationClient.startLocation();
                } else {
                    mLocationClient.onDestroy();
                    mLocationClient = null;
                    UIUtils.showToastSafe(getResources().getString(R.string.string_permissions_failure));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The TextureMapView gets each lifecycle event from the activity so it can resume, pause,
        // save and release its map state.
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        map.onDestroy();
    }

    @OnClick({R.id.ibtn_close, R.id.ll_map_location, R.id.ll_map_big, R.id.ll_map_small})
    public void onClick(View view) {
        // Clicks closer than 1500 ms to the last accepted one are dropped, and only accepted
        // clicks move localTime. With clicks at 1000, 2000 and 2600 ms, the first and third run
        // and the second is ignored.
        if (System.currentTimeMillis() - localTime >= 1500) {
            boolean jump = false;
            Intent intent = null;
            switch (view.getId()) {
                case R.id.ibtn_close:
                    finish();
                    break;
                case R.id.ll_map_location:
                    // The first press, or the first after a denial, builds the client and asks
                    // for permission; later presses just request a new one-shot fix.
                    if (mLocationClient != null) {
                        mLocationClient.startLocation();
                    } else {
                        initLocation();
                    }

                    break;
                case R.id.ll_map_big:
                    aMap.animateCamera(CameraUpdateFactory.zoomIn());
                    break;
                case R.id.ll_map_small:
                    aMap.animateCamera(CameraUpdateFactory.zoomOut());
                    break;
            }
            if (jump) {
                startActivity(intent);
            }
            localTime = System.currentTimeMillis();
        }

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null or failed location falls back to the fixed coordinates and city below, so the
        // camera still moves somewhere.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            mCurrentLat = aMapLocation.getLatitude();
            mCurrentLon = aMapLocation.getLongitude();
            city = aMapLocation.getCity();
        } else {
            //回到贵阳市中心
            mCurrentLat = 26.639838;
            mCurrentLon = 106.646391;
            city = "贵阳市";
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLat, mCurrentLon), 16));
        LatLng latLng = new LatLng(mCurrentLat, mCurrentLon);
        // No clear is done here, so each fix adds another position marker next to the lot marker
        // and the earlier ones.
        aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_marker)));
    }


    private void setMark(MarkerModel.ListBean info) {
        // All markers are removed first, so the map shows only this lot's marker afterwards.
        aMap.clear();
        String lnglat = info.getLnglat();
        int index = lnglat.indexOf(",");
        double lng = Double.parseDouble(lnglat.substring(0, index));
        double lat = Double.parseDouble(lnglat.substring(index + 1, lnglat.length()));
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(lat, lng));
        //设置不可拖动
        markerOption.draggable(false);
        //获取选中以及未选中时候marker显示背景
        String total = info.getParknum();
        String empty = info.getRemainparknum();
        Bitmap bitmap = getMarkerBitmap(total, empty, false);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        Marker marker = aMap.addMarker(markerOption);
        // The bean is attached to the marker so code holding the Marker can get the lot data back.
        marker.setObject(info);
    }

    /**
     * Inflates item_marker, styles it from the free/total ratio, and renders it to a bitmap for
     * use as a marker icon. Both counts are parsed as doubles, so non-numeric strings throw.
     */
    private Bitmap getMarkerBitmap(String total, String empty, boolean isCurrent) {
        Bitmap bitmap;
        View view = View.inflate(this, R.layout.item_marker, null);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_background);
        TextView textView = (TextView) view.findViewById(R.id.tv_empty_num);

        // When isCurrent is true, only the background changes to the location icon and the text
        // keeps the layout's colour.
        if (isCurrent) {
            linearLayout.setBackground(getResources().getDrawable(R.mipmap.icon_location_marker));
        } else {
            // For total "100": empty "3" gives 0.03 and the red marker, "10" gives 0.1 and orange,
            // and "50" gives 0.5 and green. Total "0" gives Infinity or NaN; both fail the first
            // two tests and end in green.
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

        // Counts above 99 show "99+": "120" shows "99+", while "42" is shown as given.
        textView.setText(Double.valueOf(empty) > 99 ? "99+" : empty);
        bitmap = loadBitmapFromView(view);
        return bitmap;
    }

    /**
     * Renders a view that was never attached to a window into a Bitmap through its drawing cache.
     */
    private Bitmap loadBitmapFromView(View v) {
        v.setDrawingCacheEnabled(true);
        // The view has no parent, so it is measured with UNSPECIFIED specs to get its natural
        // size, then laid out at that size. Otherwise the drawing cache would have zero size.
        v.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        // The returned bitmap is made with Bitmap.createBitmap from the drawing cache instead of
        // returning the cache object itself.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        return bitmap;
    }

}
