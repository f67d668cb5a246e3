/*
 * Result of a coupon description query: the Coupon, or an int error code.
 */
package com.elvetor.boxunparking.presenter.view;

import com.elvetor.boxunparking.model.entity.Coupon;

public interface CouponDescView {

    void onQueryDescSuccess(Coupon coupon);
    void onQueryDetailFailed(int errCode , String errInfo);

}
