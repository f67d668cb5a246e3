/*
 * Fetches order progress data for a presenter: the list of progress steps, the arrival picture
 * URL, and the worker's GPS position, which is polled on a timer. Each request runs its network
 * call on the io scheduler and switches to the Android main thread before calling back, so
 * presenter callbacks run on the UI thread. A callback is skipped when the presenter is null. The
 * polling subscription is kept in a field so that onDestroy can stop it, while the one-shot
 * requests are not tracked.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.BaseObserver;
import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.api.OrderProgressApi;
import com.elvetor.boxunparking.model.entity.OrderGPS;
import com.elvetor.boxunparking.model.entity.OrderProgress;
import com.elvetor.boxunparking.presenter.OrderProgressPresenter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

//订单进度Model
public class OrderProgressModel extends BaseModel<OrderProgressApi> {

    /**
     * Receives every result. It may be null, in which case results are dropped.
     */
    private OrderProgressPresenter presenter;
    /**
     * Holds only the subscription from the most recent requestGPS call, and onDestroy disposes
     * that one.
     */
    private Disposable disposable;
    private OrderProgressApi orderProgressApi;

    public OrderProgressModel(Class<OrderProgressApi> orderProgressApiClass, OrderProgressPresenter presenter) {
        super(orderProgressApiClass);
        // The three request methods below all call this instance, which is built from the
        // inherited NEW_BUILDER.
        orderProgressApi = NEW_BUILDER.build().create(OrderProgressApi.class);
        this.presenter = presenter;
    }

    //轮询请求GPS信息
    public void requestGPS(final String orderId, final String worker) {
        // Flowable.interval waits one full period before its first tick. So the first position
        // request goes out 20 seconds after this call, then every 20 seconds until the
        // subscription is disposed. Each tick calls requestPosition, which starts its own
        // independent request with its own threading.
        disposable = Flowable.interval(20, TimeUnit.SECONDS)
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        // This runs only for its side effect, and the tick count is ignored.
                        requestPosition(orderId, worker);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<Long>() {
                    // The consumer is empty because subscribing is what starts the timer, and the
                    // ticks need no handling here.
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {

                    }
                });
    }

    //获取当前工人的GPS位置
    public void requestPosition(String orderId, String worker) {
        // Passes worker first and orderId second. Each call is a one-off, and its result reaches
        // the presenter through onLoadGPSSuccess or onLoadGPSFailed.
        orderProgressApi.requestGPS(worker, orderId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<OrderGPS>() {
                    @Override
                    protected void onSuccess(BaseResponse<OrderGPS> response) {
                        if (presenter != null) {
                            presenter.onLoadGPSSuccess(response.getResult());
                        }
                    }

                    @Override
                    public void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onLoadGPSFailed(code, msg);
                        }
                    }
                });
    }

    //获取订单进度
    public void requestProgress(String orderId) {
        // The result is a list of progress entries, handed over whole to onLoadProgressSuccess.
        orderProgressApi.requestProgress(orderId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<OrderProgress>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<OrderProgress>> response) {
                        if (presenter != null) {
                            presenter.onLoadProgressSuccess(response.getResult());
                        }
                    }

                    @Override
                    public void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onLoadProgressFailed(code, msg);
                        }
                    }
                });
    }

    //获取到站图片
    public void loadArrivePic(final String orderId) {
        // Unlike the other requests, a failure here is only logged, so the presenter hears only
        // about success.
        orderProgressApi.loadArrivePic(orderId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (presenter != null) {
                            presenter.onLoadArrivedPicSuccess(response.getResult());
                        }
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        // Logs the error code and message joined by "--".
                        LogUtils.e("获取到站片Url失败：" + code + "--" + msg);
                    }
                });
    }

    /**
     * Stops the GPS polling. Until this is called, the timer keeps firing position requests every
     * 20 seconds.
     */
    public void onDestroy() {
        if (disposable != null)
            disposable.dispose();
    }

}
