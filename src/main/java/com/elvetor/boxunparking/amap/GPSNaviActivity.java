/*
 * Computes and draws a driving route from the start point to the end point, both read from the
 * extras. The calls run in a chain: navigation init success triggers the route calculation, and
 * route success draws the path and moves the camera to the start at zoom 12. The map view is
 * driven through onCreate, onResume, onPause and onDestroy alongside the activity.
 */
package com.elvetor.boxunparking.amap;

import android.os.Bundle;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.callback.AbstractAliMapNavigateListener;

import java.util.ArrayList;
import java.util.Collections;

/**
 * In-app navigation, used when no map app is installed: the driving route from the start
 * (extras startLat, startLon) to the end (endLat, endLon), drawn on the map.
 */
public class GPSNaviActivity extends BaseActivity {
    private TextureMapView mapView;
    private AMapNavi aMapNavi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_navi);
        mapView = (TextureMapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        // A missing extra defaults to 0, so the point becomes latitude 0, longitude 0.
        final NaviLatLng start = new NaviLatLng(getIntent().getDoubleExtra("startLat", 0), getIntent().getDoubleExtra("startLon", 0));
        final NaviLatLng end = new NaviLatLng(getIntent().getDoubleExtra("endLat", 0), getIntent().getDoubleExtra("endLon", 0));
        // The overlay is created up front and only receives a path when a route is calculated.
        final RouteOverLay routeOverLay = new RouteOverLay(mapView.getMap(), null, getApplicationContext());
        aMapNavi = AMapNavi.getInstance(this);
        aMapNavi.addAMapNaviListener(new AbstractAliMapNavigateListener() {
            @Override
            public void onInitNaviSuccess() {
                // Passes one start point, one end point and an empty list of waypoints.
                aMapNavi.calculateDriveRoute(Collections.singletonList(start), Collections.singletonList(end),
                        new ArrayList<NaviLatLng>(), 0);
            }

            @Override
            public void onCalculateRouteSuccess(int[] ints) {
                AMapNaviPath path = aMapNavi.getNaviPath();
                // When no path is available, nothing is drawn and the camera does not move.
                if (path != null) {
                    routeOverLay.setAMapNaviPath(path);
                    routeOverLay.addToMap();
                    mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(start.getLatitude(), start.getLongitude()), 12));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before super.onPause, mirroring onResume, where it resumes after
        // super.onResume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Destroys the navigation instance obtained in onCreate before the map view is destroyed.
        aMapNavi.destroy();
        mapView.onDestroy();
        super.onDestroy();
    }
}
