/*
 * Confirms payment for a CheckOrder and hands it to UIOrderPay. It shows the formatted amount and
 * tracks the chosen method in payMode: 2 for wechat_pay, 1 for ali_pay, 0 for wallet_pay. Wallet
 * payments first run UIPasswordCheck, and the token it returns feeds startPay. onActivityResult
 * routes both results by request code. A paid order is marked PAID and returned with RESULT_OK,
 * while failures re-enable the submit button that onSubmitPay disabled. A missing order, or one
 * that is already paid, closes the screen immediately.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class UIOrderCreatePay extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
    /**
     * These request codes let onActivityResult tell the payment screen's result apart from the
     * password check's.
     */
    public final static int ORDER_REQUEST_PAY_CODE = 0x102;
    public final static int REQUEST_CHECK_PWD      = 0x101;
    public final static String PAY_ORDER          = "pre_pay_order";
    /**
     * Always two decimals: 3 becomes "3.00" and 12.5 becomes "12.50".
     */
    public static final DecimalFormat FORMAT           = new DecimalFormat("0.00");

    private View      rootView;

    private TextView tv_title;
    private TextView  amountView;
    private TextView  submitPay;
    private RadioGroup payTypeMenus;
    private RadioButton                                          weChat;
    private RadioButton                                          walletMode;
    private CheckOrder                                           order;

    private double amount   = 0;
    private String payment  = "0.00";
    /**
     * The default of 2 matches the wechat_pay button that initUI checks.
     */
    private int    payMode  = 2;

    private Snackbar payTipBar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.RIGHT);
            slide.setDuration(200);

            getWindow().setEnterTransition(slide);
            Slide slide2 = new Slide();
            slide2.setMode(Slide.MODE_OUT);
            slide2.setSlideEdge(Gravity.LEFT);
            slide2.setDuration(200);

            getWindow().setReturnTransition(slide2);
        }
        order = (CheckOrder) getIntent().getSerializableExtra(PAY_ORDER);
        if(order == null || order.getStatus() == CheckOrder.MemberState.PAID.code){
            // 没有订单或已经支付过了，直接结束
            finish();
            return;
        }
        setContentView(R.layout.ui_order_create_pay);
        // amount starts at 0, so this adds the order amount. A negative total is clamped to
        // "0.00", and anything else is formatted to two decimals; for example, 12.5 becomes
        // "12.50".
        amount += order.getAmount();
        if (new BigDecimal(amount).doubleValue() < 0) {
            payment = FORMAT.format(0);
        } else {
            payment = FORMAT.format(new BigDecimal(amount));
        }
        initUI();
    }

    private void initUI() {
        rootView = findViewById(R.id.root_view);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.order_pay_title));

        findViewById(R.id.iv_app_return).setOnClickListener(this);

        amountView = (TextView) findViewById(R.id.amount_view);
        amountView.setText("￥" + payment);

        submitPay = findViewById(R.id.submit_pay);
        submitPay.setOnClickListener(this);

        payTypeMenus = (RadioGroup) findViewById(R.id.pay_type_menus);
        weChat = findViewById(R.id.wechat_pay);
        // This is checked before the listener is attached, so no callback fires here, and payMode
        // keeps its matching default of 2.
        weChat.setChecked(true);
        walletMode = (RadioButton) findViewById(R.id.wallet_pay);
        payTypeMenus.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_app_return){
            finish();
        }else if(v.getId() == R.id.submit_pay){
            // A zero payment can only go through the wallet. The wallet button is checked and
            // payMode is set to 0, and the snackbar's action submits the payment, so nothing is
            // sent until the user taps it. When wallet is already chosen, the payment is submitted
            // directly.
            if (new BigDecimal(payment).doubleValue() == 0 && payMode != 0 ) {
                walletMode.setChecked(true);
                payMode = 0;
                onWalletPayTip(rootView,"当前金额只能使用钱包支付", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSubmitPay();
                    }
                });
            } else {
                onSubmitPay();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        if (checkedId == R.id.wechat_pay) {
            payMode = 2;
        } else if (checkedId == R.id.ali_pay) {
            payMode = 1;
        } else if (checkedId == R.id.wallet_pay) {
            payMode = 0;
        }
    }

    /**
     * The button is disabled after starting either path to block repeat submissions;
     * onActivityResult enables it again on failure or cancel.
     */
    public void onSubmitPay() {
        if (payMode == 0) {
            checkPwd();
        }else {
            startPay(order, payMode, null);
        }
        submitPay.setEnabled(false);
    }
    private final void checkPwd() {
        startActivityForResult(new Intent(this, UIPasswordCheck.class),REQUEST_CHECK_PWD);
    }

    private final void startPay(CheckOrder order, int payMode, String code) {
        Intent intent = new Intent(this, UIOrderPay.class);
        intent.putExtra(PAY_ORDER, order);
        intent.putExtra("pay_token_code", code);
        intent.putExtra("order_pay_mode", payMode);
        // The order's coupon codes travel with the payment request.
        intent.putExtra("coupon_codes", order.getCodes());
        startActivityForResult(intent, ORDER_REQUEST_PAY_CODE);
    }

    private void onPaySuccess() {
        Intent data = new Intent();
        // The status is set to PAID before returning, so the caller receives the paid order;
        // reopening this screen with it would finish at once.
        order.setStatus(CheckOrder.MemberState.PAID.code);
        data.putExtra(PAY_ORDER, order);
        setResult(RESULT_OK, data);
        onBackPressed();
    }

    /**
     * Only records the canceled result; it does not close the screen.
     */
    private void onPayBack() {
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ORDER_REQUEST_PAY_CODE) {
            if (resultCode == RESULT_OK) {
                onPaySuccess();
            } else {
                // The error text is shown and the result marked canceled only when data came back;
                // the button is re-enabled in every non-OK case.
                if (data != null) {
                    Toast.makeText(this, data.getStringExtra("order_pay_err"), Toast.LENGTH_LONG).show();
                    onPayBack();
                }
                submitPay.setEnabled(true);
            }
        }else if (requestCode == REQUEST_CHECK_PWD) {
            // Payment continues only with RESULT_OK and a non-empty token, which is passed to
            // startPay with wallet mode 0.
            if (resultCode == RESULT_OK && data != null) {
                String token = data.getStringExtra("token_code");
                if (!TextUtils.isEmpty(token)) {
                    startPay(order, 0, token);
                } else {
                    submitPay.setEnabled(true);
                }
            } else {
                submitPay.setEnabled(true);
            }
        }
    }

    /**
     * 提示当前金额只能使用钱包支付
     */
    private void           onWalletPayTip(View view, String message, View.OnClickListener listener) {
        // The snackbar is built once and reused, so the message and action listener from the first
        // call stay in place on later calls.
        if (payTipBar == null) {
            payTipBar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
            payTipBar.setAction("使用钱包", listener);
            View snackbarView = payTipBar.getView();
            snackbarView.setBackgroundColor(getResources().getColor(R.color.main_color));

            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.white));

            payTipBar.setActionTextColor(getResources().getColor(R.color.order_pro_selected));
        }
        payTipBar.show();
    }
}
