/*
 * Stand-in for the AMap navigation SDK's AMapCalcRouteResult: the result of a route calculation,
 * handed to AMapNaviListener; the app reads none of its fields.
 */
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
}
