/*
 * Loads the vehicle-type list into the shared AutoType.LIST and posts an OnAutoTypeEvent on the
 * default EventBus after each successful load. loadAutoType uses isRequesting to keep loads from
 * overlapping. It asks the server only while LIST is empty; otherwise it replays a copy of LIST
 * through the same success path. On error it schedules another attempt. All of this, including the
 * event post, runs on the RxJava IO scheduler.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.BaseObserver;
import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.api.AutoTypeApi;
import com.elvetor.boxunparking.model.entity.AutoType;
import com.elvetor.boxunparking.model.entity.event.OnAutoTypeEvent;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class AutoTypeModel extends BaseModel<AutoTypeApi> {

    /**
     * Created lazily by getModel, which is synchronized so two threads cannot both see null and
     * build two instances.
     */
    private static  AutoTypeModel model;

    /**
     * Set by the guard in loadAutoType and cleared in onSuccess or onErr; volatile so a clear made
     * on an IO thread is seen by the next caller.
     */
    private volatile boolean isRequesting = false;

    private AutoTypeApi autoTypeApi = NEW_BUILDER.build().create(AutoTypeApi.class);

    public static synchronized  AutoTypeModel getModel(){
        if (model==null){
            model = new AutoTypeModel();
        }
        return model;
    }

    public AutoTypeModel() {
        super(AutoTypeApi.class);
    }

    public void loadAutoType(){

        // Check and set happen under one lock, so of two concurrent calls only the first proceeds;
        // the second returns at once without waiting for a result.
        synchronized (this) {
            if(isRequesting)return;
            isRequesting = true;
        }
        Observable
                .just(1)
                .concatMap(new Function<Integer, Observable<BaseResponse<List<AutoType>>>>() {
                    @Override
                    public Observable<BaseResponse<List<AutoType>>> apply(@NonNull Integer integer) throws Exception {

                        BaseResponse<List<AutoType>> response = new BaseResponse<List<AutoType>>();
                        // Example: with 0 entries the server is queried. With 5 entries, those 5
                        // are copied into a code-0 response and re-added by onSuccess, which still
                        // posts the event but makes no network call.
                        if (AutoType.LIST.size()==0){
                            return autoTypeApi.loadAutoType();
                        }
                        else {
                            response.setCode(0);
                            // copy, since onSuccess clears LIST before refilling it
                            response.setResult(new ArrayList<>(AutoType.LIST));
                        }
                        return Observable.just(response);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<AutoType>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<AutoType>> listBaseResponse) {
                        // LIST is rewritten in place rather than replaced, so code holding the
                        // reference sees the new contents.
                        AutoType.LIST.clear();
                        AutoType.LIST.addAll(listBaseResponse.getResult());
                        isRequesting = false;
                        // Posted after isRequesting is cleared, so a subscriber can start another
                        // load straight away.
                        EventBus.getDefault().post(new OnAutoTypeEvent());
                        LogUtils.e("加载车辆类型成功:"+ new Gson().toJson(AutoType.LIST));
                    }

                    @Override
                    protected void onErr(int code, String des) {
                        // Retries after every error, 3 s later, so a lasting failure does not
                        // re-request in a tight loop.
                        isRequesting = false;
                        // The retry re-enters loadAutoType on an IO thread and passes the guard
                        // because isRequesting was cleared just before.
                        Schedulers.io().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                loadAutoType();
                            }
                        }, 3, TimeUnit.SECONDS);
                    }
                });

    }

}
