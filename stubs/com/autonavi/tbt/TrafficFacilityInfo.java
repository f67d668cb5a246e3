/*
 * Stand-in for the AMap navigation SDK's TrafficFacilityInfo: a traffic facility of the older TBT
 * engine; the app only names the type in AMapNaviListener.
 */
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
