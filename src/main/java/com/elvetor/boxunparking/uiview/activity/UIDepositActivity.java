/*
 * Withdraws balance to an account using two pages in one layout: an entry page showing the
 * available amount and target account from intent extras, and a result page shown once the
 * withdrawal succeeds. Tapping the withdraw button validates the typed amount, then opens
 * PayPwdDlg. When the dialog reports the password complete, its MD5 hash goes to
 * CheckPayPwdPresenter, and only onCheckSuccess calls DepositPresenter with account, amount and
 * name. onDepositSuccess swaps the pages, and the result page's finish button returns RESULT_OK.
 * Errors from either presenter are shown as toasts and leave the entry page in place.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Slide;
import android.transition.Visibility;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.core.app.MyApplication;
import com.elvetor.boxunparking.model.entity.FinAcct;
import com.elvetor.boxunparking.presenter.CheckPayPwdPresenter;
import com.elvetor.boxunparking.presenter.DepositPresenter;
import com.elvetor.boxunparking.presenter.view.CheckPayPwdView;
import com.elvetor.boxunparking.presenter.view.DepositView;
import com.elvetor.boxunparking.uiview.dialog.OnPasswordInputFinish;
import com.elvetor.boxunparking.uiview.dialog.PayPwdDlg;
import com.elvetor.boxunparking.utils.MD5Util;
import com.elvetor.boxunparking.utils.Util;
import com.elvetor.boxunparking.view.custom.CommonEditInput;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 余额提现显示界面
 */
public class UIDepositActivity extends BaseActivity implements View.OnClickListener, CheckPayPwdView, DepositView,
        OnPasswordInputFinish {

    private TextView tv_deposit_money;
    private TextView tv_deposit_account;
    private TextView tv_ali_pay_account;    //支付宝账号
    private TextView tv_ali_pay_name;       //支付宝账户持有者姓名
    private TextView deposit_money;     //提现时剩余金额
    private RelativeLayout rl_deposit_content;  //余额提现显示界面
    private RelativeLayout rl_deposit_result;   //余额提现进度显示界面
    private CommonEditInput amount_input;       //提现金额输入界面
    private TextView tv_all_deposit;            //全部提取
    private Button deposit_link;        //立即提现
    private Button submit;              //提现完成
    private CheckPayPwdPresenter checkPayPwdPresenter;
    private DepositPresenter depositPresenter;
    /**
     * Created on first use in showPayPwdDlg and reused afterwards.
     */
    private PayPwdDlg payPwdDlg;
    private FinAcct finAcct;            //提现账户
    /**
     * Held as text; null counts as 0 both in the shown balance and in the amount checks.
     */
    private String cashBalance;         //获得金额，提现余额
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs API 21: slides in from the right on enter and out to the left on return, 200 ms
        // each.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide s = new Slide();
            s.setSlideEdge(Gravity.RIGHT);
            s.setDuration(200);
            getWindow().setEnterTransition(s);
            //2.设置界面退出动画
            Slide slide = new Slide();
            slide.setMode(Visibility.MODE_OUT);
            slide.setSlideEdge(Gravity.LEFT);
            slide.setDuration(200);
            getWindow().setReturnTransition(slide);
        }
        setContentView(R.layout.activity_ui_deposit);
        // Both extras may be missing; the keys "earningsMoney" and "Finacct" must match what the
        // caller puts.
        cashBalance = getIntent().getStringExtra("earningsMoney");
        finAcct = (FinAcct) getIntent().getSerializableExtra("Finacct");
        initUI();

    }


    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.deposit_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        tv_deposit_money = (TextView) findViewById(R.id.tv_deposit_money);
        tv_deposit_account = (TextView) findViewById(R.id.tv_deposit_account);
        tv_ali_pay_account = (TextView) findViewById(R.id.tv_ali_pay_account);
        tv_ali_pay_name = (TextView) findViewById(R.id.tv_ali_pay_name);
        deposit_money = (TextView) findViewById(R.id.deposit_money);
        amount_input = (CommonEditInput) findViewById(R.id.amount_input);
        tv_all_deposit = (TextView) findViewById(R.id.tv_all_deposit);
        deposit_link = (Button) findViewById(R.id.deposit_link);
        submit = (Button) findViewById(R.id.submit);
        rl_deposit_content = (RelativeLayout) findViewById(R.id.rl_deposit_content);
        rl_deposit_result = (RelativeLayout) findViewById(R.id.rl_deposit_result);
        //第一页

        deposit_link.setOnClickListener(this);
        tv_all_deposit.setOnClickListener(this);
        //第二页
        submit.setOnClickListener(this);
        // A missing balance is shown as 0.
        if (cashBalance != null) {
            deposit_money.setText("可提现金额 ￥" + cashBalance);
        } else {
            deposit_money.setText("可提现金额 ￥0");
        }
        // Without an account the account rows keep their layout text, and onDeposit returns
        // without doing anything.
        if (finAcct != null) {
            tv_ali_pay_account.setText(finAcct.getAccInfo());
            tv_ali_pay_name.setText(finAcct.getRealname());
        }
        checkPayPwdPresenter = new CheckPayPwdPresenter(this, this);
        depositPresenter = new DepositPresenter(this, this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //立即提现按钮
            case R.id.deposit_link:
                onDeposit();
                break;
            //提现完成按钮
            case R.id.submit:
                // Only this button sets RESULT_OK; the return arrow finishes without setting a
                // result.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.iv_app_return:
                finish();
                break;

            case R.id.tv_all_deposit:
                // Fills the input with the whole available balance text.
                amount_input.setText(cashBalance);
                break;
        }
    }

    /**
     * 提现
     */
    public void onDeposit() {
        // With no account the tap is ignored silently, with no toast.
        if (finAcct == null) {
            return;
        }
        String accInfo = finAcct.getAccInfo();
        String amount = amount_input.getText().toString().trim();
        String realname = finAcct.getRealname();
        // Checks run in order: empty, then non-numeric or below 0.1, then above the balance. With
        // balance "50", input "60" gets the third toast, "0.05" the second, and "20" opens the
        // password dialog.
        if (TextUtils.isEmpty(amount)) {
            Util.showToast(this, "金额不能为空，请输入金额...");
        } else if (!isNumber(amount) || Double.valueOf(amount) < 0.1) {
            Util.showToast(this, "提现金额必须大于0.1元");
        } else if (Double.valueOf(amount) > Double.valueOf(cashBalance == null ? "0" : cashBalance)) {
            Util.showToast(this, "金额不能大于可提现余额，请重新输入...");
        } else {
            showPayPwdDlg();
        }
    }

    /**
     * Anything Double.valueOf can parse counts as a number, including forms like "1e2".
     */
    private boolean isNumber(String s) {
        try {
            Double.valueOf(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    //输入框监听事件
    public void onEditViewChange() {
        // Once the text is numeric, an amount above the balance turns the balance text red and
        // disables the withdraw button; otherwise the normal colours return and the button is
        // enabled again. Empty or non-numeric text leaves the current state as it is.
        amount_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString()) || !isNumber(s.toString())) {

                } else {
                    if (Double.valueOf(s.toString()) > Double.valueOf(cashBalance == null ? "0" : cashBalance)) {
                        deposit_money.setTextColor(getResources().getColor(R.color.red));
                        deposit_link.setTextColor(getResources().getColor(R.color.line));
                        deposit_link.setEnabled(false);
                    } else {
                        deposit_money.setTextColor(getResources().getColor(R.color.home_menu_normal));
                        deposit_link.setTextColor(getResources().getColor(R.color.white));
                        deposit_link.setEnabled(true);
                    }
                }
            }
        });
    }

    private void depositSuccess(String money, String account) {
        // Switches from the entry page to the result page.
        rl_deposit_content.setVisibility(View.GONE);
        rl_deposit_result.setVisibility(View.VISIBLE);
        tv_deposit_money.setText("￥" + money);
        tv_deposit_account.setText(account);
        long currentTime = System.currentTimeMillis() + 120 * 60 * 1000;
        Date date = new Date(currentTime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    }

    @Override
    public void onCheckSuccess() {
        Util.showToast(this, "支付密码正确");
        // Account and amount are read again from finAcct and the input box at callback time; the
        // last argument is an empty string.
        String accInfo = finAcct.getAccInfo();
        String amount = amount_input.getText().toString().trim();
        String realname = finAcct.getRealname();
        depositPresenter.onDeposit(accInfo, amount, realname, "");
    }

    @Override
    public void onCheckFailed(String errCode, String message) {
        Util.showToast(this, message);
    }

    //提现成功，显示提现结果
    @Override
    public void onDepositSuccess(String money, String account) {
        Util.showToast(this, "提现成功");
        depositSuccess(money, account);
    }

    @Override
    public void onDepositFailed(String errCode, String message) {
        Util.showToast(this, message);
    }


    private void showPayPwdDlg() {
        // Built once with this activity as listener; its width is set to the screen width held by
        // MyApplication.
        if (payPwdDlg == null) {
            payPwdDlg = new PayPwdDlg(this);
            WindowManager.LayoutParams layoutParams = payPwdDlg.getWindow().getAttributes();
            MyApplication instance = MyApplication.getInstance();
            layoutParams.width = (int) instance.screenWidth;
            payPwdDlg.setListener(this);
        }
        payPwdDlg.show();
    }

    @Override
    public void inputFinish() {
        // The password is hashed with MD5Util before it is sent, and the dialog is dismissed after
        // the check request starts.
        String strPassword = payPwdDlg.getStrPassword();
        String md5Password = MD5Util.getMD5(strPassword);
        checkPayPwdPresenter.onCheck(md5Password);
        if (payPwdDlg != null) {
            payPwdDlg.dismiss();
        }
    }

    @Override
    public void forgetPwd() {
        // Opens UISetPayPassword without dismissing the password dialog.
        startActivity(new Intent(this, UISetPayPassword.class));
    }

    @Override
    public void outfo() {
    }

}
