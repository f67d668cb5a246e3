package com.elvetor.boxunparking.model.entity;

/**
 * One stage of an order: newstate is the CheckOrder.MemberState code it reached, at createTime
 * ("yyyy-MM-dd HH:mm:ss"), with the driver who handles it.
 */
public class OrderProgress {
    private int newstate;
    private String agencyName;
    private String agencyPhone;
    private String createTime;

    public int getNewstate() {
        return newstate;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getAgencyPhone() {
        return agencyPhone;
    }

    public String getCreateTime() {
        return createTime;
    }
}
