/*
 * Stand-in for the AMap navigation SDK's AMapServiceAreaInfo: a service area; the app only names
 * the type in AMapNaviListener.
 */
package com.amap.api.navi.model;

public class AMapServiceAreaInfo {
}
