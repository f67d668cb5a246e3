package com.elvetor.boxunparking.model;

/**
 * A merchant's parking coupon shown after its QR code is scanned (older server).
 */
public class ParkCouponModel {
    private String state;
    private String message;
    private String id;
    private String money;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }
}
