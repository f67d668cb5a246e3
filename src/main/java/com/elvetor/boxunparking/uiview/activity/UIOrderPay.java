/*
 * Runs payment for an order passed in the launching Intent, using the wallet, Alipay or WeChat
 * according to an integer mode, while showing only a loading animation. onCreate checks the extras
 * and asks OrderPayPresenter to start payment. The presenter answers through getPayOrderSuccess or
 * getPayOrderFailed, and the success path routes by type to immediate completion, a background
 * Alipay call or a WeChat SDK request. Every outcome ends in onPaySuccess or onPayFailed, which
 * set the activity result and finish. WeChat results arrive as EventBus events matched on
 * prepayId, and Alipay results return to the main thread through IHandler.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alipay.sdk.app.PayTask;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.MyApplication;
import com.elvetor.boxunparking.model.entity.AliPayResult;
import com.elvetor.boxunparking.model.entity.event.OnWechatPayEvent;
import com.elvetor.boxunparking.model.entity.result.PayInfo;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;
import com.elvetor.boxunparking.presenter.OrderPayPresenter;
import com.elvetor.boxunparking.presenter.view.OrderPayView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UIOrderPay extends Activity implements OrderPayView{
    /**
     * Intent extra keys shared with callers; ORDER is read on launch and written back, with the
     * paid order, into the RESULT_OK data.
     */
    public static final String ORDER = "pre_pay_order";
    public static final String PAY_MODE = "order_pay_mode";
    public static final String PAY_ERR = "order_pay_err";
    public static final String COUPON_CODES = "coupon_codes";
    public static final String TOKEN_CODE = "pay_token_code";

    private CheckOrder order;
    private String couponCodes;
    /**
     * Stays -1 when the extra is absent, which makes onCreate finish; 0 selects wallet payment and
     * also requires tokenCode.
     */
    private int mode = -1;//支付方式
    private String tokenCode;//token
    //loading动画view
    private AVLoadingIndicatorView loading;
    private OrderPayPresenter presenter;
    /**
     * Reused by onPaySuccess as the RESULT_OK data; failures build a fresh Intent instead.
     */
    private Intent result = new Intent();
    /**
     * 支付宝支付结果消息
     */
    public final static int HANDLE_ALIPAY_RESULT = 1;
    private IHandler handler;
    /**
     * Set from the presenter's pay info just before the WeChat request and compared against each
     * incoming WeChat event.
     */
    private String prepayId = null;

    /**
     * Marks that the WeChat app was launched, so the next onResume closes this screen.
     */
    private boolean isRequestingWeChat = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the early finish() checks; onDestroy unregisters on every path.
        EventBus.getDefault().register(this);
        order = (CheckOrder) getIntent().getSerializableExtra(ORDER);
        couponCodes = getIntent().getStringExtra(COUPON_CODES);
        mode = getIntent().getIntExtra(PAY_MODE,-1);
        tokenCode = getIntent().getStringExtra(TOKEN_CODE);
        if(mode == 0 && TextUtils.isEmpty(tokenCode)){
            //钱包支付未获得token
            finish();
            return;
        }
        if(order==null || mode ==-1) {
            finish();
            return;
        }
        setContentView(R.layout.ui_order_pay);
        loading = (AVLoadingIndicatorView) findViewById(R.id.loading_view);
        loading.setIndicator("BallBeatIndicator");
        loading.setIndicatorColor(getResources().getColor(R.color.white));
        loading.show();
        presenter = new OrderPayPresenter(this,this);
        if(mode == 0){
            // An UNPAID order is paid in full with the coupon codes; otherwise, when payStatus is
            // 1, the order is paid without coupons.
            if(order.getStatus() == CheckOrder.MemberState.UNPAID.code){
                presenter.payFullByWallet(order.getId(),tokenCode,couponCodes);
            }else if(order.getPayStatus() == 1){
                presenter.payOrderByWallet(order.getId(),tokenCode);
            }
        }else{
            if(order.getStatus() == CheckOrder.MemberState.UNPAID.code){
                presenter.payFullOrder(order.getId(),mode,couponCodes);
            }else if(order.getPayStatus() == 1){
                presenter.payOrder(order.getId(),mode);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from WeChat finishes without calling setResult, so unless an event already
        // reported success or failure, the caller gets Android's default RESULT_CANCELED with no
        // data.
        if (isRequestingWeChat) {
            this.isRequestingWeChat = false;
            this.finish();
        }
    }

    @Override
    public void getPayOrderSuccess(int type, PayInfo payInfo) {
        // type 0 means the wallet already paid, 1 carries an Alipay order string and 2 carries
        // WeChat request fields.
        if(type==0){
            //钱包支付成功
            onPaySuccess();
        }else if(type==1){
            //支付宝
            callAliPay(payInfo);
        }else if(type==2){
            //调用微信支付
            callWechatPay(payInfo);
        }
    }

    @Override
    public void getPayOrderFailed(int errorCode, String errMessage) {
        onPayFailed(errMessage);
    }

    private final void onPaySuccess(){
        // The returned order is marked PAID here so the caller can update its copy without
        // re-querying.
        order.setStatus(CheckOrder.MemberState.PAID.code);
        result.putExtra(ORDER,order);
        setResult(Activity.RESULT_OK,result);
        finish();
    }

    private final void onPayFailed(String msg){
        Intent i = new Intent();
        i.putExtra(PAY_ERR,msg);
        setResult(Activity.RESULT_CANCELED,i);
        finish();
    }

    private final void callWechatPay(PayInfo payInfo){
        // Skips the request if the screen is already closing, since its result could no longer be
        // delivered.
        if(isFinishing())return;
        //调用微信支付
        if(TextUtils.isEmpty(payInfo.getPrepayid())){
            onPayFailed("数据异常，没有预支付编号");
            return;
        }
        prepayId = payInfo.getPrepayid();
        PayReq req = new PayReq();
        req.appId = payInfo.getAppid();
        req.partnerId = payInfo.getPartnerid();
        req.prepayId = prepayId;
        req.packageValue = payInfo.getWxPackage();
        req.nonceStr = payInfo.getNoncestr();
        req.timeStamp = payInfo.getTimestamp();
        req.sign = payInfo.getSign();
        MyApplication.getInstance();
        // sendReq returning false fails at once; true only means the request was handed to WeChat,
        // and the real outcome comes later through onWechatPayResp.
        if (!MyApplication.weiXinAPI.sendReq(req)) {
            onPayFailed("微信支付失败!");
            return;
        }
        // Set only after a successful hand-off, so a failed send never triggers the onResume
        // finish.
        isRequestingWeChat = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatPayResp(OnWechatPayEvent event){
        // prepayId is null until callWechatPay runs, so before then only an event with a null id
        // would match.
        if(TextUtils.equals(prepayId,event.getPrePayId())){
            switch (event.getResultCode()){
                case 0:
                    onPaySuccess();
                    break;
                case -2:
                    onPayFailed("支付取消!");
                    break;
                case -3:
                    onPayFailed("微信支付失败!");
                    break;
                default:
                    onPayFailed("未知错误!");
                    break;
            }
        }
    }

    private final void callAliPay(final PayInfo payInfo){
        if(isFinishing())return;

        if(TextUtils.isEmpty(payInfo.getOrderStr())){
            onPayFailed("获取支付信息异常!");
            return;
        }
        if(handler == null){
            handler = new IHandler(this);
        }
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until Alipay returns, so it runs on a new thread and hands
                // its result string to the main thread through the handler.
                String result = new PayTask(UIOrderPay.this).pay(payInfo.getOrderStr(),true);
                Message msg = handler.obtainMessage();
                msg.what = HANDLE_ALIPAY_RESULT;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        new Thread(authRunnable).start();
    }

    private final void onAliPayResult(String result){
        AliPayResult aliPayResult = new AliPayResult(result);
        String resultStatus = aliPayResult.getResultStatus();
        // Both "9000" and "8000" count as success; any other status fails with the memo text from
        // AliPayResult.
        if(TextUtils.equals(resultStatus,"9000")){
            onPaySuccess();
        } else if (TextUtils.equals(resultStatus, "8000")) {
            onPaySuccess();
        } else {
            onPayFailed(aliPayResult.getMemo());
        }
    }

    public void handleMsg(Message msg) {
        switch (msg.what) {
            case HANDLE_ALIPAY_RESULT: {
                // A null result string is ignored, leaving the screen open.
                if (msg.obj != null)
                    onAliPayResult(msg.obj.toString());
            }
            break;
        }
    }

    @Override
    public void finish() {
        // Clearing the handler here drops any Alipay result still queued, so it cannot set a
        // second result after finish.
        super.finish();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);// 移除所有回调、消息
            handler.onDestroy();
            handler = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Repeats the handler cleanup for the case where the activity is destroyed without
        // finish() having run.
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);// 移除所有回调、消息
            handler.onDestroy();
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, including Back, is consumed, so the user cannot leave while a payment is in
        // progress.
        return true;// 不做响应
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * activity alive.
     */
    public static class IHandler extends Handler {
        private WeakReference<UIOrderPay> ui;

        IHandler(UIOrderPay ui) {
            this.ui = new WeakReference<>(ui);
        }

        @Override
        public void handleMessage(Message msg) {
            if (ui != null && ui.get() != null) {
                ui.get().handleMsg(msg);
            }
        }

        /**
         * After this call handleMessage becomes a no-op because ui is null.
         */
        public void onDestroy() {
            if (ui != null) {
                ui.clear();
                ui = null;
            }
        }
    }

}
