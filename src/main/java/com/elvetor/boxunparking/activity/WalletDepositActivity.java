/*
 * Runs a withdrawal form for a wallet: the user enters a payee account, real name, amount and
 * remark, and confirms with a payment password. onClick validates the form, then opens a password
 * dialog. checkPayPassword sends the MD5 of that password, and only a "success" reply leads on to
 * getWalletDeposit, which posts the withdrawal as JSON. If that post succeeds, depositSuccess
 * swaps the form panel for a result panel. cashBalance is shared by all of these: it comes from
 * the launching intent or from getAccountBalance, and exceedsBalance checks the amount against it.
 * localTime holds the time of the last handled click.
 */
package com.elvetor.boxunparking.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.CancelModel;
import com.elvetor.boxunparking.http.response.WalletResponse;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.JsonObjectUtils;
import com.elvetor.boxunparking.utils.MD5Util;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WalletDepositActivity extends BaseActivity {

    /**
     * Each annotated field is filled in by ButterKnife.bind in onCreate, not by findViewById.
     */
    @Bind(R.id.wallet_deposit_back)
    ImageView wallet_detail_back;
    @Bind(R.id.btn_deposit_submit)
    Button btn_deposit_submit;
    @Bind(R.id.et_user_name)
    EditText et_user_name;
    @Bind(R.id.et_money)
    EditText et_money;
    @Bind(R.id.et_tips)
    EditText et_tips;
    @Bind(R.id.et_pay_account)
    EditText et_pay_account;
    @Bind(R.id.tv_balance)
    TextView tv_balance;
    @Bind(R.id.ll_deposit_content)
    LinearLayout ll_deposit_content;
    @Bind(R.id.ll_deposit_result)
    LinearLayout ll_deposit_result;
    @Bind(R.id.ll_deposit_complete)
    LinearLayout ll_deposit_complete;
    @Bind(R.id.tv_deposit_money)
    TextView tv_deposit_money;
    @Bind(R.id.tv_deposit_account)
    TextView tv_deposit_account;
    @Bind(R.id.tv_deposit_time)
    TextView tv_deposit_time;
    /**
     * Time in milliseconds of the last click onClick handled. It starts at 0, so the first click
     * always passes the one-second check.
     */
    private long localTime;
    /**
     * Withdrawable balance as a decimal string. It is null when the intent carried no
     * "earningsMoney", and then no upper limit is applied to the amount.
     */
    private String cashBalance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_deposit);
        getSupportActionBar().hide();
        // Must run after setContentView, because the views are looked up in the content that call
        // installs.
        ButterKnife.bind(this);
        cashBalance = getIntent().getStringExtra("earningsMoney");

        if (cashBalance != null) {
            tv_balance.setVisibility(View.VISIBLE);
            tv_balance.setText("收益可提现:可提现金额为" + cashBalance + "元");
        } else {
            tv_balance.setVisibility(View.GONE);
        }

        // Each value defaults to "" when unset, so only a stored "1" counts as admin.
        String isAdmin = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.IS_ADMIN, "");
        String admin_zhifubao_account = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.ADMIN_ZHIFUBAO_ACCOUNT, "");
        String admin_zhifubao_name = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.ADMIN_ZHIFUBAO_NAME, "");

        // For an admin, the account and name fields are filled from stored values and made
        // unfocusable. The user cannot edit them, but onClick still reads their text.
        if (isAdmin != null && isAdmin.equals("1")) {   // 判断是不是管理员
            et_pay_account.setFocusable(false);
            et_pay_account.setText(admin_zhifubao_account);
            et_user_name.setFocusable(false);
            et_user_name.setText(admin_zhifubao_name);
        } else {
            et_pay_account.setFocusable(true);
            et_user_name.setFocusable(true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog a pending request opened, so it does not outlive the
        // activity.
        dismissProgressDialog();
    }


    @OnClick({R.id.wallet_deposit_back, R.id.btn_deposit_submit, R.id.ll_deposit_complete})
    public void onClick(View view) {
        // Example: with localTime at 10,000 and a tap at 10,600, the difference is 600, under
        // 1000, so the tap is ignored. The return skips the update at the end, so rapid taps do
        // not push the window forward.
        if ((System.currentTimeMillis() - localTime) < 1000) // 防止重复点击操作
            return;
        switch (view.getId()) {
            case R.id.wallet_deposit_back:  // 返回操作
                finish();
                break;
            case R.id.btn_deposit_submit:   // 提现操作
                // 软键盘隐藏操作
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard before any toast or dialog appears, so it does not cover
                // them.
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // These values are final because the dialog listener below reads them after
                // onClick has returned.
                final String payeeAccount = et_pay_account.getText().toString().trim();
                final String amount = et_money.getText().toString().trim();
                final String payeeRealName = et_user_name.getText().toString().trim();
                final String remark = et_tips.getText().toString().trim();

                // The checks run in order: account, name, amount, then balance. The first one that
                // fails shows its toast and leaves the switch, but localTime is still updated.
                if (TextUtils.isEmpty(payeeAccount)) {
                    UIUtils.showToastSafe("账号不能为空，请输入账号...");
                    break;
                }
                if (TextUtils.isEmpty(payeeRealName)) {
                    UIUtils.showToastSafe("真实姓名不能为空，请输入姓名...");
                    break;
                }
                if (TextUtils.isEmpty(amount)) {
                    UIUtils.showToastSafe("金额不能为空，请输入金额...");
                    break;
                }
                // Besides an amount over the balance, this also rejects an amount that is not a
                // valid number.
                if (exceedsBalance(amount, cashBalance)) {
                    UIUtils.showToastSafe("金额不能大于可提现余额，请重新输入...");
                    break;
                }

                // 弹窗提示用户输入支付密码
                final EditText et = new EditText(this);
                // The password-variation input type masks the characters as they are typed.
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                new AlertDialog.Builder(this).setTitle("请输入支付密码")
                        .setView(et)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog closes in both branches, so an empty password means
                                // tapping submit again.
                                String input = et.getText().toString().trim();
                                if (input.equals("")) {
                                    UIUtils.showToastSafe("支付密码不能为空");
                                } else {
                                    // Only the MD5 digest leaves the device. The form values
                                    // captured above travel with it to the next step.
                                    String Md5String = MD5Util.getMD5(input);
                                    checkPayPassword(Md5String, payeeAccount, amount, payeeRealName, remark);
                                }
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.ll_deposit_complete:
                // Result code 100 tells the calling activity that the withdrawal finished.
                setResult(100);
                finish();
                break;
            default:
        }
        // Runs after every case that leaves the switch by break, including rejected submits.
        localTime = System.currentTimeMillis();
    }

    /**
     * 比较金额大小，余额未知时不拦截，非数字时视为超出
     */
    private boolean exceedsBalance(String amount, String balance) {
        // Example: amount "50" and balance "30.5" compare as 1, so the amount exceeds the balance.
        // Amount "abc", or a non-numeric balance, throws NumberFormatException and counts as
        // exceeding. A null balance returns false before any parsing.
        try {
            if (balance == null) {
                return false;
            }
            return new BigDecimal(amount).compareTo(new BigDecimal(balance)) > 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * 检查支付密码
     */
    private void checkPayPassword(String input, final String payeeAccount, final String amount, final String payeeRealName, final String remark) {
        // No progress dialog is shown for this call. A reply that is not "success" and has a null
        // message gives the user no feedback at all.
        if (hasNetWork()) {
            String url = ConstantUtil.CHECK_PAY_PASSWORD_URL;
            String userId = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
            OkHttpUtils.post().url(url).addParams("userId", userId)
                    .addParams("payPassword", input).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.d(WalletDepositActivity.this.getPackageName(), e.toString());
                            UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(WalletDepositActivity.this.getPackageName(), response);
                            // The reply is read into CancelModel only for its state and message
                            // fields.
                            CancelModel cancelModel = GsonUtils.jsonToBean(response, CancelModel.class);
                            if (cancelModel.getState() != null && cancelModel.getState().equals("success")) {
                                getWalletDeposit(payeeAccount, amount, payeeRealName, remark);
                            } else if (cancelModel.getMessage() != null) {
                                UIUtils.showToastSafe(cancelModel.getMessage());
                            }

                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * 获取账号余额
     */
    private void getAccountBalance() {
        // Replaces cashBalance with the server's cash balance. It shows the text without the
        // "收益可提现" prefix used in onCreate.
        if (hasNetWork()) {
            showProgressDialog();
            String url = ConstantUtil.WALLET_BALANCE_URL;
            String userId = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
            OkHttpUtils.get().url(url)
                    .addParams("userId", userId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            dismissProgressDialog();
                            Log.d(WalletDepositActivity.this.getPackageName(), e.toString());
                            UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissProgressDialog();
                            Log.d(WalletDepositActivity.this.getPackageName(), response);
                            WalletResponse balanceModel = GsonUtils.jsonToBean(response, WalletResponse.class);
                            if (balanceModel.getState() != null && balanceModel.getState().equals("success")) {
                                // When the reply has no wallet amount, the label is hidden and
                                // cashBalance keeps its old value.
                                if (balanceModel.getWalletAmount() != null) {
                                    tv_balance.setVisibility(View.VISIBLE);
                                    cashBalance = balanceModel.getWalletAmount().getCashBalance();
                                    tv_balance.setText("可提现金额为" + cashBalance + "元");

                                } else {
                                    tv_balance.setVisibility(View.GONE);
                                }
                            } else {
                                UIUtils.showToastSafe(balanceModel.getMessage());
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * 钱包提现的网络请求
     *
     * @param payeeAccount  提现账户
     * @param amount        提现金额
     * @param payeeRealName 账户姓名
     * @param remark        备注信息
     */
    private void getWalletDeposit(final String payeeAccount, final String amount, String payeeRealName, String remark) {
        if (hasNetWork()) {
            showProgressDialog();
            String url = ConstantUtil.WALLET_DEPOSIT_URL;
            String userId = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
            // addParams returns the map, and that result is reassigned on each call. The finished
            // map becomes a JSON string that is sent as the body with the application/json media
            // type.
            Map<String, String> map = new HashMap<String, String>();
            map = JsonObjectUtils.addParams(map, "userId", userId);
            map = JsonObjectUtils.addParams(map, "payeeAccount", payeeAccount);
            map = JsonObjectUtils.addParams(map, "amount", amount);
            map = JsonObjectUtils.addParams(map, "payeeRealName", payeeRealName);
            map = JsonObjectUtils.addParams(map, "remark", remark);
            String jsonObj = JsonObjectUtils.createJson(map);
            String jsonObjOutput = JsonObjectUtils.toJsonObject(jsonObj).toString();
            OkHttpUtils.postString().url(url).mediaType(MediaType.parse("application/json"))
                    .content(jsonObjOutput).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    dismissProgressDialog();
                    Log.d(WalletDepositActivity.this.getPackageName(), e.toString());
                    UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                }

                @Override
                public void onResponse(String response) {
                    dismissProgressDialog();
                    Log.d(WalletDepositActivity.this.getPackageName(), response);
                    CancelModel walletDepositModel = GsonUtils.jsonToBean(response, CancelModel.class);
                    // The two branches together toast any non-null message exactly once, whatever
                    // the state. A null message shows nothing, even on success.
                    if (walletDepositModel.getMessage() != null && walletDepositModel.getState() != null
                            && !walletDepositModel.getState().equals("success")) {
                        UIUtils.showToastSafe(walletDepositModel.getMessage());
                    } else if (walletDepositModel.getMessage() != null) {
                        UIUtils.showToastSafe(walletDepositModel.getMessage());
                    }
                    // Only an exact "success" state switches the screen to the result panel. Any
                    // other state leaves the form in place, so the user can try again.
                    if (walletDepositModel.getState() != null && walletDepositModel.getState().equals("success")) {
                        depositSuccess(amount, payeeAccount);
                    }
                }
            });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * 提现成功后的数据显示页面的更新
     */
    private void depositSuccess(String amount, String payeeAccount) {
        // Hides the form and shows the result panel. The complete button inside that panel then
        // closes the activity with result code 100.
        ll_deposit_content.setVisibility(View.GONE);
        ll_deposit_result.setVisibility(View.VISIBLE);
        // 显示金额
        tv_deposit_money.setText(amount + "元");
        // 支付宝账号
        tv_deposit_account.setText(payeeAccount);

        // 2 * 60 * 60 * 1000 = 7,200,000 ms, so the time shown is two hours after now. It is
        // formatted in the device's default time zone.
        long current = System.currentTimeMillis() + 2 * 60 * 60 * 1000;
        Date da = new Date(current);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        tv_deposit_time.setText(dateFormat.format(da));
    }

}
