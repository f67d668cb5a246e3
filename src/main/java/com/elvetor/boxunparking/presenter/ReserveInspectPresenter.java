/*
 * Serves inspection booking: it asks ReserveInspectModel for booking stations, the products of a
 * station, the product tags of a station and one product by id, and relays results to a
 * ReserveInspectView. Station and product lists each have refresh and load-more callbacks with a
 * long total beside the page list, while tags and the single product have one success and one
 * failure callback. Every relay does nothing when the view is null.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.ReserveInspectModel;
import com.elvetor.boxunparking.model.api.ReserveInspectApi;
import com.elvetor.boxunparking.model.entity.InspectStation;
import com.elvetor.boxunparking.model.entity.ProductService;
import com.elvetor.boxunparking.model.entity.ProductServiceTag;
import com.elvetor.boxunparking.presenter.view.ReserveInspectView;

import java.util.List;

public class ReserveInspectPresenter extends BasePresenter {
    private ReserveInspectModel reserveInspectModel;
    private ReserveInspectView reserveInspectView;

    public ReserveInspectPresenter(Context context, ReserveInspectView reserveInspectView) {
        super(context);
        this.reserveInspectView = reserveInspectView;
        reserveInspectModel = new ReserveInspectModel(ReserveInspectApi.class, this);
    }

    /**
     * 获取预约地址列表
     * @param provinceCode
     * @param cityCode
     * @param districtCode
     * @param address
     * @param refresh
     */
    public void getStationList(String provinceCode, String cityCode, String districtCode, String address, int refresh) {
        // Every argument, including the int refresh flag, goes to the model as is; this class
        // keeps no page or refresh state of its own.
        reserveInspectModel.getStationList(provinceCode, cityCode, districtCode, address, refresh);
    }

    /**
     * 获取预约产品列表
     * @param stationId
     * @param vehType
     * @param tagId
     */
    public void getProductServiceList(String stationId, int vehType, String tagId) {
        // vehType is an int and tagId a string; neither is checked here.
        reserveInspectModel.getProductServiceList(stationId, vehType, tagId);
    }

    /**
     * 获取产品标签列表
     * @param stationId
     */
    public void getProductServiceTagList(String stationId) {
        // Tags are fetched per station, by the same station id that the product list takes.
        reserveInspectModel.getProductServiceTagList(stationId);
    }

    /**
     * 获取预约服务产品
     * @param serviceId
     */
    public void getProductService(String serviceId) {
        // The only single-product relays are onGetProductSuccess and onGetProductFailed.
        reserveInspectModel.getProductService(serviceId);
    }

    /**
     * 刷新预约地址列表成功
     * @param list
     */
    public void onRefreshStationListSuccess(List<InspectStation> list, long total) {
        // total travels unchanged next to the list; the presenter neither counts the items nor
        // checks the total.
        if (reserveInspectView != null) {
            reserveInspectView.onRefreshStationListSuccess(list, total);
        }
    }

    /**
     * 刷新预约地址列表失败
     * @param code
     * @param message
     */
    public void onRefreshStationListFailed(int code, String message) {
        if (reserveInspectView != null) {
            reserveInspectView.onRefreshStationListFailed(code, message);
        }
    }

    /**
     * 加载更多预约地址列表成功
     * @param list
     */
    public void onLoadMoreStationListSuccess(List<InspectStation> list, long total) {
        // Kept apart from the refresh relay, so the view receives first pages and further pages
        // through different methods.
        if (reserveInspectView != null) {
            reserveInspectView.onLoadMoreStationListSuccess(list, total);
        }
    }

    /**
     * 加载更多预约地址列表失败
     * @param code
     * @param message
     */
    public void onLoadMoreStationListFailed(int code, String message) {
        if (reserveInspectView != null) {
            reserveInspectView.onLoadMoreStationListFailed(code, message);
        }
    }

    /**
     * 刷新服务产品列表成功
     * @param list
     */
    public void onRefreshServiceListSuccess(List<ProductService> list, long total) {
        if (reserveInspectView != null) {
            reserveInspectView.onRefreshServiceListSuccess(list, total);
        }
    }

    /**
     * 刷新服务产品列表失败
     * @param code
     * @param message
     */
    public void onRefreshServiceListFailed(int code, String message) {
        if (reserveInspectView != null) {
            reserveInspectView.onRefreshServiceListFailed(code, message);
        }
    }

    /**
     * 加载更多服务产品列表成功
     * @param list
     */
    public void onLoadMoreServiceListSuccess(List<ProductService> list, long total) {
        // Same split as for stations: refresh and load-more service pages reach different view
        // methods, each with its own total.
        if (reserveInspectView != null) {
            reserveInspectView.onLoadMoreServiceListSuccess(list, total);
        }
    }

    /**
     * 加载更多服务产品列表失败
     * @param code
     * @param message
     */
    public void onLoadMoreServiceListFailed(int code, String message) {
        if (reserveInspectView != null) {
            reserveInspectView.onLoadMoreServiceListFailed(code, message);
        }
    }

    /**
     * The tag list carries no total and has no load-more counterpart.
     */
    public void onGetProductTagListSuccess(List<ProductServiceTag> serviceTagList) {
        if (reserveInspectView != null) {
            reserveInspectView.onGetProductTagListSuccess(serviceTagList);
        }
    }

    public void onGetProductTagListFailed(int code, String message) {
        if (reserveInspectView != null) {
            reserveInspectView.onGetProductTagListFailed(code, message);
        }
    }

    /**
     * A single product with no total; a failure gives a numeric code and a message.
     */
    public void onGetProductSuccess(ProductService productService) {
        if (reserveInspectView != null) {
            reserveInspectView.onGetProductSuccess(productService);
        }
    }

    public void onGetProductFailed(int code, String message) {
        if (reserveInspectView != null) {
            reserveInspectView.onGetProductFailed(code, message);
        }
    }

}
