/*
 * Serves four coupon screens from one class: the home coupon prompt, the coupon manager list,
 * coupon details, and coupon choice and price calculation while paying for an order. Each
 * constructor stores just one of the four view types and leaves the others null. The request
 * methods forward to CouponModel, and each result method reports only to its own view type, so a
 * result meant for another screen is dropped without notice.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.CouponModel;
import com.elvetor.boxunparking.model.entity.Coupon;
import com.elvetor.boxunparking.model.entity.result.CalculatePayResult;
import com.elvetor.boxunparking.model.entity.result.CouponResult;
import com.elvetor.boxunparking.model.entity.result.OrderCouponResult;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;
import com.elvetor.boxunparking.presenter.view.CouponDescView;
import com.elvetor.boxunparking.presenter.view.CouponManagerView;
import com.elvetor.boxunparking.presenter.view.HomeCouponView;
import com.elvetor.boxunparking.presenter.view.OrderCreatePayView;

import java.util.List;

/**
 * 调用优惠券模块操作
 */

public class CouponPresenter extends BasePresenter {

    /**
     * Each constructor creates its own model bound to this presenter; a presenter instance never
     * shares a model with another.
     */
    private CouponModel model;
    /**
     * At most one of these four view fields is non-null, depending on which constructor ran.
     */
    private HomeCouponView homeView;
    private CouponManagerView managerView;
    private CouponDescView descView;
    private OrderCreatePayView payView;

    public CouponPresenter(Context context, HomeCouponView homeView) {
        super(context);
        this.homeView = homeView;
        model = new CouponModel(this);
    }

    public CouponPresenter(Context context, CouponManagerView managerView) {
        super(context);
        this.managerView = managerView;
        model = new CouponModel(this);
    }

    public CouponPresenter(Context context, CouponDescView descView) {
        super(context);
        this.descView = descView;
        model = new CouponModel(this);
    }

    public CouponPresenter(Context context, OrderCreatePayView payView) {
        super(context);
        this.payView = payView;
        model = new CouponModel(this);
    }

    /**
     * Its result reaches the view only when the presenter was built with a HomeCouponView.
     */
    public void checkReceiveCoupon() {
        model.checkReceiveCoupon();
    }

    public void queryCoupons() {
        model.queryCoupons();
    }

    public void queryCouponDetail(String couponId) {
        model.queryCouponDetail(couponId);
    }

    /**
     * The payType string is passed unchanged; the result reaches only an OrderCreatePayView.
     */
    public void queryOrderCoupons(String payType) {
        model.queryOrderCoupons(payType);
    }

    public void calculatePay(CheckOrder order) {
        // The whole CheckOrder object is handed over; its result is forwarded through
        // onCalculatePaySuccess or onCalculatePayFailed to the pay view.
        model.calculatePay(order);
    }

    public void onReceiveCouponSuccess(List<Coupon> result) {
        // A presenter built with, say, a CouponManagerView has a null homeView, so this call does
        // nothing.
        if (homeView != null) {
            homeView.onReceiveCouponSuccess(result);
        }
    }

    /**
     * Despite its general name, this failure goes only to the home view; manager-list failures use
     * onQueryManageListFailed instead.
     */
    public void onQueryFailed(int errCode, String errMsg) {
        if (homeView != null) {
            homeView.onQueryFailed(errCode, errMsg);
        }
    }

    /**
     * Only a presenter built with a CouponManagerView passes this on; the home, detail and pay
     * variants drop it.
     */
    public void onQuerySuccess(CouponResult result) {
        if (managerView != null) {
            managerView.onQuerySuccess(result);
        }
    }

    public void onQueryManageListFailed(int errCode, String errMsg) {
        if (managerView != null) {
            managerView.onQueryManageListFailed(errCode, errMsg);
        }
    }

    public void onQueryDescSuccess(Coupon result) {
        if (descView != null) {
            descView.onQueryDescSuccess(result);
        }
    }

    /**
     * Detail failures reach the view only when the presenter was built with a CouponDescView.
     */
    public void onQueryDetailFailed(int errCode, String errMsg) {
        if (descView != null) {
            descView.onQueryDetailFailed(errCode, errMsg);
        }
    }

    public void onLoadOrderCouponsSuccess(OrderCouponResult result) {
        if (payView != null) {
            payView.onLoadOrderCouponsSuccess(result);
        }
    }

    public void onLoadOrderCouponsFailed(int errCode, String errMsg) {
        if (payView != null) {
            payView.onLoadOrderCouponsFailed(errCode, errMsg);
        }
    }

    /**
     * The price calculation result reaches the pay screen only; for every other view type it is
     * dropped.
     */
    public void onCalculatePaySuccess(CalculatePayResult result) {
        if (payView != null) {
            payView.onCalculatePaySuccess(result);
        }
    }

    public void onCalculatePayFailed(int errCode, String errMsg) {
        if (payView != null) {
            payView.onCalculatePayFailed(errCode, errMsg);
        }
    }

}
