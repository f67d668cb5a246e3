/*
 * Coupon as the server sends it, read through getters. Only selected and categoryIndex have
 * setters, so they are the only fields the app changes after loading. Because it implements
 * Serializable, every field, app state included, travels with it when serialized.
 */
package com.elvetor.boxunparking.model.entity;

import java.io.Serializable;

/**
 * A coupon. couponType "金额优惠" takes discValue off the price, any other type is a discount
 * rate; activityType names the campaign that gave it. selected and categoryIndex are kept by the
 * app only.
 */
public class Coupon implements Serializable {
    private String couponId;
    private String code;
    private String couponName;
    private String couponType;
    private String activityType;
    /**
     * discValue is read as an amount or as a rate depending on couponType, so any use must check
     * couponType first; e.g. type "金额优惠" with discValue 5 takes 5 off the price.
     */
    private double discValue;
    /**
     * startDate, endDate and usedDate stay strings; nothing here parses or compares them, so
     * checking validity against today is left to callers.
     */
    private String startDate;
    private String endDate;
    private String usedDate;
    private String description;
    private String useMethod;
    private String useLimit;
    /**
     * usable has no setter and takes its value only from the parsed reply; selected defaults to
     * false until the app sets it.
     */
    private boolean usable;
    private boolean selected;
    /**
     * categoryIndex is written through its setter but has no getter in this class.
     */
    private int categoryIndex;

    public String getCouponId() {
        return couponId;
    }

    public String getCode() {
        return code;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getActivityType() {
        return activityType;
    }

    public double getDiscValue() {
        return discValue;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getUsedDate() {
        return usedDate;
    }

    public String getDescription() {
        return description;
    }

    public String getUseMethod() {
        return useMethod;
    }

    public String getUseLimit() {
        return useLimit;
    }

    public boolean isUsable() {
        return usable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCategoryIndex(int categoryIndex) {
        this.categoryIndex = categoryIndex;
    }
}
