/*
 * Result of a coupon management query, delivered as one CouponResult.
 */
package com.elvetor.boxunparking.presenter.view;

import com.elvetor.boxunparking.model.entity.result.CouponResult;

public interface CouponManagerView {

    void onQuerySuccess(CouponResult result);
    void onQueryManageListFailed(int errCode , String errInfo);
}
