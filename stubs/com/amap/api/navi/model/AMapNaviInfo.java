/*
 * Stand-in for the AMap navigation SDK's AMapNaviInfo: guidance info; the app only names the type
 * in AMapNaviListener.
 */
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
