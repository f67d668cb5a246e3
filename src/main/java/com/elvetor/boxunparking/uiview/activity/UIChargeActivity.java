/*
 * Tops up the user's wallet by WeChat Pay or Alipay. onCharge checks the amount and asks
 * WalletPresenter for order data. Alipay order data is paid on a worker thread, and the raw result
 * comes back through handler to handleMsg. WeChat order data is sent as a PayReq, and the outcome
 * arrives as a PayMessageEvent over EventBus, which is registered in onCreate and unregistered in
 * onDestroy. A successful payment refreshes the balance, sets RESULT_OK and shows an alert that
 * closes the screen; a failure brings the charge button back.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.callback.WindowLayoutListener;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.http.response.RefreshPayResponse;
import com.elvetor.boxunparking.http.response.WXOrderResponse;
import com.elvetor.boxunparking.model.entity.AliPayResult;
import com.elvetor.boxunparking.model.entity.event.PayMessageEvent;
import com.elvetor.boxunparking.presenter.WalletPresenter;
import com.elvetor.boxunparking.presenter.view.ChargeView;
import com.elvetor.boxunparking.view.custom.WindowLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UIChargeActivity extends BaseActivity implements ChargeView, View.OnClickListener, WindowLayoutListener,RadioGroup.OnCheckedChangeListener {
    /**
     * Intent extra key that carries the current balance text from the caller.
     */
    public static final String AMOUNT = "wallet_amount";
    /**
     * 1 means WeChat Pay and 2 means Alipay; onCheckedChanged keeps it in step with the radio
     * group.
     */
    private int payMode = 1;//默认微信支付
    /**
     * Message.what value for the Alipay result posted from the pay thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    private TextView tv_title;

    private EditText amountInput;
    private TextView balanceView;
    private RadioGroup modeMenus;
    private RadioButton wechatMode;
    private Button chargeBtn;
    private AVLoadingIndicatorView loading;
    private WindowLayout mainView;
    private WalletPresenter presenter;
    /**
     * Replaced in onCreate by the AMOUNT extra, which is null when the caller sent none.
     */
    private String walletAmount = "0.00";//用户余额
    private IWXAPI mWxapi;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slideTransition = new Slide();
            slideTransition.setSlideEdge(Gravity.RIGHT);
            slideTransition.setDuration(200);
            getWindow().setEnterTransition(slideTransition);
            Slide slideReturn = new Slide();
            slideReturn.setMode(Slide.MODE_OUT);
            slideReturn.setSlideEdge(Gravity.LEFT);
            slideReturn.setDuration(200);
            getWindow().setReturnTransition(slideReturn);
        }
        setContentView(R.layout.activity_ui_charge);
        walletAmount = getIntent().getStringExtra(AMOUNT);
        mWxapi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", false);
        // Registered before any payment can start, so a WeChat PayMessageEvent is never missed
        // while the screen exists.
        EventBus.getDefault().register(this);
        initUI();
    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.wallet_charge_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        mainView = (WindowLayout) findViewById(R.id.drawer_layout);
        mainView.addWindowLayoutListener(this);
        findViewById(R.id.charge_link).setOnClickListener(this);
        //输入金额
        amountInput = (EditText) findViewById(R.id.amount_input);
        //余额展示
        balanceView = (TextView) findViewById(R.id.balance_view);
        balanceView.setText(walletAmount);
        //选择支付方式
        modeMenus = (RadioGroup) findViewById(R.id.pay_type_menus);
        // The listener is set before wechatMode is checked, so that check also runs
        // onCheckedChanged and sets payMode to 1.
        modeMenus.setOnCheckedChangeListener(this);
        wechatMode = (RadioButton)findViewById(R.id.wechat_pay);
        wechatMode.setChecked(true);
        //充值
        loading = (AVLoadingIndicatorView) findViewById(R.id.loading_view);
        loading.setIndicator("BallBeatIndicator");
        loading.setIndicatorColor(getResources().getColor(R.color.red));
        // The spinner stays hidden until a charge is sent; showLoading swaps it in for the button.
        loading.hide();
        presenter = new WalletPresenter(this,this);
        chargeBtn = (Button) findViewById(R.id.charge_link);
        chargeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_app_return:
                finish();
                break;
            case R.id.charge_link:
                onCharge();
                break;
        }
    }

    /**
     * Rejects empty input and amounts of zero or less with an alert. On success it requests order
     * data for the chosen mode and then switches the button to the spinner.
     */
    protected void onCharge() {
        if(TextUtils.isEmpty(amountInput.getText())) {
            alert("请输入充值金额!", null);
            return;
        }
        double chargeAmount;
        try {
            chargeAmount = Double.valueOf(amountInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            alert("请输入有效的充值金额!", null);
            return;
        }
        if (chargeAmount <= 0) {
            alert("充值金额必须大于零!", null);
            return;
        }
        String amount = amountInput.getText().toString();
        if(payMode==1){//微信支付
            if(mWxapi==null) {
                alert("微信初始化异常!", null);
                return;
            }
            if(!mWxapi.isWXAppInstalled()) {
                alert("请先安装微信应用程序!", null);
                return;
            }
            // The current time in milliseconds is sent as the first argument, together with the
            // device's Wi-Fi address without the leading slash.
            presenter.getWXPayInfo(String.valueOf(System.currentTimeMillis()),amount,getLocalIpAddress().replace("/",""));//充值，增加余额
        }else  if(payMode==2){//AliPay
            presenter.getAlipayInfo(amount);
        }
        showLoading();
    }

    /**
     * The new balance arrives in onRefreshBalanceSuccess, which writes it into balanceView.
     */
    protected void refreshBalance() {
        presenter.refreshBalance();
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            // Handles the raw result string that the pay thread in onGetAlipayInfoSuccess sends
            // through handler.
            case SDK_PAY_FLAG: {//AliPay
                showAliResult(msg.obj);
                break;
            }
            default:
                break;
        }
    }

    private void showAliResult(Object obj) {
        // A missing result counts as a failure: the button comes back and an alert is shown.
        if(obj==null){
            hideLoading(false,"数据异常！");
            return;
        }
        AliPayResult payResult = new AliPayResult(obj.toString());
        // 支付宝返回此次支付结果及加签
        payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为“9000”则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {//充值成功
            refreshBalance();
            hideLoading(true, "支付成功");
            // RESULT_OK tells the calling screen that the balance has changed.
            setResult(Activity.RESULT_OK);
        } else if(TextUtils.equals(resultStatus, "8000")){
            //正在支付中
            hideLoading(true, "支付结果确认中");
        }else {
            // 其他值判断为支付失败，包括用户主动取消支付，或者系统返回的错误
            hideLoading(false, null);
            // Reached for every other status. hideLoading(false, null) shows no alert, so this
            // toast is the only failure notice.
            Toast toast = Toast.makeText(this, "订单未支付成功!", Toast.LENGTH_LONG);
                toast.show();
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Hiding the button while a payment is in progress blocks a second charge from being sent.
     */
    private void showLoading(){
        if(chargeBtn!=null) {
            chargeBtn.setVisibility(View.INVISIBLE);
        }
        if(loading!=null) {
            loading.setVisibility(View.VISIBLE);
            loading.show();
        }
    }

    /**
     * Hides the spinner in both cases. On failure the button comes back, and an alert appears only
     * if there is a message. On success the alert's click calls onBackPressed, which leaves the
     * screen.
     */
    protected  void hideLoading(boolean success,String message) {
        if(!success) {
            if(chargeBtn!=null) {
                chargeBtn.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(message)) {
                alert(message,null);
            }
        }
        if(loading!=null) {
            loading.setVisibility(View.INVISIBLE);
            loading.hide();
        }
        if(success) {
            alert(message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        }
    }

    private final String getLocalIpAddress() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        try {
            return InetAddress.getByName(String.format("%d.%d.%d.%d", (ipAddress & 0xff),
                    (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff),
                    (ipAddress >> 24 & 0xff))).toString();
        } catch (UnknownHostException ex) {
            ex.printStackTrace();
        }
        // Used when the address cannot be parsed; it has no slash, so the caller's replace leaves
        // it unchanged.
        return "127.0.0.1";
    }
    private void hideSoft() {
        if (amountInput != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(amountInput.getApplicationWindowToken(), 0);
        }
    }
    @Override
    public void onInterceptTouch(MotionEvent ev) {
        // Any touch-down that WindowLayout passes in closes the keyboard of the amount field.
        if(ev.getAction()==MotionEvent.ACTION_DOWN){
            hideSoft();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Any other button id leaves payMode unchanged.
        if(i==R.id.wechat_pay){
            payMode = 1;
        }else if(i==R.id.ali_pay){
            payMode = 2;
        }
    }

    @Override
    public void onGetAlipayInfoSuccess(final String payInfo) {
        // PayTask.pay runs on a new thread, and its result string goes back through handler so
        // that showAliResult runs from handleMsg.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PayTask aliPay = new PayTask(UIChargeActivity.this);
                boolean payed = true;
                              String result = aliPay.pay(payInfo, payed);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(runnable);
        payThread.start();

    }

    @Override
    public void onGetAlipayInfoFailed(String errorCode, String msg) {
        hideLoading(false,msg);
    }

    @Override
    public void onGetWechatInfoSuccess(WXOrderResponse result) {
        // Builds the request from the server's order fields and a fixed package value. The spinner
        // keeps running until onMessageEvent receives the outcome, unless WeChat cannot be opened.
        PayReq req = new PayReq();
        req.appId = result.getAppid();
        req.partnerId = result.getPartnerid();
        req.prepayId = result.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = result.getNoncestr();
        req.timeStamp = result.getTimestamp();
        req.sign = result.getSign();
        if (!mWxapi.sendReq(req)) {
            hideLoading(false, "微信支付请求失败!");
        }
    }

    @Override
    public void onGetWechatInfoFailed(String errorCode, String msg) {
        hideLoading(false,msg);
    }


    @Override
    public void onRefreshBalanceSuccess(RefreshPayResponse result) {
        balanceView.setText(result.getAmount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayMessageEvent event){
        // Any nonzero request code is a failure: the button comes back and no message is shown.
        if(event.getRequestCode()!=0) {
            hideLoading(false,null);
            return;
        }
        refreshBalance();
        hideLoading(true, "微信充值成功！");
        setResult(Activity.RESULT_OK);
    }
    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no events reach the screen after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
