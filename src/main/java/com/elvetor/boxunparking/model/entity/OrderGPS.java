package com.elvetor.boxunparking.model.entity;

/**
 * Last known position of the driver of an order.
 */
public class OrderGPS {
    private double currentLat;
    private double currentLon;

    public double getCurrentLat() {
        return currentLat;
    }

    public double getCurrentLon() {
        return currentLon;
    }
}
