package com.elvetor.boxunparking.http.response;

import com.elvetor.boxunparking.model.entity.Coupon;

import java.util.List;

/**
 * Summary of a finished order: hand-over and return times, the coupon it gave, and the ads to
 * show.
 */
public class OrderCompleteResponse extends BXResponse {
    private String orderNo;
    private String carNumber;
    private String receiveCarTime;
    private String returnCarTime;
    private Coupon coupon;
    private List<OrderBanner> ads;

    public String getOrderNo() {
        return orderNo;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getReceiveCarTime() {
        return receiveCarTime;
    }

    public String getReturnCarTime() {
        return returnCarTime;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public List<OrderBanner> getAds() {
        return ads;
    }

    /**
     * An ad: picture file (a name on the server or an absolute URL), link and title; enabled 1
     * means it may be shown.
     */
    public static class OrderBanner {
        private String adFile;
        private String adLink;
        private String adName;
        private int enabled;

        public String getAdFile() {
            return adFile;
        }

        public String getAdLink() {
            return adLink;
        }

        public String getAdName() {
            return adName;
        }

        public int getEnabled() {
            return enabled;
        }
    }
}
