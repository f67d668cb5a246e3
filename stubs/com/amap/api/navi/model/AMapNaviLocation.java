/*
 * Stand-in for the AMap navigation SDK's AMapNaviLocation: a navigation location fix; the app only
 * names the type in AMapNaviListener.
 */
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
