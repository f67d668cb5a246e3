/*
 * Loads car park data from NearParkApi in three ways, and reports each result to a
 * NearParkPresenter: parks near a coordinate, all parks in a city within two coordinate pairs, and
 * the details of one park. Each request runs on the io scheduler and calls back on the Android
 * main thread. A success only counts when the response is a NearParkResponse; any other response
 * type is turned into a failure with code "-1".
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.BXObserver;
import com.elvetor.boxunparking.http.response.BXResponse;
import com.elvetor.boxunparking.http.response.NearParkResponse;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.api.NearParkApi;
import com.elvetor.boxunparking.model.entity.ParkInfo;
import com.elvetor.boxunparking.presenter.NearParkPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class NearParkModel extends BaseModel<NearParkApi> {

    private NearParkApi nearParkApi;

    private NearParkPresenter presenter;

    public NearParkModel(NearParkPresenter presenter) {
        super(NearParkApi.class);
        // Created once here from the shared NEW_BUILDER and reused by all three requests.
        this.nearParkApi = NEW_BUILDER.build().create(NearParkApi.class);
        this.presenter = presenter;
    }

    /**
     * Sends longitude first, then latitude, both as strings, exactly as given.
     */
    public void getParkList(String lng, String lat) {
        nearParkApi.getNearParkInfo(lng, lat)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        LogUtils.e("附近停车场信息："+response.toString());
                        if (presenter != null) {
                            // BXObserver hands over the base BXResponse type, so the subtype check
                            // guards the cast. Only a NearParkResponse yields a park list.
                            if (response instanceof NearParkResponse) {
                                NearParkResponse nearParkResponse = (NearParkResponse) response;
                                presenter.getNearParkSuccess(nearParkResponse.getList());
                            } else {
                                // A response of the wrong type is reported through the failure
                                // callback with code "-1" and a message meaning the data structure
                                // is abnormal. The presenter therefore handles it like a server
                                // error.
                                presenter.getNearParkFailed("-1", "数据结构异常");
                            }
                        }
                    }

                    @Override
                    protected void onErr(String code, String message) {
                        if (presenter != null) presenter.getNearParkFailed(code, message);
                    }
                });
    }

    public void getAllParkList(String city, String lng1, String lat1, String lng2, String lat2) {
        // Packs the city and two longitude/latitude pairs into a map under the keys city, lng1,
        // lat1, lng2 and lat2, which are sent to getAllParkInfo.
        Map<String, Object> param = new HashMap<>();
        param.put("city", city);
        param.put("lng1", lng1);
        param.put("lat1", lat1);
        param.put("lng2", lng2);
        param.put("lat2", lat2);
        nearParkApi.getAllParkInfo(param)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        LogUtils.e("全部停车场信息："+response.toString());
                        if (presenter != null) {
                            if (response instanceof NearParkResponse) {
                                NearParkResponse nearParkResponse = (NearParkResponse) response;
                                // Reuses NearParkResponse and its list for the all-parks result,
                                // so this call shares its type check with the nearby query.
                                presenter.getAllParkSuccess(nearParkResponse.getList());
                            } else {
                                presenter.getAllParkFailed("-1", "数据结构异常");
                            }
                        }
                    }

                    @Override
                    protected void onErr(String code, String message) {
                        if (presenter != null) presenter.getAllParkFailed(code, message);
                    }
                });
    }

    public void getParkInfo(final ParkInfo info) {
        // Reads the id before the request is built. A null info therefore throws here on the
        // calling thread, and no request is sent.
        String id = info.getId();
        nearParkApi.getParkInfo(id)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        LogUtils.e("停车场信息："+response.toString());
                        if (presenter != null) {
                            if (response instanceof NearParkResponse) {
                                NearParkResponse nearParkResponse = (NearParkResponse) response;
                                // The original ParkInfo is passed back with the fetched list, so
                                // the presenter can match the details to the park that was asked
                                // for.
                                presenter.getParkSuccess(info, nearParkResponse.getList());
                            } else {
                                presenter.getParkFailed(info, "-1", "数据结构异常");
                            }
                        }
                    }

                    @Override
                    protected void onErr(String code, String message) {
                        // The failure callback also carries info, so a failed lookup can be tied
                        // back to its park.
                        if (presenter != null) presenter.getParkFailed(info, code, message);
                    }
                });
    }
}
