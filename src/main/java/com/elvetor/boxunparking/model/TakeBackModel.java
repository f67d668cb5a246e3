/*
 * Handles the take-back step of an order. It confirms take-back at a target state, loads ad
 * content for a completed inspection order, and builds the take-back checklist form. The checklist
 * items are fetched from the server once and cached in the static CHECK_ITEMS list, shared by
 * every instance. loadForm reuses that cache, loads a partial or full form depending on the target
 * state, and marks the form's returned ids on fresh copies of the cached items. Requests run on an
 * IO thread and results go to the presenter on the main thread.
 */
package com.elvetor.boxunparking.model;

import android.text.TextUtils;

import com.elvetor.boxunparking.http.BXObserver;
import com.elvetor.boxunparking.http.BaseObserver;
import com.elvetor.boxunparking.http.response.BXResponse;
import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.http.response.OrderCompleteResponse;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.api.TakeBackApi;
import com.elvetor.boxunparking.model.entity.CheckItem;
import com.elvetor.boxunparking.model.entity.result.GiveBackForm;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.TakeBackPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakeBackModel extends BaseModel<TakeBackApi> {

    private TakeBackApi takeBackApi;
    private TakeBackPresenter presenter;
    /**
     * Static cache shared by all instances; the loops over it and its replacement run inside
     * synchronized blocks on the list itself, and loadForm only fills it from the server when it
     * is empty.
     */
    public final static List<CheckItem> CHECK_ITEMS = new ArrayList<>();

    public TakeBackModel(TakeBackPresenter presenter) {
        super(TakeBackApi.class);
        takeBackApi = NEW_BUILDER.build().create(TakeBackApi.class);
        this.presenter = presenter;
    }

    /**
     * 确认收车
     */
    public void takeBackCar(String orderId, final int state) {
        LogUtils.e("确认收车：orderId=" + orderId + "targetState==" + state + " masterId---->" + Me.info().id);
        // The current user's id is sent with the order id and target state; the final state
        // parameter is echoed to the presenter on success, so it knows which state was confirmed.
        takeBackApi.takeBack(Me.info().id, orderId, state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (presenter != null) {
                            presenter.onTakeBackSuccess(state);
                        }
                    }

                    @Override
                    protected void onErr(int errCode, String errMessage) {
                        if (presenter != null) {
                            presenter.onTakeBackFailed(errCode, errMessage);
                        }
                    }
                });
    }

    /**
     * 加载年检订单完成广告数据
     */
    public void loadOrderCompleteForm(String orderId) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("positionName", "审车完成");
        map.put("pageNum", 1);
        map.put("size", 10);
        takeBackApi.loadOrderCompleteForm(orderId, "审车完成", 1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        // Only replies of type OrderCompleteResponse reach the presenter; other
                        // successful replies are dropped without a callback.
                        if (response instanceof OrderCompleteResponse) {
                            OrderCompleteResponse orderResponse = (OrderCompleteResponse) response;
                            if (presenter != null) {
                                presenter.onLoadCompleteFormSuccess(orderResponse);
                            }
                        }
                    }

                    @Override
                    protected void onErr(String errCode, String errMessage) {
                        LogUtils.d("加载审车订单完成广告失败：" + errMessage);
                        if (presenter != null) {
                            presenter.onLoadCompleteFormFailed(errCode, errMessage);
                        }
                    }
                });
    }

    /**
     * 加载还车表单
     */
    public void loadForm(final String orderId, final int targetState) {
        // Observable.just(0) only starts the chain, so the cache check runs on the IO thread at
        // subscription time rather than on the caller's thread.
        Observable.just(0)
                .concatMap(new Function<Integer, Observable<BaseResponse<List<CheckItem>>>>() {
                    @Override
                    public Observable<BaseResponse<List<CheckItem>>> apply(@NonNull Integer integer) throws Exception {
                        // An empty cache triggers a server load of the check items; otherwise the
                        // cached items are reset and a reply with code -8888 is passed on, so the
                        // next step does not replace the cache.
                        if (CHECK_ITEMS.size() == 0) {
                            return takeBackApi.loadCheckItems();
                        }
                        BaseResponse<List<CheckItem>> baseResponse = new BaseResponse<>();
                        baseResponse.setCode(-8888); // 表示不再继续走loadCheckItems
                        synchronized (CHECK_ITEMS) {
                            for (CheckItem item : CHECK_ITEMS) {
                                item.reset();
                            }
                        }
                        return Observable.just(baseResponse);
                    }
                })
                .concatMap(new Function<BaseResponse<List<CheckItem>>, Observable<BaseResponse<GiveBackForm>>>() {
                    @Override
                    public Observable<BaseResponse<GiveBackForm>> apply(@NonNull BaseResponse<List<CheckItem>> listBaseResponse) throws Exception {
                        BaseResponse<GiveBackForm> baseResponse = new BaseResponse<>();
                        // Code -8888 means the cache was reused; code 0 replaces the whole cache
                        // with the loaded list; any other code is forwarded at once as the form
                        // reply, so no form request is made.
                        if (listBaseResponse.getCode() != -8888) {
                            if (listBaseResponse.getCode() == 0) {
                                synchronized (CHECK_ITEMS) {
                                    CHECK_ITEMS.clear();
                                    CHECK_ITEMS.addAll(listBaseResponse.getResult());
                                }
                            } else {
                                baseResponse.setCode(listBaseResponse.getCode());
                                baseResponse.setMsg(listBaseResponse.getMsg());
                                return Observable.just(baseResponse);
                            }
                        }
                        // targetState 1 loads the partial form and 2 the full form; any other
                        // value, for example 3, ends the chain with a reply of code -1281 instead
                        // of a request.
                        if (targetState == 1) {
                            return takeBackApi.loadPartForm(Me.info().id, orderId);
                        } else if (targetState == 2) {
                            return takeBackApi.loadAllForm(Me.info().id, orderId);
                        } else {
                            baseResponse.setCode(-1281);
                            baseResponse.setMsg("未知错误!");
                            return Observable.just(baseResponse);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GiveBackForm>() {

                    @Override
                    protected void onSuccess(BaseResponse<GiveBackForm> response) {
                        LogUtils.d("已还车数据：" + response.toString());
                        GiveBackForm giveBackForm = response.getResult();
                        // A null form result gives the presenter no callback at all.
                        if (giveBackForm != null) {
                            // The root item holds clones of the cached items, so marking items
                            // checked for this form never changes the shared cache.
                            CheckItem checkForm = new CheckItem();
                            List<CheckItem> list = new ArrayList<>();
                            synchronized (CHECK_ITEMS) {
                                for (CheckItem item : CHECK_ITEMS) {
                                    list.add(item.cloneItem());
                                }
                            }
                            checkForm.setChilds(list);
                            String other = response.getResult().getOther();
                            if (!TextUtils.isEmpty(other)) {
                                // Non-empty free text from the form's other field is set as the
                                // title of the item with id 99999.
                                checkForm.setTitleById("99999", other);
                            }
                            // removeNotTakeOver runs before the returned ids are checked, so only
                            // items still present after it can be marked.
                            checkForm.removeNotTakeOver();
                            if (giveBackForm.getReturnItems() != null) {
                                for (String targetId : giveBackForm.getReturnItems()) {
                                    checkForm.setChecked(targetId);
                                }
                            }
                            List<String> list1 = new ArrayList<>();
                            // Without document pictures the presenter gets an empty list instead
                            // of null; the mileage picture is passed on as the form holds it.
                            if (giveBackForm.getDocPictures() != null) {
                                list1 = giveBackForm.getDocPictures();
                            }
                            if (presenter != null) {
                                presenter.onLoadFormSuccess(checkForm, list1, giveBackForm.getMileagePic());
                            }
                        }
                    }

                    @Override
                    protected void onErr(int errCode, String errMessage) {
                        if (presenter != null) {
                            presenter.onLoadFormFailed(errCode, errMessage);
                        }
                    }
                });
    }

}
