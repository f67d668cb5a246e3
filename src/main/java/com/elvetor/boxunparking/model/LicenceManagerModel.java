/*
 * Manages a user's licence plates: querying pages, adding, editing, deleting and switching which
 * plate is bound. Each of these is a request for the user id in Me.info(), sent through a service
 * built from NEW_BUILDER. Every request is subscribed on an io thread and observed on the main
 * thread, and results go to LicenceManagerPresenter when it is non-null. Query results are
 * reordered by sort so that bound plates come first. Successful add and bind calls also update the
 * cached bound plate and post OnUserStateChange on the default EventBus.
 */
package com.elvetor.boxunparking.model;

import android.text.TextUtils;

import com.elvetor.boxunparking.http.InspectBaseObserver;
import com.elvetor.boxunparking.http.response.InspectBaseResponse;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.api.LicenceManagerApi;
import com.elvetor.boxunparking.model.entity.Auto;
import com.elvetor.boxunparking.model.entity.event.OnUserStateChange;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.model.entity.singleton.ParkUser;
import com.elvetor.boxunparking.presenter.LicenceManagerPresenter;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LicenceManagerModel extends BaseModel<LicenceManagerApi> {

    /**
     * Nullable; every callback checks it before reporting. With no presenter, only the cache and
     * event side effects of add and bind still happen.
     */
    private LicenceManagerPresenter presenter;

    /**
     * Every request in this class goes through this instance, not the inherited api field.
     */
    private LicenceManagerApi licenceManagerApi = NEW_BUILDER.build().create(LicenceManagerApi.class);

    public LicenceManagerModel(Class<LicenceManagerApi> aClass, LicenceManagerPresenter presenter) {
        super(aClass);
        this.presenter = presenter;
    }

    /**
     * 查询车牌
     */
    public void queryLicences() {
        // The first query always asks for page 1; later pages come through loadMoreLicences.
        int page = 1;
        licenceManagerApi.query(Me.info().id, page)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InspectBaseObserver<List<Auto>>() {
                    @Override
                    protected void onSuccess(InspectBaseResponse<List<Auto>> response) {
                        if (presenter != null) {
                            List<Auto> autos = response.getResult();
                            // The list is reordered in place before the presenter sees it, so the
                            // server order is changed.
                            sort(autos);
                            presenter.onQueryLicenceSuccess(autos);
                        }
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onQueryLicenceFailed(code, msg);
                        }
                    }
                });
    }

    /**
     * 加载更多
     * @param page
     */
    public void loadMoreLicences(int page) {
        // Same query as queryLicences, but for the page the caller passes, and reported through
        // separate load-more callbacks.
        licenceManagerApi.query(Me.info().id, page)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InspectBaseObserver<List<Auto>>() {
                    @Override
                    protected void onSuccess(InspectBaseResponse<List<Auto>> response) {
                        if (presenter != null) {
                            List<Auto> autos = response.getResult();
                            // Each page is sorted on its own, so a bound plate on page 2 rises
                            // only within page 2.
                            sort(autos);
                            presenter.onLoadMoreLicenceSuccess(autos);
                        }
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        LogUtils.e("加载更多页失败");
                        if (presenter != null) {
                            presenter.onLoadMoreLicenceFailed(code, msg);
                        }
                    }
                });
    }

    /**
     * 添加车牌
     * @param licence
     */
    public void onAdd(final Auto licence) {
        // The raw Map accepts whatever the getters return, and null fields are sent as null
        // entries.
        Map map = new HashMap<>();
        map.put("userId", Me.info().id);
        map.put("carNumber", licence.getCarNumber());
        map.put("registDate", licence.getRegistDate());
        map.put("vehicleTypeId", licence.getVehicleTypeId());
        map.put("isTaxi", licence.getIsTaxi());
        map.put("contactPerson", licence.getContactPerson());
        map.put("phone", licence.getPhone());
        map.put("engineNum", licence.getEngineNum());
        map.put("enginePosition", licence.getEnginePosition());
        map.put("vehicletypeAttrId", licence.getVehicletypeAttrId());
        map.put("recognitionCode", licence.getRecognitionCode());

        // Logs the full request body as JSON, including the contact name and phone.
        LogUtils.e("添加车牌" + new Gson().toJson(map));

        licenceManagerApi.add(map)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InspectBaseObserver() {
                    @Override
                    protected void onSuccess(InspectBaseResponse response) {
                        // 缓存
                        {
                            // 将新添加的车牌设为绑定车牌
                            Me.info().update("clb_auto_check_user_bind_licence", licence.getCarNumber());
                            ParkUser.getUser().updateCache(ParkUser.LICENCE_BIND_INFO, licence.getCarNumber());
                            // OnUserStateChange carries no fields, so listeners learn only that
                            // the user state changed.
                            EventBus.getDefault().post(new OnUserStateChange());
                        }
                        if (presenter != null) {
                            // The presenter receives the Auto that was sent, not data from the
                            // response.
                            presenter.onSubmitSuccess(licence);
                        }
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null)
                            presenter.onSubmitFailed(String.valueOf(code), msg);
                    }
                });
    }

    /**
     * 切换绑定
     * @param boundIds
     * @param bindId
     * @param bindTypes
     */
    public void onSwitchBind(String boundIds, final String bindId, String bindTypes, final String bindLicence) {
        // Default case, with no existing bound plate: only bindId is sent, with the caller's
        // bindTypes.
        String postLicenceIds = bindId;
        String postBindTypes = bindTypes;
        // With a bound plate, both ids go in one request with types "0,1", matched by position, so
        // the old id gets 0 and the new one gets 1. The bindTypes argument is then ignored. For
        // example, boundIds "7" and bindId "9" send "7,9" and "0,1".
        if (!TextUtils.isEmpty(boundIds)) {
            postLicenceIds = boundIds + "," + bindId;
            postBindTypes = "0,1";
        }
        licenceManagerApi.bind(Me.info().id, postLicenceIds, postBindTypes)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InspectBaseObserver() {
                    @Override
                    protected void onSuccess(InspectBaseResponse response) {
                        // 绑定新的车牌
                        Me.info().update("clb_auto_check_user_bind_licence", bindLicence);
                        EventBus.getDefault().post(new OnUserStateChange());
                        // 刷新
                        if (presenter != null)
                            presenter.onLicenceSwitchSuccess(bindId, bindLicence);
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null)
                            presenter.onLicenceSwitchFailed(String.valueOf(code), msg);
                    }
                });
    }

    /**
     * 编辑
     * @param auto
     */
    public void onEdit(final Auto auto) {
        Map map = new HashMap<>();
        // Edit sends the record id and, unlike onAdd, no carNumber.
        map.put("id", auto.getId());
        map.put("userId", Me.info().id);
        // Keeps only the first ten characters of registDate. A non-empty value shorter than ten
        // throws StringIndexOutOfBoundsException before any request is made. When the value is
        // empty, the key is left out of the map.
        if (!TextUtils.isEmpty(auto.getRegistDate()))
            map.put("registDate", auto.getRegistDate().substring(0, 10));
        map.put("vehicleTypeId", auto.getVehicleTypeId());
        map.put("isTaxi", auto.getIsTaxi());
        map.put("contactPerson", auto.getContactPerson());
        map.put("phone", auto.getPhone());
        map.put("engineNum", auto.getEngineNum());
        map.put("enginePosition", auto.getEnginePosition());
        map.put("vehicletypeAttrId", auto.getVehicletypeAttrId());
        map.put("recognitionCode", auto.getRecognitionCode());
        LogUtils.e("编辑车牌:" + new Gson().toJson(map));

        licenceManagerApi.edit(map)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InspectBaseObserver() {
                    @Override
                    protected void onSuccess(InspectBaseResponse response) {
                        if (presenter != null)
                            presenter.onSubmitSuccess(auto);
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null)
                            presenter.onSubmitFailed(String.valueOf(code), msg);
                    }
                });
    }

    /**
     * 删除
     * @param id
     */
    public void onDel(final String id) {
        // Deletion needs both the owner's user id and the plate record id.
        licenceManagerApi.del(Me.info().id, id)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InspectBaseObserver() {
                    @Override
                    protected void onSuccess(InspectBaseResponse response) {
                        // 删除车牌
                        if (presenter != null)
                            presenter.onLicenceDelSuccess(id);
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null)
                            presenter.onLicenceDelFailed(String.valueOf(code), msg);
                    }
                });
    }

    /**
     * isBind=1置顶
     * @param autos
     */
    public static void sort(List<Auto> autos) {
        // autos must be non-null and modifiable. The comparator sorts in descending order of
        // isBind read as a number, so "1" comes before "0", and an empty or null value counts as
        // 0. Collections.sort is stable, so entries with equal isBind keep their server order.
        Collections.sort(autos, new Comparator<Auto>() {
            @Override
            public int compare(Auto o1, Auto o2) {
                int index1 = 0;
                if (!TextUtils.isEmpty(o1.getIsBind())) {
                    // A non-numeric isBind throws NumberFormatException and aborts the sort.
                    index1 = Integer.parseInt(o1.getIsBind());
                }
                int index2 = 0;
                if (!TextUtils.isEmpty(o2.getIsBind())) {
                    index2 = Integer.parseInt(o2.getIsBind());
                }
                // Example: o1 with isBind "1" and o2 with an empty one give index1 1 and index2 0,
                // so -1 puts o1 first.
                if (index1 > index2)
                    return -1;
                else if (index1 == index2)
                    return 0;
                else
                    return 1;
            }
        });
    }
}
