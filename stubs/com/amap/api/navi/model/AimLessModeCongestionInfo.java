/*
 * Stand-in for the AMap navigation SDK's AimLessModeCongestionInfo: congestion info of cruise mode;
 * the app only names the type in AMapNaviListener.
 */
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
