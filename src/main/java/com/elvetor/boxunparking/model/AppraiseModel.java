/*
 * Loads the appraisal tags and submits an appraisal for an order. Each runs as a request on an io
 * thread, and its result is passed to the presenter on the main thread. Tag loading hands the
 * result list to the presenter, while submission only signals success and ignores the returned
 * IDResult. Failures forward the error code and message.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.BaseObserver;
import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.api.AppraiseApi;
import com.elvetor.boxunparking.model.entity.AppraiseTag;
import com.elvetor.boxunparking.model.entity.result.IDResult;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.AppraisePresenter;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppraiseModel extends BaseModel<AppraiseApi> {

    private AppraiseApi appraiseApi;
    private AppraisePresenter presenter;

    public AppraiseModel(Class<AppraiseApi> clz, AppraisePresenter present) {
        super(clz);
        // The API proxy is built from NEW_BUILDER; clz only goes to BaseModel.
        appraiseApi = NEW_BUILDER.build().create(AppraiseApi.class);
        this.presenter = present;
    }

    /**
     * 获取评价标签
     */
    public void loadAppraiseTags() {
        // Scheduling on io before observing on the main thread keeps the network call off the UI
        // thread.
        appraiseApi.loadAppraiseTags().subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<AppraiseTag>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<AppraiseTag>> data) {
                        // With no presenter attached, the outcome is dropped.
                        if (null != presenter) {
                            // Passes on the tag list taken from the response's result.
                            presenter.onLoadTagsSuccess(data.getResult());
                        }
                    }

                    @Override
                    public void onErr(int code, String msg) {
                        if (null != presenter) {
                            presenter.onLoadTagsFailed(code, msg);
                        }
                    }
                });
    }

    /**
     * 提交评价
     *
     * @param userId  被评价方ID
     * @param orderId 订单ID
     * @param source  评分
     * @param tags    标签集合
     */
    public void submitAppraise(String userId, String orderId, double source, List<String> tags) {
        // A raw map lets values of different types share one parameter set: strings, the score as
        // a boxed Double, and the tag list.
        Map params = new HashMap();
        params.put("userId", userId);
        params.put("orderId", orderId);
        // source is kept as a double, so a score such as 4.5 stays 4.5 rather than being rounded.
        params.put("source", source);
        // The appraiser is the current user from Me.info(), read at submit time.
        params.put("appraiser", Me.info().id);
        params.put("tags", tags);
        // Logs the parameters, serialized with Gson, at error level before sending.
        LogUtils.e("评价参数:" + new Gson().toJson(params));
        appraiseApi.submitAppraise(params).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<IDResult>() {
                    @Override
                    protected void onSuccess(BaseResponse<IDResult> data) {
                        if (null != presenter) {
                            presenter.onSubmitSuccess();
                        }
                    }

                    @Override
                    public void onErr(int code, String msg) {
                        if (null != presenter) {
                            presenter.onSubmitFailed(code, msg);
                        }
                    }
                });
    }

}
