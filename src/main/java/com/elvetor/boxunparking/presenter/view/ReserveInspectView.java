/*
 * Callbacks for a reservation screen listing services and stations with refresh and load-more,
 * plus tag lists and single-product loads.
 */
package com.elvetor.boxunparking.presenter.view;

import com.elvetor.boxunparking.model.entity.InspectStation;
import com.elvetor.boxunparking.model.entity.ProductService;
import com.elvetor.boxunparking.model.entity.ProductServiceTag;

import java.util.List;

public interface ReserveInspectView {
    /**
     * total is a long count passed with each page of services or stations.
     */
    void onRefreshServiceListSuccess(List<ProductService> data, long total);
    void onRefreshServiceListFailed(int errCode , String errInfo);

    void onLoadMoreServiceListSuccess(List<ProductService> data, long total);
    void onLoadMoreServiceListFailed(int errCode , String errInfo);

    void onRefreshStationListSuccess(List<InspectStation> data, long total);
    void onRefreshStationListFailed(int errCode , String errInfo);

    void onLoadMoreStationListSuccess(List<InspectStation> data, long total);
    void onLoadMoreStationListFailed(int errCode , String errInfo);

    /**
     * Tag list and single-product loads have their own success and failure pairs, separate from
     * the paged lists.
     */
    void onGetProductTagListSuccess(List<ProductServiceTag> data);
    void onGetProductTagListFailed(int errCode , String errInfo);

    void onGetProductSuccess(ProductService product);
    void onGetProductFailed(int errCode , String errInfo);
}
