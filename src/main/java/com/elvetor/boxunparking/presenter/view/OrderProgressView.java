/*
 * Callbacks for tracking an order: progress steps, GPS position and an arrival picture.
 */
package com.elvetor.boxunparking.presenter.view;

import com.elvetor.boxunparking.model.entity.OrderGPS;
import com.elvetor.boxunparking.model.entity.OrderProgress;

import java.util.List;

public interface OrderProgressView {

    void onLoadProgressSuccess(List<OrderProgress> data);
    void onLoadProgressFailed(int errCode , String errInfo);

    void onLoadGPSSuccess(OrderGPS data);
    void onLoadGPSFailed(int errCode , String errInfo);

    /**
     * The arrival picture has a success callback only, and it is given as a URL string.
     */
    void onLoadArrivedPicSuccess(String url);

}
