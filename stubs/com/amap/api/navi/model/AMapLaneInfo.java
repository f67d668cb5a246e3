/*
 * Stand-in for the AMap navigation SDK's AMapLaneInfo: lane guidance data; the app only names the
 * type in AMapNaviListener.
 */
package com.amap.api.navi.model;

public class AMapLaneInfo {
}
