/*
 * Wraps four inspection-booking requests: stations near a coordinate, a product service list, a
 * product tag list and a single product service. Each result or error is forwarded to the
 * presenter. Every call goes through the inherited api, makes the request on the io scheduler and
 * calls back on the main thread, dropping results when the presenter is null. The two paged lists
 * route by page number: page 1 goes to the refresh callbacks and later pages go to the load-more
 * callbacks.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.InspectBaseObserver;
import com.elvetor.boxunparking.http.response.InspectBaseResponse;
import com.elvetor.boxunparking.model.api.ReserveInspectApi;
import com.elvetor.boxunparking.model.entity.InspectStation;
import com.elvetor.boxunparking.model.entity.ProductService;
import com.elvetor.boxunparking.model.entity.ProductServiceTag;
import com.elvetor.boxunparking.presenter.ReserveInspectPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ReserveInspectModel extends BaseModel<ReserveInspectApi> {
    /**
     * May be null; every callback checks it first.
     */
    private ReserveInspectPresenter reserveInspectPresenter;

    public ReserveInspectModel(Class<ReserveInspectApi> reserveInspectApiClass, ReserveInspectPresenter reserveInspectPresenter) {
        super(reserveInspectApiClass, WebApp.NEW_INTERFACE);
        this.reserveInspectPresenter = reserveInspectPresenter;
    }

    /**
     * Sends both pageCurrent and pageNum, with pageNum converted to text, and a fixed page size of
     * 10. Only pageNum decides which callback runs. For example, pageNum 1 leads to
     * onRefreshStationListSuccess, and pageNum 2 leads to onLoadMoreStationListSuccess.
     */
    public void getStationList(String latitude, String longitude, String name, String pageCurrent, final int pageNum) {
        String pageSize = String.valueOf(10);
        api.getStationList(latitude, longitude, name, pageCurrent, String.valueOf(pageNum), pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InspectBaseObserver<List<InspectStation>>() {
                    @Override
                    protected void onSuccess(InspectBaseResponse<List<InspectStation>> response) {
                        if (reserveInspectPresenter != null) {
                            if (pageNum == 1) {
                                // Passes the page's items together with the response's count
                                // value.
                                reserveInspectPresenter.onRefreshStationListSuccess(response.getResult(), response.getCount());
                            } else {
                                reserveInspectPresenter.onLoadMoreStationListSuccess(response.getResult(), response.getCount());
                            }
                        }
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        if (reserveInspectPresenter != null) {
                            if (pageNum == 1) {
                                // Errors follow the same page rule, so a failed refresh and a
                                // failed load-more reach different handlers.
                                reserveInspectPresenter.onRefreshStationListFailed(code, msg);
                            } else {
                                reserveInspectPresenter.onLoadMoreStationListFailed(code, msg);
                            }
                        }
                    }
                });
    }

    /**
     * Page size is fixed at 100, and keyword is passed through as given. Uses the same page-1
     * routing as getStationList.
     */
    public void getProductServiceList(String tenantId, final int pageNum, String keyword) {
        String pageSize = String.valueOf(100);
        api.getProductServiceList(tenantId, String.valueOf(pageNum), pageSize, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InspectBaseObserver<List<ProductService>>() {
                    @Override
                    protected void onSuccess(InspectBaseResponse<List<ProductService>> response) {
                        if (reserveInspectPresenter != null) {
                            if (pageNum == 1) {
                                // Page 1 goes to the refresh handler; any other page number,
                                // including 0 or a negative one, goes to load-more.
                                reserveInspectPresenter.onRefreshServiceListSuccess(response.getResult(), response.getCount());
                            } else {
                                reserveInspectPresenter.onLoadMoreServiceListSuccess(response.getResult(), response.getCount());
                            }
                        }
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        if (reserveInspectPresenter != null) {
                            if (pageNum == 1) {
                                reserveInspectPresenter.onRefreshServiceListFailed(code, msg);
                            } else {
                                reserveInspectPresenter.onLoadMoreServiceListFailed(code, msg);
                            }
                        }
                    }
                });
    }

    public void getProductServiceTagList(String tenantId) {

        // Always asks for page 1 with 150 entries. There is no load-more path for tags.
        String pageNum = String.valueOf(1);
        String pageSize = String.valueOf(150);
        api.getProductTagList(tenantId, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InspectBaseObserver<List<ProductServiceTag>>() {
                    @Override
                    protected void onSuccess(InspectBaseResponse<List<ProductServiceTag>> response) {
                        if (reserveInspectPresenter != null) {
                            reserveInspectPresenter.onGetProductTagListSuccess(response.getResult());
                        }
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        if (reserveInspectPresenter != null) {
                            reserveInspectPresenter.onGetProductTagListFailed(code, msg);
                        }
                    }
                });
    }

    /**
     * Fetches one service by its id. Success and failure each have a single callback, with no page
     * routing.
     */
    public void getProductService(String serviceId) {
        api.getProService(serviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InspectBaseObserver<ProductService>() {
                    @Override
                    protected void onSuccess(InspectBaseResponse<ProductService> response) {
                        if (reserveInspectPresenter != null) {
                            reserveInspectPresenter.onGetProductSuccess(response.getResult());
                        }
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        if (reserveInspectPresenter != null) {
                            reserveInspectPresenter.onGetProductFailed(code, msg);
                        }
                    }
                });
    }


}
