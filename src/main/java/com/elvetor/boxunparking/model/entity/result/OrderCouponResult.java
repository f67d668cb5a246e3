/*
 * Holds the coupons offered while filling in an order as a single list that nothing here stamps
 * with a category, plus a current-time string; unlike CouponResult it is not Serializable.
 */
package com.elvetor.boxunparking.model.entity.result;

import com.elvetor.boxunparking.model.entity.Coupon;

import java.util.List;

/**
 *<p> 开单填写优惠券信息<br>
 *
 */

public class OrderCouponResult {
    private String currentTime;
    private List<Coupon> couponInfoVos;

    public List<Coupon> getCouponInfoVos() {
        return couponInfoVos;
    }

    public void setCouponInfoVos(List<Coupon> couponInfoVos) {
        this.couponInfoVos = couponInfoVos;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }
}
