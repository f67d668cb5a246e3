/*
 * Loads the vehicle hand-over form for an order and submits the taken state, passing results to
 * the presenter on the main thread. loadForm runs two requests in sequence. The first fetches the
 * check items only when the static CHECK_ITEMS cache is empty; otherwise it resets the cached
 * items and emits a local placeholder response. The second fetches the form. On success it copies
 * the cached items into a fresh tree, applies the form's "other" text and checked ids, and
 * collects three picture lists. CHECK_ITEMS is shared by every instance and guarded by locking on
 * the list itself.
 */
package com.elvetor.boxunparking.model;

import android.text.TextUtils;

import com.elvetor.boxunparking.http.BaseObserver;
import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.api.TakeOverApi;
import com.elvetor.boxunparking.model.entity.CheckItem;
import com.elvetor.boxunparking.model.entity.result.TakeOverForm;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.TakeOverPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 交车接口请求
 */
public class TakeOverModel extends BaseModel<TakeOverApi> {
    //所有选项的数据
    public static final List<CheckItem> CHECK_ITEMS = new ArrayList<>();
    /**
     * Built in the field initializer, which runs after the superclass constructor; every request
     * in this class goes through this instance.
     */
    private TakeOverApi takeOverApi = NEW_BUILDER.build().create(TakeOverApi.class);
    /**
     * May be null; every callback checks it before forwarding a result.
     */
    private TakeOverPresenter presenter;

    public TakeOverModel(TakeOverPresenter presenter) {
        super(TakeOverApi.class);
        this.presenter = presenter;
    }

    /**
     * 加载交车表单信息
     *
     * @param type 类型
     */
    public void loadForm(final String orderId, final int type) {
        // The dummy 0 only starts the chain, so the cache check and both requests run one after
        // another on the io scheduler set below.
        Observable.just(0)
                .concatMap(new Function<Integer, Observable<BaseResponse<List<CheckItem>>>>() {
                    @Override
                    public Observable<BaseResponse<List<CheckItem>>> apply(@NonNull Integer integer) throws Exception {
                        // Items are requested from the server only while the cache is empty,
                        // including when a previous load stored an empty list.
                        if (CHECK_ITEMS.size() == 0) {
                            return takeOverApi.loadCheckItems();
                        } else {
                            BaseResponse<List<CheckItem>> response = new BaseResponse<>();
                            // -8888 marks a response built locally from the cache, so the next
                            // step knows to skip replacing the cache and go straight to the form
                            // request.
                            response.setCode(-8888);
                            //已有缓存的选项时，重置所有选项的状态
                            synchronized (CHECK_ITEMS) {
                                for (CheckItem checkItem : CHECK_ITEMS) {
                                    checkItem.reset();
                                }
                            }
                            return Observable.just(response);
                        }
                    }
                })
                .concatMap(new Function<BaseResponse<List<CheckItem>>, Observable<BaseResponse<TakeOverForm>>>() {
                    @Override
                    public Observable<BaseResponse<TakeOverForm>> apply(@NonNull BaseResponse<List<CheckItem>> listBaseResponse)
                            throws Exception {
                        // Example: a server reply with code 0 refills the cache and continues.
                        // Code 500 is wrapped into a form response carrying that code and message,
                        // so no form request is made. -8888 falls through to the form request.
                        if (listBaseResponse.getCode() != -8888) {
                            //如果不是标识数据，并且请求数据错误，则直接传递错误数据
                            if (listBaseResponse.getCode() != 0) {
                                BaseResponse<TakeOverForm> response = new BaseResponse<>();
                                response.setCode(listBaseResponse.getCode());
                                response.setMsg(listBaseResponse.getMsg());
                                return Observable.just(response);
                            } else {
                                synchronized (CHECK_ITEMS) {
                                    // Clearing and refilling inside one lock keeps the copy in
                                    // onSuccess from seeing a half-filled list.
                                    CHECK_ITEMS.clear();
                                    CHECK_ITEMS.addAll(listBaseResponse.getResult());
                                }
                            }
                        }

                        // Me.info() is read here on the io thread when the chain runs, not when
                        // loadForm is called.
                        return takeOverApi.loadForm(Me.info().id, orderId, type);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TakeOverForm>() {
                    @Override
                    protected void onSuccess(BaseResponse<TakeOverForm> response) {
                        LogUtils.d("接车表单数据" + response.toString());
                        TakeOverForm form = response.getResult();
                        // A null result ends the callback and calls neither presenter method.
                        if (form == null) {
                            return;
                        }
                        //被勾选的数据 NonCheckItem
                        List<String> checkedIds = new ArrayList<>();
                        if (form.getNonItem() != null) {
                            checkedIds = form.getNonItem();
                        }
                        // The presenter receives this new root with the copied items as its
                        // children.
                        CheckItem checkRoot = new CheckItem();

                        //深拷贝
                        List<CheckItem> checkItems = new ArrayList<>();
                        synchronized (CHECK_ITEMS) {
                            for (CheckItem checkItem : CHECK_ITEMS) {
                                // The copy is taken under the same lock as the refill. The steps
                                // below then modify this copy rather than the static list.
                                checkItems.add(checkItem.cloneItem());
                            }
                        }
                        checkRoot.setChilds(checkItems);

                        //设置"其他"项的文字
                        String other = form.getOther();
                        if (!TextUtils.isEmpty(other)) {
                            // The item with id "99999" takes the server's text as its title. An
                            // empty or null text leaves its title as it was.
                            checkRoot.setTitleById("99999", other);
                        }

                        //根据返回的ID勾选数据
                        for (String nonItem : checkedIds) {
                            // Each returned id is checked in the tree. When the form has no such
                            // list, checkedIds stays empty and nothing is checked.
                            checkRoot.setChecked(nonItem);
                        }

                        //车辆照片
                        List<String> carPics = new ArrayList<>();
                        if (form != null && form.getCarPictures() != null) {
                            carPics = form.getCarPictures();
                        }
                        //证件照片
                        List<String> docPics = new ArrayList<>();
                        if (form != null && form.getDocPictures() != null) {
                            docPics = form.getDocPictures();
                        }

                        //里程照片
                        List<String> miliPics = new ArrayList<>();
                        if (form != null && form.getMileagePic() != null) {
                            miliPics = form.getMileagePic();
                        }

                        if (presenter != null) {
                            // The argument order is mileage pictures, then car pictures, then
                            // document pictures.
                            presenter.onLoadFormSuccess(checkRoot, miliPics, carPics, docPics);
                        }
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            // Failures reported by BaseObserver reach the presenter with their
                            // code and message.
                            presenter.onLoadFormFailed(code, msg);
                        }
                    }
                });
    }

    /**
     * 提交接车状态
     */
    public void takeOver(final String orderId) {
        LogUtils.d("用户Id=" + Me.info().id);
        LogUtils.d("订单Id=" + orderId);
        // Sends the TAKEN member state code for this order as the current user. The response body
        // is not read; only success or failure is reported.
        takeOverApi.takeOver(Me.info().id, orderId, CheckOrder.MemberState.TAKEN.code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        if (presenter != null) {
                            presenter.onTakeOverSuccess();
                        }
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onTakeOverFailed(code, msg);
                        }
                    }
                });
    }
}
