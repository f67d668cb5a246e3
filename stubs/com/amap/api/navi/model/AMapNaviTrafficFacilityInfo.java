/*
 * Stand-in for the AMap navigation SDK's AMapNaviTrafficFacilityInfo: a traffic facility; the app
 * only names the type in AMapNaviListener.
 */
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
