package com.elvetor.boxunparking.model.entity.result;

import com.elvetor.boxunparking.model.entity.InspectStation;

/**
 * The order the server made from a booking: its id and number, prices, time and station.
 */
public class MemberOrderSubmitResult {
    private String id;
    private String orderNo;
    private double amount;
    private double prePayAmount;
    private String createTime;
    private InspectStation station;

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public double getAmount() {
        return amount;
    }

    public double getPrePayAmount() {
        return prePayAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public InspectStation getStation() {
        return station;
    }
}
