/*
 * Stand-in for the AMap navigation SDK's AMapModelCross: a junction model; the app only names the
 * type in AMapNaviListener.
 */
package com.amap.api.navi.model;

public class AMapModelCross {
}
