/*
 * Stand-in for the AMap navigation SDK's AMapNaviPath: a calculated route as the list of its
 * points, from the start through the way points to the end.
 */
package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPath {
    private final List<NaviLatLng> coordList;

    public AMapNaviPath(List<NaviLatLng> coordList) {
        this.coordList = new ArrayList<>(coordList);
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }
}
