/*
 * Stand-in for the AMap navigation SDK's AMapNaviCross: a junction picture; the app only names the
 * type in AMapNaviListener.
 */
package com.amap.api.navi.model;

public class AMapNaviCross {
}
