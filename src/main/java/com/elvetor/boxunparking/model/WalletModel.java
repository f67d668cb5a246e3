/*
 * Wraps four wallet requests for the current user: the balance, an Alipay charge string, a WeChat
 * pay order and a balance refresh. Each request runs on the io scheduler and delivers on the
 * Android main thread. Each forwards its result to the presenter only when the presenter is
 * non-null. Responses typed as the base BXResponse are checked against their expected subclass
 * before any field is read.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.BXObserver;
import com.elvetor.boxunparking.http.BXWXPayObserver;
import com.elvetor.boxunparking.http.response.BXResponse;
import com.elvetor.boxunparking.http.response.RefreshPayResponse;
import com.elvetor.boxunparking.http.response.WXOrderResponse;
import com.elvetor.boxunparking.http.response.WalletResponse;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.api.WalletApi;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.WalletPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class WalletModel extends BaseModel<WalletApi> {
    private WalletApi walletApi;
    private WalletPresenter presenter;

    public WalletModel(WalletPresenter presenter) {
        super(WalletApi.class);
        this.walletApi = NEW_BUILDER.build().create(WalletApi.class);
        this.presenter = presenter;
    }

    /**
     * Only the wallet amount is passed on. A success whose response is not a WalletResponse
     * becomes a failure with code "-1" and a fixed message.
     */
    public void loadWallet() {
        Observable<WalletResponse> wallet = walletApi.getWalletInfo(Me.info().id);
        wallet.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {

                    @Override
                    protected void onSuccess(BXResponse response) {
                        LogUtils.d("钱包信息：" + response.toString());
                        if (presenter != null) {
                            if (response instanceof WalletResponse) {
                                WalletResponse walletResponse = (WalletResponse) response;
                                presenter.onLoadWalletSuccess(walletResponse.getWalletAmount());
                            } else {
                                presenter.onLoadWalletFailed("-1", "数据结构异常");
                            }
                        }
                    }

                    @Override
                    protected void onErr(String errorCode, String errorMsg) {
                        if (presenter != null) {
                            presenter.onLoadWalletFailed(errorCode, errorMsg);
                        }
                    }
                });
    }


    /**
     * The charge amount string is sent as given, together with the current user's token and id. It
     * is not checked or formatted here.
     */
    public void getAlipayInfo(String chargeAmount) {
        Observable<BXResponse> alipayInfo = walletApi.getAlipayInfo(Me.info().token, Me.info().id, chargeAmount);
        alipayInfo.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse bxResponse) {
                        LogUtils.d("支付宝信息获取成功" + bxResponse.toString());
                        if (presenter != null) {
                            // On success, only the response's message field reaches the presenter.
                            presenter.onGetAlipayInfoSuccess(bxResponse.getMessage());
                        }
                    }

                    @Override
                    protected void onErr(String errorCode, String errorMsg) {
                        if (presenter != null) {
                            presenter.onGetAlipayInfoFailed(errorCode, errorMsg);
                        }
                    }
                });
    }

    /**
     * The user id is passed in by the caller here, while the other requests read it from
     * Me.info().
     */
    public void getWXPayInfo(String userId, String outTradeNo, String totalFee, String clientIp) {

        // Keys are the field names the API receives. For example, totalFee goes under "total_fee"
        // and clientIp under "spbill_create_ip"; a null argument still adds its key.
        Map<String, String> parms = new HashMap<>();
        parms.put("user_id", userId);
        parms.put("out_trade_no", outTradeNo);
        parms.put("total_fee", totalFee);
        parms.put("spbill_create_ip", clientIp);
        Observable<WXOrderResponse> wxOrderResponseObservable = walletApi.getWXPayInfo(parms);
        wxOrderResponseObservable.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXWXPayObserver() {
                    @Override
                    protected void onSuccess(WXOrderResponse response) {
                        LogUtils.e("微信支付信息获取成功：" + response.toString());
                        if (presenter != null) {
                            presenter.onGetWechatInfoSuccess(response);
                        }
                    }

                    @Override
                    protected void onErr(String errorCode, String errorMsg) {
                        if (presenter != null) {
                            presenter.onGetWechatInfoFailed(errorCode, errorMsg);
                        }
                    }
                });
    }

    public void refreshBalance() {
        // Requests a balance refresh for the current user by id alone, without the token the
        // Alipay request sends.
        Observable<RefreshPayResponse> refreshPayResponseObservable = walletApi.refreshBalance(Me.info().id);
        refreshPayResponseObservable.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse bxResponse) {
                        LogUtils.e("支付宝信息获取成功：" + bxResponse.toString());
                        if (presenter != null) {
                            // A success of any other response type reaches no presenter callback.
                            if (bxResponse instanceof RefreshPayResponse) {
                                RefreshPayResponse refreshPayResponse = (RefreshPayResponse) bxResponse;
                                presenter.onRefreshBalanceSuccess(refreshPayResponse);
                            }
                        }
                    }

                    // Errors from this request are not forwarded to the presenter, so it receives
                    // nothing when the refresh fails.
                    @Override
                    protected void onErr(String errorCode, String errorMsg) {
                    }
                });
    }
}
