/*
 * Shows the user's wallet: it builds the screen, asks a WalletPresenter to load the wallet, and
 * fills the balances and the bound Alipay account from the WalletInfo that comes back through the
 * WalletView callbacks. Its buttons open the charge, monthly-fee, withdrawal, bind and bind-info
 * screens with startActivityForResult, each under its own request code. Those screens receive
 * values saved by the last successful load (finAcct, amount, topupBalance, earningsMoney), so they
 * carry real figures only after onLoadWalletSuccess has run. When any child screen returns
 * RESULT_OK, the wallet is loaded again, which refreshes both the views and those fields.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.activity.WalletRenewActivity;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.model.entity.FinAcct;
import com.elvetor.boxunparking.model.entity.WalletInfo;
import com.elvetor.boxunparking.presenter.WalletPresenter;
import com.elvetor.boxunparking.presenter.view.WalletView;
import com.elvetor.boxunparking.utils.Util;
import com.wang.avi.AVLoadingIndicatorView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class UIWalletActivity extends BaseActivity implements View.OnClickListener, WalletView {
    /**
     * Request codes let onActivityResult tell which child screen returned, so they only need to
     * differ from each other.
     */
    private static final int REQUEST_BIND_CODE = 0x102;
    private static final int REQUEST_UNBIND_CODE = 0x103;
    private static final int REQUEST_CHARGE_CODE = 0x104;
    private static final int REQUEST_DEPOSIT_CODE = 0x105;
    private static final int REQUEST_MONTH_CODE = 0x106;
    /**
     * Shared two-decimal pattern for the balance: 12.5 formats as 12.50, and 3 as 3.00.
     */
    public static final DecimalFormat FORMAT = new DecimalFormat("0.00");

    private TextView tv_title, tv_operation, ali_pay_account;
    private ImageView      ig_tip_icon;
    private Button         chargeBtn, monthFeeLink;
    private Button depositBtn, aliPayBind;
    private TextView balanceView;
    private TextView cashView;
    private TextView giftView;
    private LinearLayout ali_pay_show;
    protected WalletPresenter   presenter;
    /**
     * Bound Alipay account from the last load; null means none is bound, which makes the bind-info
     * row unclickable and blocks withdrawal.
     */
    private FinAcct           finAcct;
    private View              loadingBox;
    private AVLoadingIndicatorView loading;

    /**
     * Withdrawable cash parsed from the cash balance; it keeps its previous value if parsing
     * fails.
     */
    private float cashAmount   = 0;
    //当前账户余额
    protected String amount      = "0.00";
    /**
     * Balance usable for the monthly fee, added to earningsMoney in onMonthFee; both stay null
     * until a load succeeds.
     */
    protected String topupBalance;
    protected String earningsMoney;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window transitions exist only from Lollipop on: the screen slides in from the right and
        // slides out to the left on return, taking 200 ms each way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide enter = new Slide();
            enter.setSlideEdge(Gravity.RIGHT);
            enter.setDuration(200);
            getWindow().setEnterTransition(enter);
            Slide exit = new Slide();
            exit.setMode(Slide.MODE_OUT);
            exit.setSlideEdge(Gravity.LEFT);
            exit.setDuration(200);
            getWindow().setReturnTransition(exit);
        }
        setContentView(R.layout.activity_ui_wallet);
        initUI();
    }

    /**
     * Binds the views and click handlers and starts the loading spinner, then creates the
     * presenter and starts the first load; the spinner stays up until one of the load callbacks
     * hides it.
     */
    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.wallet_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        tv_operation = (TextView) findViewById(R.id.tv_operation);
        tv_operation.setVisibility(View.VISIBLE);
        tv_operation.setText(getResources().getString(R.string.wallet_title_operation));
        tv_operation.setOnClickListener(this);

        //支付宝显示
        ali_pay_show = (LinearLayout) findViewById(R.id.ali_pay_show);
        ali_pay_show.setOnClickListener(this);
        ig_tip_icon = (ImageView) findViewById(R.id.ig_tip_icon);
        ali_pay_account = (TextView) findViewById(R.id.ali_pay_account);
        //支付宝绑定
        aliPayBind = (Button) findViewById(R.id.btn_ali_pay_bind);
        aliPayBind.setOnClickListener(this);
        //充值
        chargeBtn = (Button) findViewById(R.id.charge_link);
        chargeBtn.setOnClickListener(this);
        //包月充值
        monthFeeLink = (Button) findViewById(R.id.month_fee_link);
        monthFeeLink.setOnClickListener(this);
        //提现
        depositBtn = (Button) findViewById(R.id.deposit_link);
        depositBtn.setOnClickListener(this);
        //用户余额
        balanceView = (TextView) findViewById(R.id.balance_view);
        cashView = (TextView) findViewById(R.id.cash_view);
        giftView = (TextView) findViewById(R.id.gift_view);

        loadingBox = findViewById(R.id.loading_box);
        loading = (AVLoadingIndicatorView) findViewById(R.id.loading_view);
        loading.setIndicator("BallBeatIndicator");
        loading.setIndicatorColor(getResources().getColor(R.color.red));
        loading.show();

        // The activity serves as both the context and the WalletView, so results come back through
        // onLoadWalletSuccess or onLoadWalletFailed.
        presenter = new WalletPresenter(this, this);
        presenter.loadWallet();
    }

    @Override
    public void onClick(View v) {
        // Every clickable view shares this handler and is told apart by its id.
        switch (v.getId()) {
            case R.id.iv_app_return: {
                finish();
            }
            break;
            case R.id.ali_pay_show: {
                onBindInfo(finAcct);
            }
            break;
            case R.id.tv_operation: {
                onShowChargeList();
            }
            break;
            case R.id.btn_ali_pay_bind: {
                onAliPayBind();
            }
            break;
            case R.id.charge_link: {
                onCharge();
            }
            break;
            case R.id.month_fee_link: {
                onMonthFee();
            }
            break;
            case R.id.deposit_link: {
                // Withdrawal needs a bound account; without one, only a long toast asking the user
                // to bind Alipay is shown.
                if (finAcct != null) {
                    onDeposit(finAcct);
                } else {
                    Toast.makeText(UIWalletActivity.this, "请选绑定支付宝!", Toast.LENGTH_LONG).show();
                }
            }
            break;
        }
    }

    /**
     * onLoadWalletSuccess---钱包加载成功展示在界面
     *
     * @param entity
     */
    @Override
    public void onLoadWalletSuccess(WalletInfo entity) {
        // The account is kept for the bind-info and withdrawal buttons, and the deposit button is
        // shown whether or not an account exists.
        this.finAcct = entity.getFinAcct();
        depositBtn.setVisibility(View.VISIBLE);
        if (finAcct != null) {
            ali_pay_show.setClickable(true);
            ali_pay_account.setText(finAcct.getAccInfo());
            // getAccStatus returns a boxed value, so the null check must come first; status 3
            // paints the account text red, and every other value, including null, paints it cyan.
            if (finAcct.getAccStatus() != null && finAcct.getAccStatus() == 3) {
                ali_pay_account.setTextColor(getResources().getColor(R.color.red));
            } else {
                ali_pay_account.setTextColor(getResources().getColor(R.color.cyan));
            }
            aliPayBind.setVisibility(View.GONE);
            ig_tip_icon.setVisibility(View.VISIBLE);
        } else {
            // With no account, the row stops reacting to taps and the bind button is offered in
            // its place.
            ali_pay_show.setClickable(false);
            ali_pay_account.setText("未绑定支付宝账号");
            ali_pay_account.setTextColor(getResources().getColor(R.color.orange));
            aliPayBind.setVisibility(View.VISIBLE);
            ig_tip_icon.setVisibility(View.GONE);
        }
        //总金额
        this.amount = TextUtils.isEmpty(entity.getBalance()) ? "0.00" : entity.getBalance();
        //余额显示
        if (TextUtils.isEmpty(entity.getBalance())) {
            balanceView.setText("0.00");
        } else {
            // The balance string passes through BigDecimal so its decimal value stays exact before
            // formatting; 8.5 shows as 8.50.
            balanceView.setText(FORMAT.format(new BigDecimal(amount)));
        }

        //设置充值余额
        cashView.setText(String.valueOf(entity.getCashBalance()));
        //设置赠送余额
        giftView.setText(String.valueOf(entity.getNotCashBalance()));

        //包月充值可用余额
        topupBalance = entity.getTopupBalance();
        // earningsMoney holds the same total-balance string as amount, unformatted; it is passed
        // on to the deposit and monthly-fee screens.
        earningsMoney = entity.getBalance();

        //提现余额
        try {
            // A non-numeric cash balance is only logged, and cashAmount keeps whatever it held
            // before.
            if (!TextUtils.isEmpty(entity.getCashBalance())) {
                cashAmount = Float.parseFloat(entity.getCashBalance());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The loading overlay and spinner are hidden only after all views and fields have been
        // filled.
        if (loadingBox != null) {
            loadingBox.setVisibility(View.INVISIBLE);
        }
        if (loading != null) {
            loading.setVisibility(View.INVISIBLE);
            loading.hide();
        }
    }

    /**
     * onLoadWalletFailed---加载钱包失败
     *
     * @param errorCode
     * @param errorMsg
     */
    @Override
    public void onLoadWalletFailed(String errorCode, String errorMsg) {
        // A result that arrives while the screen is already closing is ignored; otherwise the
        // wallet screen is left and the error message is shown as a long toast.
        if (isFinishing()) return;
        onBackPressed();
        Toast.makeText(UIWalletActivity.this, errorMsg, Toast.LENGTH_LONG).show();
        if (loadingBox != null) {
            loadingBox.setVisibility(View.INVISIBLE);
        }
        if (loading != null) {
            loading.setVisibility(View.INVISIBLE);
            loading.hide();
        }
    }


    //显示收支明细
    protected void onShowChargeList() {
        // Opens the income and expense list with no extras and without waiting for a result.
        Intent intent = new Intent();
        intent.setClass(this, UIWalletDetailActivity.class);
        startActivity(intent);
    }

    //钱包充值
    protected void onCharge() {
        // The charge screen receives the current total balance under wallet_amount; it is 0.00 if
        // no load has succeeded yet.
        Intent intent = new Intent(this, UIChargeActivity.class);
        intent.putExtra("wallet_amount", amount);
        // From Lollipop on, the scene-transition options drive the slide animations; if building
        // them or starting the screen throws, the error is only logged and nothing opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
                startActivityForResult(intent, REQUEST_CHARGE_CODE, compat.toBundle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            startActivityForResult(intent, REQUEST_CHARGE_CODE);
        }

    }

    //包月充值
    protected void onMonthFee() {
        Intent intent = new Intent();
        intent.setClass(this, WalletRenewActivity.class);

        // Missing figures count as zero so both strings can be parsed; for example, topupBalance
        // 12.5 with an empty earningsMoney becomes 12.5 plus 0.0.
        if (TextUtils.isEmpty(topupBalance)) {
            topupBalance = "0.0";
        }
        if (TextUtils.isEmpty(earningsMoney)) {
            earningsMoney = "0.0";
        }
        // The two strings are added as doubles and turned back into text, so 12.5 and 3 send
        // balance 15.5.
        intent.putExtra("balance", String.valueOf((Double.valueOf(topupBalance) + Double.valueOf(earningsMoney))));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
                startActivityForResult(intent, REQUEST_MONTH_CODE, compat.toBundle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            startActivityForResult(intent, REQUEST_MONTH_CODE);
        }
    }

    /**
     * Sends the total balance as earningsMoney and the account under Finacct; a null account shows
     * a toast instead of opening the screen.
     */
    protected void onDeposit(final FinAcct finAcct) {
        if (finAcct != null) {
            Intent intent = new Intent();
            intent.setClass(this, UIDepositActivity.class);
            intent.putExtra("earningsMoney", earningsMoney);
            intent.putExtra("Finacct", finAcct);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
                    startActivityForResult(intent, REQUEST_DEPOSIT_CODE, compat.toBundle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                startActivityForResult(intent, REQUEST_DEPOSIT_CODE);
            }
        } else {
            Util.showToast(UIWalletActivity.this, "未绑定支付宝，请先绑定。");
        }
    }

    //绑定支付宝
    protected void onAliPayBind() {
        // The bind screen needs no extras; a RESULT_OK return reloads the wallet so the newly
        // bound account appears.
        Intent intent = new Intent(UIWalletActivity.this, UIAliBindActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
                startActivityForResult(intent, REQUEST_BIND_CODE, compat.toBundle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            startActivityForResult(intent, REQUEST_BIND_CODE);
        }
    }

    //支付宝绑定信息
    protected void onBindInfo(final FinAcct finAcct) {
        // Only a bound account can be viewed: it goes to the unbind screen under the Finacct key,
        // and a null account gets the same bind-first toast as withdrawal.
        if (finAcct != null) {
            Intent intent = new Intent();
            intent.setClass(this, UIAliUnBindActivity.class);
            intent.putExtra("Finacct", finAcct);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
                    startActivityForResult(intent, REQUEST_UNBIND_CODE, compat.toBundle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                startActivityForResult(intent, REQUEST_UNBIND_CODE);
            }
        } else {
            Util.showToast(UIWalletActivity.this, "未绑定支付宝，请先绑定。");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from a child screen, or the renewal's own result code 100, triggers a
        // reload; a cancelled screen leaves the shown data and the fields as they were.
        if (resultCode == RESULT_OK || requestCode == REQUEST_MONTH_CODE && resultCode == 100) {
            // Every request code leads to the same reload, which runs back through
            // onLoadWalletSuccess and rebuilds the views and fields.
            switch (requestCode) {
                case REQUEST_BIND_CODE:
                    //绑定支付宝&解绑
                    presenter.loadWallet();
                    break;
                case REQUEST_UNBIND_CODE:
                    //绑定支付宝&解绑
                    presenter.loadWallet();
                    break;
                case REQUEST_CHARGE_CODE: {
                    //充值成功刷新钱包
                    presenter.loadWallet();
                }
                break;
                case REQUEST_DEPOSIT_CODE: {
                    //提现成功刷新钱包
                    presenter.loadWallet();
                }
                break;

                case REQUEST_MONTH_CODE: {
                    //包月充值成功刷新钱包
                    presenter.loadWallet();
                }
                break;
            }
        }
    }

}
