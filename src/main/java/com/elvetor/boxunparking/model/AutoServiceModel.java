/*
 * Issues the vehicle-service requests for one presenter and reports each outcome back to it. Every
 * public method builds a call on its own API instance and runs it on the RxJava IO scheduler. Each
 * then switches to the Android main thread and calls the matching presenter success or failure
 * method. The class keeps no result state; it shares only the presenter and the API object, both
 * set at construction. Paged calls carry the page number through the observer, and detail calls
 * check the concrete reply type before casting. Every callback does nothing when the presenter is
 * null.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.BXObserver;
import com.elvetor.boxunparking.http.BaseObserver;
import com.elvetor.boxunparking.http.response.BXResponse;
import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.http.response.CarIllegalDetailResponse;
import com.elvetor.boxunparking.http.response.CarIllegalListResponse;
import com.elvetor.boxunparking.http.response.CarIllegalPoolListResponse;
import com.elvetor.boxunparking.model.api.AutoServiceApi;
import com.elvetor.boxunparking.model.entity.result.BreakResult;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.AutoServicePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AutoServiceModel extends BaseModel<AutoServiceApi> {
    /**
     * Receives every result; if it is null, requests are still sent but their outcomes are
     * dropped.
     */
    private AutoServicePresenter presenter;

    /**
     * All requests in this class go through this instance, built from the inherited NEW_BUILDER.
     */
    private AutoServiceApi autoServiceApi = NEW_BUILDER.build().create(AutoServiceApi.class);

    /**
     * Passes AutoServiceApi.class to BaseModel; the presenter kept here is used by all callbacks
     * and is never reassigned.
     */
    public AutoServiceModel(AutoServicePresenter presenter) {
        super(AutoServiceApi.class);
        this.presenter = presenter;
    }



    /**
     * Uses BaseObserver, whose error carries an int code, unlike the BXObserver calls below that
     * report String codes; the id from Me.info() is sent ahead of the five vehicle fields.
     */
    public void queryBreak(String plateNo, String plateType, String vehicleIdentify, String engineNo, String vehicleAttribute) {
        autoServiceApi.queryBreak(Me.info().id, plateNo, plateType, vehicleIdentify, engineNo, vehicleAttribute)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BreakResult>() {
                    @Override
                    protected void onSuccess(BaseResponse<BreakResult> breakResultBaseResponse) {
                        if (presenter!=null){
                            // Only the result payload is forwarded, not the BaseResponse wrapper.
                            presenter.onQueryBreakRuleSuccess(breakResultBaseResponse.getResult());
                        }
                    }

                    @Override
                    protected void onErr(int code, String des) {
                        if (presenter!=null){
                            // The int code and description are passed through unchanged.
                            presenter.onQueryBreakResultFailed(code,des);
                        }
                    }
                });
    }




    /**
     * Requests one page of 10 for the id from Me.info(). whichPage is given to BXObserver and
     * reaches the presenter again, so a reply can be matched to the page asked for. For example,
     * page 3 covers the 21st to 30th entries when pages count from 1.
     */
    public void getMyList(int whichPage) {
        autoServiceApi.getMyList(Me.info().id, whichPage, 10)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver(whichPage) {
                    @Override
                    protected void onSuccess(int whichPage, BXResponse response) {
                        // A reply of any other type reaches neither presenter callback.
                        if (response instanceof CarIllegalListResponse) {
                            CarIllegalListResponse responseBody = (CarIllegalListResponse) response;
                            if (presenter != null) {
                                presenter.onGetMyListSuccess(whichPage, responseBody);
                            }
                        }
                    }

                    @Override
                    protected void onErr(String errorCode, String message) {
                        if (presenter != null) {
                            presenter.onGetMyListFailed(errorCode, message);
                        }
                    }

                    // Left empty; for this paged observer the page-aware overload above forwards
                    // the result.
                    @Override
                    protected void onSuccess(BXResponse response) {
                    }
                });
    }

    /**
     * Fetches one record by id; the reply is forwarded only if it is a CarIllegalDetailResponse.
     */
    public void getMyDetail(final String id) {
        autoServiceApi.getMyDetail(id)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        if (response instanceof CarIllegalDetailResponse) {
                            CarIllegalDetailResponse responseBody = (CarIllegalDetailResponse) response;
                            if (presenter != null) {
                                presenter.onGetMyDetailSuccess(responseBody);
                            }
                        }
                    }

                    @Override
                    protected void onErr(String errorCode, String message) {
                        if (presenter != null) {
                            presenter.onGetMyDetailFailed(errorCode, message);
                        }
                    }
                });
    }

    /**
     * Posts the three values in the given order; the success callback receives no reply data.
     */
    public void postMyInfo(String weizhangPrice, String weizhangCity, String weizhangInfo) {
        autoServiceApi.postMyInfo(weizhangPrice, weizhangCity, weizhangInfo)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        if (presenter != null) {
                            presenter.onPostSuccess();
                        }
                    }

                    @Override
                    protected void onErr(String errorCode, String message) {
                        if (presenter != null) {
                            presenter.onPostFailed(errorCode, message);
                        }
                    }
                });
    }


    public void repostMyInfo(final String id) {
        // Sends the fixed argument 1 with the id. id is final because the success callback hands
        // it back, so the presenter knows which entry was reposted.
        autoServiceApi.repostMyInfo(id, 1)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        if (presenter != null) {
                            presenter.onRepostSuccess(id);
                        }
                    }

                    @Override
                    protected void onErr(String errorCode, String message) {
                        if (presenter != null) {
                            presenter.onRepostFailed(errorCode, message);
                        }
                    }
                });
    }

    public void delMyInfo(final String id) {
        // Same shape as repostMyInfo but with the fixed argument 3 and the delete callbacks; the
        // id is echoed on success.
        autoServiceApi.delMyInfo(id, 3)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        if (presenter != null) {
                            presenter.onDelSuccess(id);
                        }
                    }

                    @Override
                    protected void onErr(String errorCode, String message) {
                        if (presenter != null) {
                            presenter.onDelFailed(errorCode, message);
                        }
                    }
                });
    }

    public void getAllPoolList(int whichPage) {
        // Pages through the pool list 10 at a time and, unlike getMyList and getBuyPoolList, sends
        // no user id.
        autoServiceApi.getAllPoolList(whichPage, 10)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver(whichPage) {
                    @Override
                    protected void onSuccess(int whichPage, BXResponse response) {
                        if (response instanceof CarIllegalPoolListResponse) {
                            CarIllegalPoolListResponse responseBody = (CarIllegalPoolListResponse) response;
                            if (presenter != null) {
                                // whichPage here is the value carried by the observer, handed back
                                // with the reply.
                                presenter.onGetAllListSuccess(whichPage, responseBody);
                            }
                        }
                    }

                    @Override
                    protected void onErr(String errorCode, String message) {
                        if (presenter != null) {
                            // Failures go to onGetSumListFailed, the same callback getBuyPoolList
                            // uses, so the callback alone does not tell which list failed.
                            presenter.onGetSumListFailed(errorCode, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BXResponse response) {
                    }
                });
    }

    /**
     * Reuses getMyDetail's onGetMyDetailSuccess and onGetMyDetailFailed, so both detail kinds
     * reach the presenter through one path.
     */
    public void getPoolDetail(final String id) {
        autoServiceApi.getPoolDetail(id)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        if (response instanceof CarIllegalDetailResponse) {
                            CarIllegalDetailResponse responseBody = (CarIllegalDetailResponse) response;
                            if (presenter != null) {
                                presenter.onGetMyDetailSuccess(responseBody);
                            }
                        }
                    }

                    @Override
                    protected void onErr(String errorCode, String message) {
                        if (presenter != null) {
                            presenter.onGetMyDetailFailed(errorCode, message);
                        }
                    }
                });
    }

    public void getBuyPoolList(int whichPage) {
        // Calls getBuyList with the id from Me.info() and a page size of 10.
        autoServiceApi.getBuyList(Me.info().id, whichPage, 10)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver(whichPage) {
                    @Override
                    protected void onSuccess(int whichPage, BXResponse response) {
                        if (response instanceof CarIllegalPoolListResponse) {
                            CarIllegalPoolListResponse responseBody = (CarIllegalPoolListResponse) response;
                            if (presenter != null) {
                                // Success has its own callback, but failures share
                                // onGetSumListFailed with getAllPoolList.
                                presenter.onGetBuyListSuccess(whichPage, responseBody);
                            }
                        }
                    }

                    @Override
                    protected void onErr(String errorCode, String message) {
                        if (presenter != null) {
                            presenter.onGetSumListFailed(errorCode, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BXResponse response) {
                    }
                });
    }

    public void getBuyDetail(final String id) {
        // Unlike getPoolDetail, this routes the reply to the buy-specific detail callbacks.
        autoServiceApi.getBuyDetail(id)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        if (response instanceof CarIllegalDetailResponse) {
                            CarIllegalDetailResponse responseBody = (CarIllegalDetailResponse) response;
                            if (presenter != null) {
                                presenter.onGetMyBuyDetailSuccess(responseBody);
                            }
                        }
                    }

                    @Override
                    protected void onErr(String errorCode, String message) {
                        if (presenter != null) {
                            presenter.onGetBuyDetailFailed(errorCode, message);
                        }
                    }
                });
    }
}
