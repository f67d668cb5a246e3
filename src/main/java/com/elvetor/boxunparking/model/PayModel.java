/*
 * Builds a parameter map for an inspection order, sends it to one of four PayApi calls and reports
 * the result to the OrderPayPresenter. Wallet payments go through walletPay, which passes WALLET
 * and a null PayInfo on success. Channel payments go through channelPay, which passes the caller's
 * type and the PayInfo from the reply. Both run the request on the io scheduler and call the
 * presenter on the main thread, and they skip the call when presenter is null.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.BaseObserver;
import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.model.api.PayApi;
import com.elvetor.boxunparking.model.entity.result.PayInfo;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.OrderPayPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays an inspection order: the whole order while it is unpaid (prePay), or the rest of an order
 * that still owes (payOrder). Type 0 pays from the wallet with the token from the pay password
 * check, 1 asks for an Alipay order string, 2 for a WeChat prepay order.
 */
public class PayModel extends BaseModel<PayApi> {
    /**
     * This value is also sent as payType, so wallet requests carry 0 in the map and in the success
     * callback.
     */
    public static final int WALLET = 0;
    private OrderPayPresenter presenter;

    public PayModel(OrderPayPresenter presenter) {
        super(PayApi.class);
        this.presenter = presenter;
    }

    /**
     * Example: payFullByWallet("A1", "t", null) sends {userId, orderId "A1", payType 0, token "t"}
     * to prePayByWallet. There is no couponCodes key, because the codes were null.
     */
    public void payFullByWallet(String orderId, String token, String couponCodes) {
        Map<String, Object> params = params(orderId, WALLET, couponCodes);
        params.put("token", token);
        walletPay(api.prePayByWallet(params));
    }

    @Deprecated
    public void payOrderByWallet(String orderId, String token) {
        Map<String, Object> params = params(orderId, WALLET, null);
        params.put("token", token);
        walletPay(api.payOrderByWallet(params));
    }

    /**
     * type goes into payType and is echoed back to onGetPayOrderSuccess, so the presenter knows
     * which channel the returned PayInfo belongs to.
     */
    public void payFullOrder(String orderId, int type, String couponCodes) {
        channelPay(type, api.prePay(params(orderId, type, couponCodes)));
    }

    @Deprecated
    public void payOrder(String orderId, int type) {
        channelPay(type, api.payOrder(params(orderId, type, null)));
    }

    private Map<String, Object> params(String orderId, int type, String couponCodes) {
        Map<String, Object> params = new HashMap<>();
        // The user id is read from Me at call time, so each request carries whichever id Me holds
        // at that moment.
        params.put("userId", Me.info().id);
        params.put("orderId", orderId);
        params.put("payType", type);
        // A null couponCodes leaves the key out of the map rather than sending a null value.
        if (couponCodes != null) {
            params.put("couponCodes", couponCodes);
        }
        return params;
    }

    private void walletPay(Observable<BaseResponse<String>> call) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        // A wallet reply carries no PayInfo for the presenter, so null is passed
                        // together with WALLET.
                        if (presenter != null) presenter.onGetPayOrderSuccess(WALLET, null);
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) presenter.onGetPayOrderFailed(code, msg);
                    }
                });
    }

    /**
     * The observer captures type and echoes it back on success, so the presenter sees the channel
     * the caller asked for.
     */
    private void channelPay(final int type, Observable<BaseResponse<PayInfo>> call) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PayInfo>() {
                    @Override
                    protected void onSuccess(BaseResponse<PayInfo> response) {
                        if (presenter != null) presenter.onGetPayOrderSuccess(type, response.getResult());
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) presenter.onGetPayOrderFailed(code, msg);
                    }
                });
    }
}
