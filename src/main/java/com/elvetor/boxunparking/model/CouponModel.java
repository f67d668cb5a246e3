/*
 * Each method sends one request and runs it on the io scheduler, then hands the result or the
 * failure to the presenter on the main thread. Four requests read the code-0 envelope through
 * BaseObserver, while calculatePay reads the errcode envelope through InspectBaseObserver. Each
 * request has its own failure callback, so the presenter can tell which one failed, including a
 * network failure (-1). Calls share no state except the presenter, and they may overlap.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.BaseObserver;
import com.elvetor.boxunparking.http.InspectBaseObserver;
import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.http.response.InspectBaseResponse;
import com.elvetor.boxunparking.model.api.CouponApi;
import com.elvetor.boxunparking.model.entity.Coupon;
import com.elvetor.boxunparking.model.entity.result.CalculatePayResult;
import com.elvetor.boxunparking.model.entity.result.CouponResult;
import com.elvetor.boxunparking.model.entity.result.OrderCouponResult;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.CouponPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * The user's coupons: receivable ones, the three lists, one coupon's detail, the coupons usable
 * at a station, and an order's price after its coupons. ListBean is a parking coupon as the older
 * screens' coupon list shows it.
 */
public class CouponModel extends BaseModel<CouponApi> {
    /**
     * Set once by the constructor; every reply and every failure goes to it.
     */
    private CouponPresenter presenter;

    public CouponModel(CouponPresenter presenter) {
        // Builds api from BaseModel.NEW_BUILDER, which read Http.ROOT once when BaseModel was
        // loaded, so Http.init must have run before the first model is made.
        super(CouponApi.class);
        this.presenter = presenter;
    }

    public void checkReceiveCoupon() {
        // Me.info().id is read at the moment of the call, so the request is for whoever is signed
        // in then.
        api.checkReceiveCoupon(Me.info().id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<Coupon>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<Coupon>> response) {
                        // The list is passed on as it came and is null when the reply has no
                        // result.
                        presenter.onReceiveCouponSuccess(response.getResult());
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        presenter.onQueryFailed(code, msg);
                    }
                });
    }

    public void queryCoupons() {
        api.queryCoupons(Me.info().id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CouponResult>() {
                    @Override
                    protected void onSuccess(BaseResponse<CouponResult> response) {
                        // category is run on the result before the presenter sees it. A reply
                        // without a result skips it and reaches onQuerySuccess as null.
                        CouponResult result = response.getResult();
                        if (result != null) {
                            result.category();
                        }
                        presenter.onQuerySuccess(result);
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        // Failures of the coupon lists go to onQueryManageListFailed, not to
                        // onQueryFailed, which belongs to checkReceiveCoupon.
                        presenter.onQueryManageListFailed(code, msg);
                    }
                });
    }

    public void queryCouponDetail(String couponId) {
        // Only couponId is sent; no user id goes with it.
        api.queryCouponDetail(couponId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Coupon>() {
                    @Override
                    protected void onSuccess(BaseResponse<Coupon> response) {
                        presenter.onQueryDescSuccess(response.getResult());
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        presenter.onQueryDetailFailed(code, msg);
                    }
                });
    }

    public void queryOrderCoupons(String stationId) {
        // Sends both the user's id and stationId.
        api.queryOrderCoupons(Me.info().id, stationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<OrderCouponResult>() {
                    @Override
                    protected void onSuccess(BaseResponse<OrderCouponResult> response) {
                        presenter.onLoadOrderCouponsSuccess(response.getResult());
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        presenter.onLoadOrderCouponsFailed(code, msg);
                    }
                });
    }

    public void calculatePay(CheckOrder order) {
        // The whole CheckOrder is the request. A server failure passes its errcode to
        // onCalculatePayFailed, and a network failure passes -1.
        api.calculatePay(order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InspectBaseObserver<CalculatePayResult>() {
                    @Override
                    protected void onSuccess(InspectBaseResponse<CalculatePayResult> response) {
                        presenter.onCalculatePaySuccess(response.getResult());
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        presenter.onCalculatePayFailed(code, msg);
                    }
                });
    }

    /**
     * Filled by Gson from keys with the same names; money and recipientsTime stay strings as the
     * server formats them.
     */
    public static class ListBean {
        private String money;
        private String parkName;
        private String recipientsTime;

        public String getMoney() {
            return money;
        }

        public String getParkName() {
            return parkName;
        }

        public String getRecipientsTime() {
            return recipientsTime;
        }
    }
}
