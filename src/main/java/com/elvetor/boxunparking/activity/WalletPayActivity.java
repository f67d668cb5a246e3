/*
 * Lets a signed-in user top up a wallet by Alipay or WeChat Pay and then shows the updated
 * balance. A click on the pay row reads the typed amount and, depending on which check icon is
 * selected, either posts to the Alipay order endpoint and runs PayTask on a worker thread whose
 * result returns through mHandler, or posts JSON to the WeChat endpoint and hands the returned
 * fields to the WeChat app. Both paths end in getPayBalance, reached from mHandler for Alipay or
 * from a PayMessageEvent on EventBus for WeChat, and that call swaps the form for the result
 * panel. The isRequestCharge flag is shared by all these callbacks and blocks a second top-up
 * while one is in flight.
 */
package com.elvetor.boxunparking.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.entity.AliPayResult;
import com.elvetor.boxunparking.model.PayBalanceModel;
import com.elvetor.boxunparking.model.PayModel;
import com.elvetor.boxunparking.http.response.WXOrderResponse;
import com.elvetor.boxunparking.model.entity.event.PayMessageEvent;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.JsonObjectUtils;
import com.elvetor.boxunparking.utils.MD5;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletPayActivity extends BaseActivity {

    /**
     * Message.what the Alipay worker thread uses to hand the raw PayTask result string to
     * mHandler.
     */
    private final static int SDK_PAY_FLAG = 1;
    /**
     * Handled in mHandler by toasting msg.obj as a check result.
     */
    private static final int SDK_CHECK_FLAG = 2;

    @Bind(R.id.wallet_pay_back)
    ImageView wallet_pay_back;
    @Bind(R.id.ll_pay)
    LinearLayout ll_pay;
    @Bind(R.id.ll_zhifubao)
    LinearLayout ll_zhifubao;
    @Bind(R.id.ll_wechat)
    LinearLayout ll_wechat;
    @Bind(R.id.et_pay_money)
    EditText et_pay_money;
    @Bind(R.id.iv_wechat_check)
    ImageView iv_wechat_check;
    @Bind(R.id.iv_zhifubao_check)
    ImageView iv_zhifubao_check;

    @Bind(R.id.ll_pay_content)
    LinearLayout ll_pay_content;
    @Bind(R.id.ll_pay_result)
    LinearLayout ll_pay_result;
    @Bind(R.id.ll_pay_complete)
    LinearLayout ll_pay_complete;
    @Bind(R.id.tv_pay_money)
    TextView tv_pay_money;
    @Bind(R.id.tv_pay_money_gify)
    TextView tv_pay_money_gify;

    /**
     * Read once in onCreate and used by getPayBalance when it is called from mHandler or
     * onMessageEvent; the pay click reads the preferences again on its own.
     */
    private String userId;
    /**
     * Created before the layout is set, and checked for null in the WeChat response callback
     * before any SDK call.
     */
    private IWXAPI mWxapi;
    /**
     * Set true when a charge request is sent and cleared on request errors, server errors, WeChat
     * being unavailable, any Alipay result, a non-zero event code, or at the start of
     * getPayBalance; while it is true the pay row only shows a toast.
     */
    private boolean isRequestCharge = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument false is passed straight to the WeChat factory along with the app id
        // from ConstantUtil.
        mWxapi = WXAPIFactory.createWXAPI(this, ConstantUtil.WEIXIN_APP_ID, false);
        setContentView(R.layout.activity_pay);
        getSupportActionBar().hide();
        ButterKnife.bind(this);
        //注册eventbus
        EventBus.getDefault().register(this);

        // Falls back to an empty string when no login is stored, and getPayBalance then posts that
        // empty id.
        userId = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
        // Alipay is the default; the selected state, not the drawable, decides which payment path
        // onClick takes.
        iv_zhifubao_check.setSelected(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to, and keeping a reference to, a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        dismissProgressDialog();
    }

    /**
     * Time of the last accepted click; it starts at 0, so the first click always passes.
     */
    private long localTime;

    @OnClick({R.id.wallet_pay_back, R.id.ll_zhifubao, R.id.ll_wechat, R.id.ll_pay, R.id.ll_pay_complete})
    public void onClick(View v) {
        // Any click within 1000 ms of the last accepted one is ignored entirely. Example: a click
        // at t=5000 is accepted, a click at 5600 is dropped (600 < 1000) and localTime stays 5000,
        // and a click at 6100 is accepted.
        if (System.currentTimeMillis() - localTime >= 1000) {
            switch (v.getId()) {
                case R.id.wallet_pay_back:
                    // Result code 100 is returned to the caller on both exits, back and
                    // completion.
                    setResult(100);
                    finish();
                    break;
                case R.id.ll_zhifubao:
                    // Drawables and selected states are switched together so exactly one method is
                    // ever selected.
                    iv_zhifubao_check.setImageDrawable(UIUtils.getDrawable(R.mipmap.zhifubao_pay_submit));
                    iv_wechat_check.setImageDrawable(UIUtils.getDrawable(R.mipmap.wechat_pay_unsubmit));
                    iv_wechat_check.setSelected(false);
                    iv_zhifubao_check.setSelected(true);
                    break;
                case R.id.ll_wechat:
                    iv_zhifubao_check.setImageDrawable(UIUtils.getDrawable(R.mipmap.zhifubao_pay_unsubmit));
                    iv_wechat_check.setImageDrawable(UIUtils.getDrawable(R.mipmap.wechat_pay_submit));
                    iv_wechat_check.setSelected(true);
                    iv_zhifubao_check.setSelected(false);
                    break;
                case R.id.ll_pay:
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Blocks a new charge while a previous one has not yet reached any of the
                    // clearing points.
                    if (isRequestCharge) {
                        UIUtils.showToastSafe("操作太频繁，请稍后再试!");
                        break;
                    }
                    String payMoney = et_pay_money.getText().toString().trim();
                    // The text is trimmed first, so input that is only spaces counts as empty.
                    if (TextUtils.isEmpty(payMoney)) {
                        UIUtils.showToastSafe("金额为空,请先输入金额..");
                        break;
                    } else {
                        if (iv_zhifubao_check.isSelected()) {
                            String userID = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
                            String token = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.Token, "");
                            // The parsed value is used only for the sign and zero checks; the
                            // trimmed text itself is what gets sent. Example: "0.00" parses to 0
                            // and hits the zero toast, while "-5" hits the negative toast.
                            float Icount;
                            try {
                                Icount = Float.parseFloat(payMoney);
                            } catch (NumberFormatException e) {
                                UIUtils.showToastSafe("金额格式错误,请重新输入");
                                break;
                            }
                            if (Icount < 0) {
                                UIUtils.showToastSafe("充值金额不能小于0");
                                break;
                            } else if (Icount == 0) {
                                UIUtils.showToastSafe("充值金额不能为0");
                                break;
                            }
                            // Both the user id and the token are required; if either is missing
                            // the user is sent to login and no request is made.
                            if (!TextUtils.isEmpty(userID) && !TextUtils.isEmpty(token)) {
                                //调用支付宝支付
                                getPayInfo(payMoney, userID, token);
                            } else {
                                UIUtils.showToastSafe("登录信息错误,请重新登录...");
                                startActivity(new Intent(WalletPayActivity.this, LoginActivity.class));

                            }
                        } else if (iv_wechat_check.isSelected()) {
                            //调用微信支付的相关
                            String out_trade_no = String.valueOf(genTimeStamp());
                            // The WeChat path sends the typed text without the sign and zero
                            // checks; the trade number is the current time in milliseconds written
                            // as a decimal string.
                            String total_fee = payMoney;
                            String spbill_create_ip = getLocalIpAddress().replace("/", "");
                            String userId = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
                            getWechatInfo(out_trade_no, total_fee, spbill_create_ip, userId);
                        }
                    }
                    break;
                case R.id.ll_pay_complete://充值成功的完成按钮
                    setResult(100);
                    finish();
                    break;
                default:
                    break;
            }
            // Updated after the switch, so even a pay click rejected by validation restarts the
            // 1000 ms window, because break leaves only the switch.
            localTime = System.currentTimeMillis();
        }
    }

    /**
     * 获取支付宝的支付信息
     * @param count
     * @param userID
     * @param token
     */
    private void getPayInfo(String count, String userID, String token) {

        // Without a network only a toast is shown, and isRequestCharge stays false.
        if (hasNetWork()) {
            String url = ConstantUtil.ZFBPAY_URL;
            // Set before the request is sent so repeated taps are refused until a callback clears
            // it.
            isRequestCharge=true;
            OkHttpUtils.post().url(url)
                    .addParams("cashNum", count)
                    .addParams("userId", userID)
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            dismissProgressDialog();
                            Log.e("cs---", "---error---" + e.getMessage());
                            isRequestCharge=false;
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissProgressDialog();
                            Log.e("cs---", "---response---" + response);
                            // Only the states "error" and "success" are acted on; any other state,
                            // or none, changes nothing and leaves isRequestCharge set.
                            PayModel model = (PayModel) GsonUtils.jsonToBean(response, PayModel.class);
                            // An error state shows the server's message and opens the login
                            // screen.
                            if (model.getState()!=null&&model.getState().equals("error")) {
                                isRequestCharge=false;
                                UIUtils.showToastSafe(model.getMessage());
                                //跳转登录界面 重新登陆
                                startActivity(new Intent(WalletPayActivity.this, LoginActivity.class));
                            } else if(model.getState()!=null&&model.getState().equals("success")){
                                // On success the message field holds the order string that PayTask
                                // needs.
                                final String payInfo = model.getMessage();

                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // PayTask.pay blocks until the user leaves the Alipay
                                        // flow, so it runs on a new thread; the true argument asks
                                        // the SDK to show its loading view.
                                        PayTask alipay = new PayTask(WalletPayActivity.this);
                                        String result = alipay.pay(payInfo, true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        // Posting to mHandler moves the result back to the main
                                        // thread, where the views can be changed.
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                // 在子线程中调用支付宝支付
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }

    }

    private void closeInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    Log.e("cs", "------SDK_PAY_FLAG---------");
                    // PayResult splits the raw string returned by PayTask into a status code and
                    // result text.
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    // 获取余额，跳转到充值成功界面
                    if (TextUtils.equals(resultStatus, "9000")) {
                        getPayBalance(userId);
                    } else if (TextUtils.equals(resultStatus, "8000")) {//支付结果确认中
                        UIUtils.showToastSafe("支付结果确认中");
                    } else {
                        UIUtils.showToastSafe("支付失败");
                    }
                    // Cleared for every outcome, including the still-confirming case, so the user
                    // can start another charge right away.
                    isRequestCharge=false;
                    break;
                case SDK_CHECK_FLAG:
                    UIUtils.showToastSafe("检查结果为：" + msg.obj);
                    break;
                default:
                    break;
            }
        }

    };

    private void getWechatInfo(String out_trade_no,String total_fee,String spbill_create_ip,String user_id) {
        if (hasNetWork()) {
            String url = ConstantUtil.WECHARPAY_URL;
            Map<String,String> obj=new HashMap<>();
            obj=JsonObjectUtils.addParams(obj,"out_trade_no",out_trade_no);
            obj=JsonObjectUtils.addParams(obj,"total_fee",total_fee);
            obj=JsonObjectUtils.addParams(obj,"spbill_create_ip",spbill_create_ip);
            obj=JsonObjectUtils.addParams(obj,"user_id",user_id);
            // The four fields are sent as a JSON body rather than form parameters, unlike the
            // Alipay and balance requests.
            String jsonObjOutput = JsonObjectUtils.toJsonObject(JsonObjectUtils.createJson(obj)).toString();
            // Set only once the request is actually sent; onError clears it without showing a
            // toast.
            isRequestCharge=true;
            OkHttpUtils.postString()
                    .url(url)
                    .mediaType(MediaType.parse("application/json"))
                    .content(jsonObjOutput)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            isRequestCharge=false;
                            Log.d(getPackageName(), "error:wechat request prepare info failure");
                        }

                        @Override
                        public void onResponse(String response) {
                            // Every field of the PayReq below comes from this parsed response
                            // except packageValue, which is the fixed literal "Sign=WXPay".
                            WXOrderResponse wecharModel = (WXOrderResponse) GsonUtils.jsonToBean(response, WXOrderResponse.class);
                            if(mWxapi!=null) {
                                if (!mWxapi.isWXAppInstalled()) {
                                    UIUtils.showToastSafe("没有安装微信");
                                    isRequestCharge=false;
                                } else if (mWxapi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
                                    UIUtils.showToastSafe("当前API不支持");
                                    isRequestCharge=false;
                                } else {
                                    PayReq request = new PayReq();
                                    request.appId = wecharModel.getAppid();
                                    request.partnerId = wecharModel.getPartnerid();
                                    request.prepayId = wecharModel.getPrepayid();
                                    request.packageValue = "Sign=WXPay";
                                    request.nonceStr = wecharModel.getNoncestr();
                                    request.timeStamp = wecharModel.getTimestamp();
                                    request.sign = wecharModel.getSign();
                                    // Opens the WeChat app; the flag stays true until a
                                    // PayMessageEvent reports the outcome.
                                    mWxapi.sendReq(request);
                                    Log.d(getPackageName(), "open wechat...");
                                }
                            }else {
                                isRequestCharge=false;
                                Log.d(getPackageName(), "error:IWXAPI not register");
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    private void getPayBalance( String userId) {
        // Cleared first, so even without a network the user can start another charge.
        isRequestCharge=false;
        //支付余额刷新
        if (hasNetWork()) {
            String url = ConstantUtil.PAY_BALANCE_URL;
            // Posts only userId; on error the result is just logged and the form stays visible.
            OkHttpUtils.post().url(url)
                    .addParams("userId", userId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.d(getPackageName(), e.toString());
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(getPackageName(), response);
                            PayBalanceModel payBalanceModel = (PayBalanceModel) GsonUtils.jsonToBean(response, PayBalanceModel.class);
                            // The amount and presentAmount strings go to paySuccess exactly as
                            // received.
                            paySuccess(payBalanceModel.getAmount(), payBalanceModel.getPresentAmount());
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * 生成随机数
     */
    private String genNonceStr() {
        Random random = new Random();
        // Digests the decimal string of a random int from 0 to 9999.
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * 生成时间戳
     */
    private long genTimeStamp() {
        // Milliseconds since the epoch, used as the WeChat out_trade_no.
        return System.currentTimeMillis();
    }

    public String getLocalIpAddress() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip = "";
        try {
            ip = InetAddress.getByName(String.format("%d.%d.%d.%d",
                    (ipAddress & 0xff), (ipAddress >> 8 & 0xff),
                    (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff)))
                    .toString();
        } catch (UnknownHostException ex) {
            ex.printStackTrace();
            // The fallback has no leading slash; the caller's replace leaves it unchanged.
            ip = "127.0.0.1";
        }
        return ip;
    }

    private void paySuccess(String money, String money_gift) {
        // Replaces the input form with the result panel, whose completion button finishes with
        // result 100.
        ll_pay_content.setVisibility(View.GONE);
        ll_pay_result.setVisibility(View.VISIBLE);
        tv_pay_money.setText(money + "元");
        tv_pay_money_gify.setText(money_gift + "元");
    }

    /**
     * Delivered on the main thread because getPayBalance eventually changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayMessageEvent payMessageEvent) {
        // Code 0 refreshes the balance, which also clears the flag; every other code only clears
        // the flag so the user can retry.
        switch (payMessageEvent.getRequestCode()) {
            case 0:
                getPayBalance(userId);
                break;
            default:
                isRequestCharge = false;
                break;
        }
    }
}
