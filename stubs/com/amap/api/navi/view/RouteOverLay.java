/*
 * Stand-in for the AMap navigation SDK's RouteOverLay: draws a calculated route on the served
 * AMap as one polyline through its points, with markers for the start, the way points and the
 * end (the given bitmaps, or AMap's default marker).
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteOverLay {
    private static final int ROUTE_COLOR = Color.rgb(0x3A, 0x7B, 0xF0);
    private static final float ROUTE_WIDTH_DP = 6;

    private final AMap aMap;
    private final float routeWidth;
    private AMapNaviPath path;
    private Bitmap startBitmap, endBitmap, wayBitmap;
    private Polyline polyline;
    private final List<Marker> markers = new ArrayList<>();

    public RouteOverLay(AMap aMap, AMapNaviPath path, Context context) {
        this.aMap = aMap;
        this.path = path;
        routeWidth = ROUTE_WIDTH_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setAMapNaviPath(AMapNaviPath path) {
        this.path = path;
    }

    public void setStartPointBitmap(Bitmap bitmap) {
        startBitmap = bitmap;
    }

    public void setEndPointBitmap(Bitmap bitmap) {
        endBitmap = bitmap;
    }

    public void setWayPointBitmap(Bitmap bitmap) {
        wayBitmap = bitmap;
    }

    /**
     * Replaces what this overlay drew before with the current path.
     */
    public void addToMap() {
        clear();
        if (path == null || path.getCoordList().isEmpty()) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        for (NaviLatLng point : path.getCoordList()) {
            points.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        // The route is drawn as one plain polyline of a fixed colour and width, whereas the SDK's
        // RouteOverLay paints it with its own route textures.
        polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(routeWidth).color(ROUTE_COLOR));
        int last = points.size() - 1;
        for (int i = 0; i <= last; i++) {
            addMarker(points.get(i), i == 0 ? startBitmap : i == last ? endBitmap : wayBitmap);
        }
    }

    private void addMarker(LatLng position, Bitmap bitmap) {
        MarkerOptions options = new MarkerOptions().position(position);
        if (bitmap != null) {
            options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        Marker marker = aMap.addMarker(options);
        if (marker != null) {
            markers.add(marker);
        }
    }

    private void clear() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }
}
