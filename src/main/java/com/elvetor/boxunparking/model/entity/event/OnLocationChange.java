/*
 * Wraps one AMapLocation fix as an event; the location is set once in the constructor and has no
 * setter.
 */
package com.elvetor.boxunparking.model.entity.event;

import com.amap.api.location.AMapLocation;

public class OnLocationChange {
    private AMapLocation currentLocation;

    public OnLocationChange(AMapLocation currentLocation) {
        this.currentLocation = currentLocation;
    }

    public AMapLocation getCurrentLocation() {
        return currentLocation;
    }
}
