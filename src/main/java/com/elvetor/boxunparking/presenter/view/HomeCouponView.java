/*
 * Home coupon callbacks: a query failure, or the list of received coupons.
 */
package com.elvetor.boxunparking.presenter.view;

import com.elvetor.boxunparking.model.entity.Coupon;

import java.util.List;

public interface HomeCouponView {
    void onQueryFailed(int errCode , String errInfo);
    void onReceiveCouponSuccess(List<Coupon> list);
}
