/*
 * Groups a user's coupons into three lists (unused, used and expired) plus the current time as a
 * string. Once the lists are filled, category() stamps every coupon with the constant for its
 * list, so each Coupon records which list it came from; until then each coupon keeps whatever
 * category index it already had.
 */
package com.elvetor.boxunparking.model.entity.result;

import com.elvetor.boxunparking.model.entity.Coupon;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券相关list返回数据
 *
 */

public class CouponResult implements Serializable{
    /**
     * 默认[未使用]
     */
    public static final int DEFAULT=1;

    /**
     * 已使用
     */
    public static final int USED=2;

    /**
     * 过期
     */
    public static final int EXPIRED=3;

    private String currentTime;//当前时间
    private List<Coupon> listDefault;
    private List<Coupon> listUsed;
    private List<Coupon> listOutTime;

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public List<Coupon> getListDefault() {
        return listDefault;
    }

    public void setListDefault(List<Coupon> listDefault) {
        this.listDefault = listDefault;
    }

    public List<Coupon> getListUsed() {
        return listUsed;
    }

    public void setListUsed(List<Coupon> listUsed) {
        this.listUsed = listUsed;
    }

    public List<Coupon> getListOutTime() {
        return listOutTime;
    }

    public void setListOutTime(List<Coupon> listOutTime) {
        this.listOutTime = listOutTime;
    }

    /**
     * Call only after the setters or deserialization have filled the lists. A null list is
     * skipped, but a null coupon inside a list throws NullPointerException. A coupon that sits in
     * two lists keeps the index from the later loop, so one found in both listDefault and
     * listOutTime ends as EXPIRED (3).
     */
    public void category(){
        if(listDefault!=null){
            for (Coupon coupon :
                    listDefault) {
                coupon.setCategoryIndex(DEFAULT);
            }
        }
        if(listUsed!=null){
            for (Coupon coupon :
                    listUsed) {
                coupon.setCategoryIndex(USED);
            }
        }
        if(listOutTime!=null){
            for (Coupon coupon :
                    listOutTime) {
                coupon.setCategoryIndex(EXPIRED);
            }
        }
    }
}
