/*
 * Stand-in for the AMap navigation SDK's AMapNaviCameraInfo: a traffic camera; the app only names
 * the type in AMapNaviListener.
 */
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
}
