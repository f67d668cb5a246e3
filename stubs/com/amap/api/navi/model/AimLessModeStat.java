/*
 * Stand-in for the AMap navigation SDK's AimLessModeStat: statistics of cruise mode; the app only
 * names the type in AMapNaviListener.
 */
package com.amap.api.navi.model;

public class AimLessModeStat {
}
