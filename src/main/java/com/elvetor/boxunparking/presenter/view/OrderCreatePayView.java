/*
 * Callbacks for creating a paid order: loading coupons usable on the order and calculating the
 * payment. Each step has its own success and failure, and both failures use int codes.
 */
package com.elvetor.boxunparking.presenter.view;

import com.elvetor.boxunparking.model.entity.result.CalculatePayResult;
import com.elvetor.boxunparking.model.entity.result.OrderCouponResult;

public interface OrderCreatePayView {

    void onLoadOrderCouponsSuccess(OrderCouponResult result);
    void onLoadOrderCouponsFailed(int errCode , String errInfo);
    void onCalculatePaySuccess(CalculatePayResult result);
    void onCalculatePayFailed(int errCode , String errInfo);

}
