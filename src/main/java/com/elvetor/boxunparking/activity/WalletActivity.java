/*
 * Shows the signed-in user's wallet balances and opens the recharge, renewal, withdrawal and bill
 * screens. onCreate binds the views and fetches the balance once. The response fills four
 * TextViews, and their text later supplies the figures passed to the renewal and withdrawal
 * screens. onClick allows one tap per second through localTime, then starts a child screen with
 * request code 100, 200 or 300. When a child returns result code 100, onActivityResult fetches the
 * balance again so the shown figures stay current.
 */
package com.elvetor.boxunparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.http.response.WalletResponse;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 钱包首页
 */
public class WalletActivity extends BaseActivity {

    @Bind(R.id.wallet_back)
    ImageView walletBack;
    @Bind(R.id.tv_wallet_money)
    TextView tv_wallet_money;
    @Bind(R.id.tv_wallet_pay_money)
    TextView tv_wallet_pay_money;
    @Bind(R.id.tv_wallet_gift_money)
    TextView tv_wallet_gift_money;
    @Bind(R.id.tv_wallet_earnings_money)
    TextView tv_wallet_earnings_money;
    @Bind(R.id.ll_pay)
    LinearLayout ll_pay;
    @Bind(R.id.tv_detail)
    TextView tv_detail;
    @Bind(R.id.tv_deposit)
    TextView tv_deposit;
    @Bind(R.id.ll_month_renew)
    LinearLayout ll_month_renew;
    @Bind(R.id.ll_month_tenement)
    LinearLayout ll_month_tenement;

    /**
     * Time of the last handled click in milliseconds. It starts at 0, so the first tap always
     * passes the one-second check, because the current time minus 0 is far above 1000.
     */
    private long localTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        getSupportActionBar().hide();
        // Binding must follow setContentView, since the bound views are looked up in the inflated
        // layout; getAccountBalance writes to them right after.
        ButterKnife.bind(this);
        //获取账户余额
        getAccountBalance();
    }

    /**
     * 获取账户余额
     */
    private void getAccountBalance() {
        // With no connection, no request is made and only a toast appears. Otherwise the userId
        // saved in shared preferences is sent as a query parameter, or "" if none is stored.
        if (hasNetWork()) {
            String url = ConstantUtil.WALLET_BALANCE_URL;
            //从缓存中获取用户id
            String userId = SharedpreferenceUtils.getSp(WalletActivity.this).getString(ConstantUtil.USER_ID, "");

            OkHttpUtils
                    .get()
                    .url(url)
                    .addParams("userId", userId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // A failed request only logs and shows a timeout toast, so the figures
                            // already on screen stay as they were.
                            Log.d(getPackageName(), e.toString());
                            UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(getPackageName(), response);
                            // The reply is parsed into WalletResponse. Only a state of exactly
                            // "success" updates the views, and a success reply with no
                            // walletAmount leaves them unchanged.
                            WalletResponse balanceModel = (WalletResponse) GsonUtils.jsonToBean(response, WalletResponse.class);
                            if (balanceModel.getState() != null && balanceModel.getState().equals("success")) {

                                //获取钱包账户的余额成功
                                if (balanceModel.getWalletAmount() != null) {
                                    //设置账户余额
                                    tv_wallet_money.setText(balanceModel.getWalletAmount().getBalance());
                                    //设置收益余额
                                    tv_wallet_earnings_money.setText(balanceModel.getWalletAmount().getCashBalance());
                                    //设置赠送余额
                                    tv_wallet_gift_money.setText(balanceModel.getWalletAmount().getNotCashBalance());
                                    //设置充值余额
                                    tv_wallet_pay_money.setText(balanceModel.getWalletAmount().getTopupBalance());
                                }
                            } else {
                                // Any other state, including a missing one, shows the server's
                                // message as a toast.
                                UIUtils.showToastSafe(balanceModel.getMessage());
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    @OnClick({R.id.wallet_back, R.id.ll_pay, R.id.tv_deposit, R.id.ll_month_renew, R.id.ll_month_tenement, R.id.tv_detail})
    public void onClick(View view) {
        //设置点击频率,1次/秒
        if (System.currentTimeMillis() - localTime < 1000) {
            // A tap within 1000 ms of the last handled one is dropped without updating localTime.
            // For example, if the last handled tap was at 5000, a tap at 5600 is ignored and one
            // at 6100 is handled.
            return;
        }
        switch (view.getId()) {
            case R.id.wallet_back:      //返回
                // Returns result code 100, the same value onActivityResult here accepts from child
                // screens as the signal to reload the balance.
                setResult(100);
                finish();
                break;
            case R.id.ll_pay:           //充值
                Intent payIntent = new Intent();
                payIntent.setClass(WalletActivity.this, WalletPayActivity.class);
                // Request code 200 identifies the recharge screen when its result comes back.
                startActivityForResult(payIntent, 200);
                break;
            case R.id.ll_month_renew:   //月卡续费
                //跳转到续费的页面
                Intent renewIntent = new Intent();
                renewIntent.setClass(WalletActivity.this, WalletRenewActivity.class);
                //从界面中获取余额的信息
                String payMoney = tv_wallet_pay_money.getText().toString().trim();
                String earningsMoney= tv_wallet_earnings_money.getText().toString().trim();
                if (TextUtils.isEmpty(payMoney)) {
                    payMoney="0.0";
                }
                if (TextUtils.isEmpty(earningsMoney)) {
                    earningsMoney="0.0";
                }
                BigDecimal temp = new BigDecimal(payMoney).add(new BigDecimal(earningsMoney)) ;
                renewIntent.putExtra("balance", temp.toPlainString());
                // Request code 300 identifies the renewal screen when its result comes back.
                startActivityForResult(renewIntent, 300);
                break;
            case R.id.ll_month_tenement:
                UIUtils.showToastSafe("该功能暂未开放");
                break;
            case R.id.tv_deposit:       //提现
                String isAdmin = SharedpreferenceUtils.getSp(WalletActivity.this).getString(ConstantUtil.IS_ADMIN, "");
                String admin_zhifubao_account = SharedpreferenceUtils.getSp(WalletActivity.this).getString(ConstantUtil.ADMIN_ZHIFUBAO_ACCOUNT, "");
                String admin_zhifubao_name = SharedpreferenceUtils.getSp(WalletActivity.this).getString(ConstantUtil.ADMIN_ZHIFUBAO_NAME, "");
                // An admin (IS_ADMIN equal to "1") who lacks either a stored Alipay account or
                // name gets only a toast. Everyone else, including users with no IS_ADMIN value,
                // opens the withdrawal screen with the shown earnings text.
                if (isAdmin != null && isAdmin.equals("1") && (TextUtils.isEmpty(admin_zhifubao_account) || TextUtils.isEmpty(admin_zhifubao_name))) {
                    //如果当前是管理员属性,并且没有绑定支付宝，这时候需要提示去绑定
                    UIUtils.showToastSafe("请联系商务绑定提现的支付宝账号");
                } else {
                    Intent depositIntent = new Intent();
                    depositIntent.setClass(WalletActivity.this, WalletDepositActivity.class);
                    depositIntent.putExtra("earningsMoney", tv_wallet_earnings_money.getText().toString().trim());
                    // Request code 100 identifies the withdrawal screen when its result comes
                    // back.
                    startActivityForResult(depositIntent, 100);
                }
                break;
            case R.id.tv_detail:        //账单详情
                Intent detailIntent = new Intent();
                detailIntent.setClass(WalletActivity.this, WalletDetailActivity.class);
                // The bill screen is started without asking for a result, so returning from it
                // never triggers a reload.
                startActivity(detailIntent);
                break;
        }
        // Set only after a tap passes the throttle, so the one-second window counts from the last
        // handled click, even one that only showed the unopened-feature toast.
        localTime = System.currentTimeMillis();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //从提现、充值、续费界面返回后重新获取余额
        if (resultCode == 100) {
            // Any result code other than 100 is ignored. Each of the three request codes triggers
            // the same reload, and data is never read.
            switch (requestCode) {
                case 100:
                    getAccountBalance();
                    break;
                case 200:
                    getAccountBalance();
                    break;
                case 300:
                    getAccountBalance();
                    break;
            }
        }
    }
}
