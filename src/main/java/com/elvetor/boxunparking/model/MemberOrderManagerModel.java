/*
 * Fetches the signed-in member's order lists page by page for several order states, and deletes
 * orders, passing each outcome to a MemberOrderManagerPresenter. Each list method calls its
 * MemberOrderManagerApi endpoint with the user id from Me.info(), a search key and a page number.
 * The request runs on the RxJava io scheduler and its results arrive on the Android main thread. A
 * page above 1 goes to the presenter's load-more callbacks and any other page to its refresh
 * callbacks, tagged with a tab index. loadMoreList maps a tab index back to the loader for that
 * tab.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.BaseObserver;
import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.api.MemberOrderManagerApi;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.MemberOrderManagerPresenter;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Holds no paging state of its own: the caller supplies the page number on every call, and the
 * presenter decides how to merge each result.
 */
public class MemberOrderManagerModel extends BaseModel<MemberOrderManagerApi> {

    /**
     * Built once in the constructor and shared by every request this model sends.
     */
    private MemberOrderManagerApi memberOrderManagerApi;

    /**
     * May be null; every callback checks it first, so a result that arrives with no presenter is
     * dropped without error.
     */
    private MemberOrderManagerPresenter presenter;

    public MemberOrderManagerModel(Class<MemberOrderManagerApi> clz, MemberOrderManagerPresenter presenter) {
        super(clz);
        // The endpoint proxy is created from the shared NEW_BUILDER for MemberOrderManagerApi
        // itself, while clz is only handed to the superclass.
        memberOrderManagerApi = NEW_BUILDER.build().create(MemberOrderManagerApi.class);
        this.presenter = presenter;
    }

    /**
     * 加载全部
     *
     * @param page
     */
    public void loadAllList(final String key, final int page) {
        // Reads Me.info().id at call time, so the signed-in user must be set before this runs. The
        // trailing 0 is sent as the endpoint's fourth argument, and results are reported under tab
        // index 0.
        memberOrderManagerApi.loadAllList(Me.info().id, key, page, 0)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CheckOrder>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<CheckOrder>> response) {
                        if (presenter != null) {
                            // Page 1 (or 0, or a negative value) counts as a refresh that replaces
                            // the list; page 2 and above count as appending. For example, page 2
                            // calls onLoadMoreListSuccess(0, list) and page 1 calls
                            // onRefreshListSuccess(0, list).
                            if (page > 1) {
                                presenter.onLoadMoreListSuccess(0, response.getResult());
                            } else {
                                presenter.onRefreshListSuccess(0, response.getResult());
                            }
                        }
                    }

                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            if (page > 1) {
                                // The load-more failure callback takes no tab index, unlike the
                                // refresh failure below. The presenter therefore has to know which
                                // tab is paging from its own state.
                                presenter.onLoadMoreListFailed(code, message);
                            } else {
                                // A failed refresh is reported with tab 0, so the presenter can
                                // tell which list failed to reload.
                                presenter.onRefreshListFailed(code, 0, message);
                            }
                        }
                    }
                });
    }

    /**
     * 加载未付款
     *
     * @param page
     */
    public void loadWaitPayList(final String key, final int page) {
        // Same flow as loadAllList but against the unpaid-orders endpoint. Results are reported
        // under tab index 1, which matches case 1 in loadMoreList.
        memberOrderManagerApi.loadWaitPayList(Me.info().id, key, page, 0)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CheckOrder>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<CheckOrder>> response) {
                        // Serializes the whole response with Gson and writes it to the error-level
                        // log on every successful unpaid load.
                        LogUtils.e("----->加载未付款："+new Gson().toJson(response));
                        if (presenter != null) {
                            if (page > 1) {
                                presenter.onLoadMoreListSuccess(1, response.getResult());
                            } else {
                                presenter.onRefreshListSuccess(1, response.getResult());
                            }
                        }
                    }

                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            if (page > 1) {
                                presenter.onLoadMoreListFailed(code, message);
                            } else {
                                presenter.onRefreshListFailed(code, 1, message);
                            }
                        }
                    }
                });
    }

    /**
     * 加载预约
     *
     * @param page
     */
    @Deprecated
    public void loadPrePay(final String key, final int page) {
        // Calls the same endpoint as loadAllList, but with the string "1" as the fourth argument
        // instead of 0. Its results are tagged with tab index 2, which loadMoreList gives to
        // loadWaitPickList.
        memberOrderManagerApi.loadAllList(Me.info().id, key, page, "1")
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CheckOrder>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<CheckOrder>> response) {
                        if (presenter != null) {
                            if (page > 1) {
                                presenter.onLoadMoreListSuccess(2, response.getResult());
                            } else {
                                presenter.onRefreshListSuccess(2, response.getResult());
                            }
                        }
                    }

                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            if (page > 1) {
                                presenter.onLoadMoreListFailed(code, message);
                            } else {
                                presenter.onRefreshListFailed(code, 2, message);
                            }
                        }
                    }
                });
    }

    /**
     * 我的车库-加载全部（交易结束）
     *
     * @param key
     * @param page
     */
    public void loadPaidAllList(final String key, final int page) {
        // Uses a three-argument endpoint with no trailing flag. It reports under tab index 2, the
        // same tag as loadWaitPickList and loadPrePay, so the presenter cannot tell these results
        // apart by index.
        memberOrderManagerApi.loadPaidAllList(Me.info().id, key, page)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CheckOrder>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<CheckOrder>> response) {
                        if (presenter != null) {
                            if (page > 1) {
                                presenter.onLoadMoreListSuccess(2, response.getResult());
                            } else {
                                presenter.onRefreshListSuccess(2, response.getResult());
                            }
                        }
                    }

                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            if (page > 1) {
                                presenter.onLoadMoreListFailed(code, message);
                            } else {
                                presenter.onRefreshListFailed(code, 2, message);
                            }
                        }
                    }
                });
    }

    /**
     * 交易成功
     *
     * @param page
     */
    public void loadPaidList(final String key, final int page) {
        // Reports under tab index 3, the same index loadCheckingList uses.
        memberOrderManagerApi.loadPaidList(Me.info().id, key, page)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CheckOrder>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<CheckOrder>> response) {
                        if (presenter != null) {
                            if (page > 1) {
                                presenter.onLoadMoreListSuccess(3, response.getResult());
                            } else {
                                presenter.onRefreshListSuccess(3, response.getResult());
                            }
                        }
                    }

                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            if (page > 1) {
                                presenter.onLoadMoreListFailed(code, message);
                            } else {
                                presenter.onRefreshListFailed(code, 3, message);
                            }
                        }
                    }
                });
    }

    /**
     * 加载待取车
     *
     * @param page
     */
    public void loadWaitPickList(final String key, final int page) {
        // This is the loader loadMoreList uses for tab 2, so its index 2 on success and on refresh
        // failure lines up with that tab.
        memberOrderManagerApi.loadWaitPickList(Me.info().id, key, page, 0)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CheckOrder>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<CheckOrder>> response) {
                        if (presenter != null) {
                            if (page > 1) {
                                presenter.onLoadMoreListSuccess(2, response.getResult());
                            } else {
                                presenter.onRefreshListSuccess(2, response.getResult());
                            }
                        }
                    }

                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            if (page > 1) {
                                presenter.onLoadMoreListFailed(code, message);
                            } else {
                                presenter.onRefreshListFailed(code, 2, message);
                            }
                        }
                    }
                });
    }

    /**
     * 加载正在服务中的列表
     *
     * @param key
     * @param page
     */
    public void loadCheckingList(final String key, final int page) {
        // This is the loader loadMoreList uses for tab 3, and every result it reports is tagged 3
        // to match.
        memberOrderManagerApi.loadCheckingList(Me.info().id, key, page, 0)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CheckOrder>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<CheckOrder>> response) {
                        if (presenter != null) {
                            if (page > 1) {
                                presenter.onLoadMoreListSuccess(3, response.getResult());
                            } else {
                                presenter.onRefreshListSuccess(3, response.getResult());
                            }
                        }
                    }

                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            if (page > 1) {
                                presenter.onLoadMoreListFailed(code, message);
                            } else {
                                presenter.onRefreshListFailed(code, 3, message);
                            }
                        }
                    }
                });
    }

    /**
     * 已完成
     *
     * @param key
     * @param page
     */
    public void loadFinishList(final String key, final int page) {
        // This is the loader loadMoreList uses for tab 4, the highest index loadMoreList handles.
        memberOrderManagerApi.loadFinishList(Me.info().id, key, page, 0)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CheckOrder>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<CheckOrder>> response) {
                        if (presenter != null) {
                            if (page > 1) {
                                presenter.onLoadMoreListSuccess(4, response.getResult());
                            } else {
                                presenter.onRefreshListSuccess(4, response.getResult());
                            }
                        }
                    }

                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            if (page > 1) {
                                presenter.onLoadMoreListFailed(code, message);
                            } else {
                                presenter.onRefreshListFailed(code, 4, message);
                            }
                        }
                    }
                });
    }

    /**
     * Dispatches by tab: 0 all, 1 unpaid, 2 waiting for pickup, 3 in service, 4 finished. Each
     * loader gets the same key and page. With page 1 the call acts as a refresh even though the
     * method is named for loading more.
     */
    public void loadMoreList(int tab, String key, int page) {
        switch (tab) {
            case 0:
                loadAllList(key, page);
                break;
            case 1:
                loadWaitPayList(key, page);
                break;
            case 2:
                loadWaitPickList(key, page);
                break;
            case 3:
                loadCheckingList(key, page);
                break;
            case 4:
                loadFinishList(key, page);
                break;
            // An index outside 0 to 4 sends no request and triggers no presenter callback.
            default:
                break;
        }
    }

    /**
     * orderId is final so the success callback can hand it back. The response body is not read,
     * and the presenter learns which order was removed only from this echoed id.
     */
    public void delOrder(final String orderId) {
        memberOrderManagerApi.delOrder(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (presenter != null) presenter.onDelOrderSuccess(orderId);
                    }

                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) presenter.onDelOrderFailed(code, message);
                    }
                });
    }

}
