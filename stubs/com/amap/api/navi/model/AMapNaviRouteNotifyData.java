/*
 * Stand-in for the AMap navigation SDK's AMapNaviRouteNotifyData: a route notice; the app only
 * names the type in AMapNaviListener.
 */
package com.amap.api.navi.model;

public class AMapNaviRouteNotifyData {
}
