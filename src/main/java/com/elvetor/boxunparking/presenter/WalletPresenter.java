/*
 * Serves two wallet screens with one WalletModel. The model is built with this presenter and
 * reports back through the on... methods. The constructor decides which view is set: WalletView
 * gets the wallet-info callbacks, and ChargeView gets the Alipay, WeChat Pay and balance-refresh
 * callbacks. Only one view is set per instance. Callbacks meant for the other view are dropped by
 * the null checks.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.http.response.RefreshPayResponse;
import com.elvetor.boxunparking.http.response.WXOrderResponse;
import com.elvetor.boxunparking.model.WalletModel;
import com.elvetor.boxunparking.model.entity.WalletInfo;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.view.ChargeView;
import com.elvetor.boxunparking.presenter.view.WalletView;

public class WalletPresenter extends BasePresenter {

    private WalletModel model;
    /**
     * Set only by the WalletView constructor. It stays null on a charge-screen presenter.
     */
    private WalletView walletView;
    /**
     * Set only by the ChargeView constructor. Every payment and balance callback checks it for
     * null.
     */
    private ChargeView chargeView;

    public WalletPresenter(Context ctx, WalletView view) {
        super(ctx);
        this.walletView = view;
        model = new WalletModel(this);
    }

    public WalletPresenter(Context ctx, ChargeView view) {
        super(ctx);
        this.chargeView = view;
        model = new WalletModel(this);
    }

    public void loadWallet() {
        model.loadWallet();
    }

    /**
     * The price string is forwarded unchanged. The result arrives at onGetAlipayInfoSuccess or
     * onGetAlipayInfoFailed.
     */
    public void getAlipayInfo(String price) {
        model.getAlipayInfo(price);
    }

    public void refreshBalance(){
        // The result reaches chargeView through onRefreshBalanceSuccess.
        model.refreshBalance();
    }

    public void onLoadWalletSuccess(WalletInfo walletInfo) {
        if (walletView != null) {
            walletView.onLoadWalletSuccess(walletInfo);
        }
    }

    public void onLoadWalletFailed(String code, String msg) {
        if (walletView != null) {
            walletView.onLoadWalletFailed(code, msg);
        }
    }

    public void onGetAlipayInfoSuccess(String alipayInfo) {
        if (chargeView != null) {
            chargeView.onGetAlipayInfoSuccess(alipayInfo);
        }
    }

    public void getWXPayInfo(String amount, String extra, String body) {
        // Reads the user id from Me.info() when called, so the Me singleton must already hold user
        // info. Otherwise the field access fails before the model is reached.
        model.getWXPayInfo(Me.info().id, amount, extra, body);
    }

    public void onGetAlipayInfoFailed(String code, String msg) {
        if (chargeView != null) {
            chargeView.onGetAlipayInfoFailed(code, msg);
        }
    }

    /**
     * The WXOrderResponse is passed to the charge view as received, with no checking here.
     */
    public void onGetWechatInfoSuccess(WXOrderResponse wxOrderResponse) {
        if (chargeView != null) {
            chargeView.onGetWechatInfoSuccess(wxOrderResponse);
        }
    }

    public void onGetWechatInfoFailed(String code, String msg) {
        if (chargeView != null) {
            chargeView.onGetWechatInfoFailed(code, msg);
        }
    }

    /**
     * This callback reaches only a presenter built with a ChargeView.
     */
    public void onRefreshBalanceSuccess(RefreshPayResponse response){
        if(chargeView != null){
            chargeView.onRefreshBalanceSuccess(response);
        }
    }
}
