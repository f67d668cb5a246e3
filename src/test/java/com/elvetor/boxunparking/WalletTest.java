package com.elvetor.boxunparking;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvetor.boxunparking.activity.RenewParkNameActivity;
import com.elvetor.boxunparking.activity.WalletRenewActivity;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.uiview.activity.UIAliBindActivity;
import com.elvetor.boxunparking.uiview.activity.UIAliUnBindActivity;
import com.elvetor.boxunparking.uiview.activity.UIChargeActivity;
import com.elvetor.boxunparking.uiview.activity.UIDepositActivity;
import com.elvetor.boxunparking.uiview.activity.UIMeActivity;
import com.elvetor.boxunparking.uiview.activity.UIMsgLogin;
import com.elvetor.boxunparking.uiview.activity.UIPasswordCheck;
import com.elvetor.boxunparking.uiview.activity.UISetPayPassword;
import com.elvetor.boxunparking.uiview.activity.UISettingActivity;
import com.elvetor.boxunparking.uiview.activity.UIWalletActivity;
import com.elvetor.boxunparking.uiview.activity.UIWalletDetailActivity;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.Util;
import com.elvetor.boxunparking.view.refreshview.SmartRefreshLayout;
import com.elvetor.boxunparking.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.function.IntFunction;

import backend.Renewal;
import backend.Store;
import backend.Vehicles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Balance, statement, top-up, withdrawal, the Alipay account, renewal, pay password. */
public class WalletTest extends AppTest {
    /**
     * Set by openBind and openCharge so that the tests calling them can later hand a result back
     * to that same wallet screen; the other tests use a local variable of the same name instead.
     */
    private UIWalletActivity wallet;

    /** Logs in by SMS code as LoginTest does; returns the server's wallet of the account. */
    private Store.Wallet login(String phone) throws Exception {
        // The SMS code is read straight out of the server's smsCodes, where it is keyed by phone,
        // a hash sign and the purpose flag; flag 1 is the login purpose.
        UIMsgLogin login = open(UIMsgLogin.class);
        ((EditText) login.findViewById(R.id.phone_input)).setText(phone);
        login.findViewById(R.id.msg_code_link).performClick();
        // The code only exists once the server has answered the send request, so reading it
        // earlier would give null.
        waitFor(() -> backend.store.smsCodes.containsKey(phone + "#1"));
        ((EditText) login.findViewById(R.id.code_input)).setText(backend.store.smsCodes.get(phone + "#1"));
        login.findViewById(R.id.login_button).performClick();
        // Login counts as done once the app's Me singleton holds this phone. Its id then selects
        // the server wallet, which callers change directly to stage amounts.
        waitFor(() -> phone.equals(Me.info().phone));
        return backend.store.wallet(Me.info().id);
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if no such view is in the layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reaches the wallet the way a user does, from the menu of the Me screen.
     */
    private UIWalletActivity openWallet() throws Exception {
        UIMeActivity me = open(UIMeActivity.class);
        me.findViewById(R.id.rb_menu_wallet).performClick();
        UIWalletActivity wallet = open(UIWalletActivity.class, opened(me, UIWalletActivity.class));
        // The balances are checked only after the loading box has stopped being VISIBLE; before
        // that the fields may not be filled in yet.
        waitFor(() -> wallet.findViewById(R.id.loading_box).getVisibility() != View.VISIBLE);
        return wallet;
    }

    /** Opens the screen that the wallet started. */
    private <T extends Activity> T openFromWallet(UIWalletActivity wallet, Class<T> type) throws Exception {
        return open(type, opened(wallet, type));
    }

    /**
     * Replaces any account already on the server wallet and uses the account string as both id and
     * shown info. It must run before openWallet for the screen to show the account.
     */
    private static Store.FinAcct bind(Store.Wallet wallet, String account, String name) {
        wallet.finAcct = new Store.FinAcct();
        wallet.finAcct.id = account;
        wallet.finAcct.accInfo = account;
        wallet.finAcct.realname = name;
        return wallet.finAcct;
    }

    @Test
    public void theWalletShowsTheBalancesAndTheBoundAccount() throws Exception {
        // A top-up of 30 plus a gift of 5.5 gives the total of 35.50, and each figure is shown
        // with two decimals.
        Store.Wallet server = login("13800001201");
        server.topup = new BigDecimal("30");
        server.gift = new BigDecimal("5.5");
        bind(server, "pay1201@example.com", "张三");
        UIWalletActivity wallet = openWallet();
        assertEquals("35.50", text(wallet, R.id.balance_view));
        assertEquals("30.00", text(wallet, R.id.cash_view));
        assertEquals("5.50", text(wallet, R.id.gift_view));
        assertEquals("pay1201@example.com", text(wallet, R.id.ali_pay_account));
        // With an account bound, the bind button is hidden and the account text is shown in its
        // place.
        assertEquals(View.GONE, wallet.findViewById(R.id.btn_ali_pay_bind).getVisibility());
    }

    @Test
    public void theStatementIsPagedAndFilteredByIncomeAndExpense() throws Exception {
        Store.Wallet server = login("13800001202");
        // Twelve lines of 1 to 12 of one kind, then one of 3 with other arguments, make thirteen
        // lines in all.
        for (int i = 0; i < 12; i++) {
            server.line(new BigDecimal(i + 1), 1, 1, 1);
        }
        server.line(new BigDecimal("3"), 2, 1, -2);
        UIWalletActivity wallet = openWallet();
        wallet.findViewById(R.id.tv_operation).performClick();
        UIWalletDetailActivity detail = open(UIWalletDetailActivity.class, opened(wallet, UIWalletDetailActivity.class));
        RecyclerView list = detail.findViewById(R.id.rcl_detail);
        // The first page holds 10 rows, and loading more brings in the remaining 3, for 13.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Calls the load-more callback directly, in place of a pull gesture on the refresh layout.
        detail.onLoadmore((SmartRefreshLayout) detail.findViewById(R.id.refresh_layout));
        waitFor(() -> list.getAdapter().getItemCount() == 13);

        ViewPager tabs = detail.findViewById(R.id.view_pager);
        // Tab 2 leaves only the 3 line, shown as a withdrawal (提现) with a minus sign; tab 1 then
        // gives one page of 10 of the twelve other lines.
        tabs.setCurrentItem(2);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Measure and layout make the RecyclerView create and bind its rows; without them
        // getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        assertEquals("-3.00", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("提现", ((TextView) row.findViewById(R.id.tv_detail_type)).getText().toString());
        tabs.setCurrentItem(1);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
    }

    /**
     * Adds 20 of earnings, a pay password stored as Util.Str2MD5 of 135790 and a bound account to
     * whatever the caller staged, then opens the withdrawal screen from the wallet.
     */
    private UIDepositActivity openDeposit(Store.Wallet server) throws Exception {
        server.earnings = new BigDecimal("20");
        server.payPassword = Util.Str2MD5("135790");
        bind(server, "pay@example.com", "李四");
        UIWalletActivity wallet = openWallet();
        wallet.findViewById(R.id.deposit_link).performClick();
        return openFromWallet(wallet, UIDepositActivity.class);
    }

    /** Types the six digits of a pay password into the cells that the finder finds. */
    private static void typeDigits(IntFunction<View> find, String digits) {
        // Fills one digit per cell, in order. The string needs at least six characters, or
        // substring throws. The finder lets the same code fill both the pay pad dialog and the
        // UIPasswordCheck activity.
        int[] cells = {R.id.first_pwd, R.id.second_pwd, R.id.third_pwd, R.id.fourth_pwd, R.id.fifth_pwd, R.id.sixth_pwd};
        for (int i = 0; i < cells.length; i++) {
            ((TextView) find.apply(cells[i])).setText(digits.substring(i, i + 1));
        }
    }

    @Test
    public void withdrawingTheWholeAmountOfferedWithThePayPasswordEmptiesTheWalletAndAddsALine() throws Exception {
        // 120 of top-up plus 15.5 of gift plus the 20 of earnings that openDeposit adds gives the
        // 155.50 offered.
        Store.Wallet server = login("13800001203");
        server.topup = new BigDecimal("120");
        server.gift = new BigDecimal("15.5");
        UIDepositActivity deposit = openDeposit(server);
        assertEquals("可提现金额 ￥155.50", text(deposit, R.id.deposit_money));
        // This link fills in the whole offered amount, so no amount is typed.
        deposit.findViewById(R.id.tv_all_deposit).performClick();
        deposit.findViewById(R.id.deposit_link).performClick();
        // The pay pad is the latest dialog. No submit click follows, because filling the sixth
        // cell is what sends the withdrawal here.
        typeDigits(ShadowDialog.getLatestDialog()::findViewById, "135790");
        waitFor(() -> deposit.findViewById(R.id.rl_deposit_result).getVisibility() == View.VISIBLE);
        assertEquals("￥155.50", text(deposit, R.id.tv_deposit_money));
        // The whole balance, made of top-up, gift and earnings, is now zero.
        assertEquals(0, server.balance().signum());
        // The statement was empty before, so this is the single new line, recorded with change
        // type -2.
        assertEquals("155.50", server.lines.get(0).money);
        assertEquals(-2, server.lines.get(0).changeType);
    }

    @Test
    public void aWithdrawalAboveTheBalanceOrWithAWrongPayPasswordIsRefused() throws Exception {
        Store.Wallet server = login("13800001204");
        UIDepositActivity deposit = openDeposit(server);
        EditText amount = deposit.findViewById(R.id.amount_input);
        // The balance is the 20 of earnings only, so 20.5 is refused on the screen before any pay
        // pad opens.
        amount.setText("20.5");
        deposit.findViewById(R.id.deposit_link).performClick();
        assertEquals("金额不能大于可提现余额，请重新输入...", ShadowToast.getTextOfLatestToast());

        // 10 is within the balance, so the pad opens, and the wrong digits are refused by the
        // server.
        amount.setText("10");
        deposit.findViewById(R.id.deposit_link).performClick();
        typeDigits(ShadowDialog.getLatestDialog()::findViewById, "000000");
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused withdrawal changes neither the balance nor the statement.
        assertEquals(0, new BigDecimal("20").compareTo(server.balance()));
        assertTrue(server.lines.isEmpty());

        // The pay pad's forgotten-password link opens the pay password screen.
        deposit.findViewById(R.id.deposit_link).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.forget_pwd_link).performClick();
        // Only the class named by the recorded intent is checked; the set-password screen is never
        // opened.
        assertEquals(UISetPayPassword.class.getName(), opened(deposit, UISetPayPassword.class).getComponent().getClassName());
    }

    /**
     * Expects the account to have nothing bound yet, and keeps the wallet screen in the field for
     * the later receiveResult. The binding SMS code is kept under flag 6.
     */
    private UIAliBindActivity openBind(String phone) throws Exception {
        login(phone);
        wallet = openWallet();
        assertEquals("未绑定支付宝账号", text(wallet, R.id.ali_pay_account));
        wallet.findViewById(R.id.btn_ali_pay_bind).performClick();
        UIAliBindActivity bind = openFromWallet(wallet, UIAliBindActivity.class);
        ((EditText) bind.findViewById(R.id.account_input)).setText("bind@example.com");
        ((EditText) bind.findViewById(R.id.name_input)).setText("王五");
        bind.findViewById(R.id.msg_code_link).performClick();
        waitFor(() -> backend.store.smsCodes.containsKey(phone + "#6"));
        return bind;
    }

    /**
     * Confirms the first dialog with its ok button, then waits for the result dialog, recognised
     * by its know button, and returns its message. Success and failure both end in that dialog.
     */
    private static String submitBind(UIAliBindActivity bind, String code) throws Exception {
        ((EditText) bind.findViewById(R.id.code_input)).setText(code);
        bind.findViewById(R.id.bind_link).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.know) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip_msg_view)).getText().toString();
    }

    @Test
    public void bindingAnAlipayAccountWithTheSmsCodeShowsItInTheWallet() throws Exception {
        final String phone = "13800001205";
        UIAliBindActivity bind = openBind(phone);
        assertEquals("绑定成功", submitBind(bind, backend.store.smsCodes.get(phone + "#6")));
        Store.FinAcct bound = backend.store.wallet(Me.info().id).finAcct;
        assertEquals("bind@example.com", bound.accInfo);
        assertEquals("王五", bound.realname);
        ShadowDialog.getLatestDialog().findViewById(R.id.know).performClick();
        // Delivers the bind screen's result code to the wallet as Android would on return; until
        // then the wallet still shows the unbound text.
        shadowOf(wallet).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), null);
        waitFor(() -> "bind@example.com".equals(text(wallet, R.id.ali_pay_account)));
    }

    @Test
    public void aWrongSmsCodeIsRefusedOnBinding() throws Exception {
        UIAliBindActivity bind = openBind("13800001206");
        // 000000x can never equal a stored code, so binding fails and the server keeps no account.
        assertEquals("绑定失败,验证码错误。", submitBind(bind, "000000x"));
        assertNull(backend.store.wallet(Me.info().id).finAcct);
    }

    @Test
    public void theBoundAccountIsShownAndUnboundWithTheSmsCode() throws Exception {
        final String phone = "13800001207";
        // The unbinding SMS code is kept under flag 7.
        Store.Wallet server = login(phone);
        bind(server, "old@example.com", "赵六");
        UIWalletActivity wallet = openWallet();
        wallet.findViewById(R.id.ali_pay_show).performClick();
        UIAliUnBindActivity unbind = openFromWallet(wallet, UIAliUnBindActivity.class);
        assertEquals("old@example.com", text(unbind, R.id.ali_pay_account));
        unbind.findViewById(R.id.msg_code_link).performClick();
        waitFor(() -> backend.store.smsCodes.containsKey(phone + "#7"));
        ((EditText) unbind.findViewById(R.id.code_input)).setText(backend.store.smsCodes.get(phone + "#7"));
        unbind.findViewById(R.id.unbind_link).performClick();
        // The result dialog may not exist yet, so the wait checks for null before isShowing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("解绑成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip_msg_view)).getText().toString());
        // server is the same wallet object that login returned, so this shows the server cleared
        // the account on it.
        assertNull(server.finAcct);
    }

    @Test
    public void thePayPasswordIsSetFromTheSettingsWithTheSmsCode() throws Exception {
        final String phone = "13800001208";
        // The pay password SMS code is kept under flag 2, and the server stores the password as
        // its MD5 from Util.Str2MD5.
        Store.Wallet server = login(phone);
        UISettingActivity settings = open(UISettingActivity.class);
        settings.findViewById(R.id.setting_pay_pwd_rl).performClick();
        UISetPayPassword set = open(UISetPayPassword.class, opened(settings, UISetPayPassword.class));
        set.findViewById(R.id.msg_code_link).performClick();
        waitFor(() -> backend.store.smsCodes.containsKey(phone + "#2"));
        ((EditText) set.findViewById(R.id.code_input)).setText(backend.store.smsCodes.get(phone + "#2"));
        ((EditText) set.findViewById(R.id.pwd_input)).setText("246810");
        ((EditText) set.findViewById(R.id.second_pwd_input)).setText("246810");
        set.findViewById(R.id.reset_submit_button).performClick();
        waitFor(() -> server.payPassword != null);
        assertEquals(Util.Str2MD5("246810"), server.payPassword);
    }

    @Test
    public void thePasswordCheckAsksForAPasswordWhenNoneIsSetAndGivesThePayTokenForTheRightOne() throws Exception {
        // A new account has no pay password, so the check finishes and starts the set-password
        // screen in place of giving a token.
        Store.Wallet server = login("13800001209");
        UIPasswordCheck check = open(UIPasswordCheck.class);
        typeDigits(check::findViewById, "112233");
        waitFor(check::isFinishing);
        assertEquals(UISetPayPassword.class.getName(), opened(check, UISetPayPassword.class).getComponent().getClassName());

        // Stored on the server directly; on the second try the same digits match, and the check
        // ends with RESULT_OK and the server's payToken under TOKEN_CODE.
        server.payPassword = Util.Str2MD5("112233");
        UIPasswordCheck again = open(UIPasswordCheck.class);
        typeDigits(again::findViewById, "112233");
        waitFor(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals(server.payToken, shadowOf(again).getResultIntent().getStringExtra(UIPasswordCheck.TOKEN_CODE));
    }

    /**
     * payMode is the id of the pay method's radio button. The charge link is clicked, and the
     * order request is left in progress for the caller to wait on.
     */
    private UIChargeActivity openCharge(int payMode, String amount) throws Exception {
        wallet = openWallet();
        wallet.findViewById(R.id.charge_link).performClick();
        UIChargeActivity charge = openFromWallet(wallet, UIChargeActivity.class);
        ((RadioButton) charge.findViewById(payMode)).setChecked(true);
        ((EditText) charge.findViewById(R.id.amount_input)).setText(amount);
        charge.findViewById(R.id.charge_link).performClick();
        return charge;
    }

    @Test
    public void aWechatTopUpPaidInWechatRaisesTheBalance() throws Exception {
        Store.Wallet server = login("13800001210");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers a package named com.tencent.mm with the shadow package manager, so a lookup of
        // WeChat's package finds it installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        UIChargeActivity charge = openCharge(R.id.wechat_pay, "50");
        // The top-up order exists on the server once the app has requested it; its key is the
        // trade number.
        waitFor(() -> server.topupOrders.size() == 1);

        // WeChat's part: the user pays, WeChat tells the server and answers the app.
        String tradeNo = server.topupOrders.keySet().iterator().next();
        // Credits the order as if the pay service had reported it paid; the charge screen learns
        // of it only through the answer below.
        assertTrue(paid(tradeNo));
        PayResp paid = new PayResp();
        // 0 is the WeChat SDK's success code.
        paid.errCode = 0;
        paid.prepayId = "wx" + tradeNo;
        // fromWechat builds the intent that the entry activity is started with, carrying this
        // answer.
        open(WXPayEntryActivity.class, fromWechat(paid, WXPayEntryActivity.class));
        waitFor(() -> "50.00".equals(text(charge, R.id.balance_view)));
        assertEquals("50.00", server.lines.get(0).money);
        assertEquals(1, server.lines.get(0).changeType);

        // Hands the charge screen's result to the wallet so that it shows the new balance too.
        shadowOf(wallet).receiveResult(charge.getIntent(), shadowOf(charge).getResultCode(), null);
        waitFor(() -> "50.00".equals(text(wallet, R.id.balance_view)));
    }

    @Test
    public void anAlipayTopUpMakesAnOrderAndAnUnpaidAnswerLeavesTheBalance() throws Exception {
        // No payment notice is given here, so the order stays unpaid and the answer reports it as
        // such.
        Store.Wallet server = login("13800001211");
        UIChargeActivity charge = openCharge(R.id.ali_pay, "20");
        waitFor(() -> server.topupOrders.size() == 1);
        assertEquals(0, new BigDecimal("20").compareTo(server.topupOrders.values().iterator().next()));
        waitFor(() -> "订单未支付成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.balance().signum());
        // The balance stays at zero, and the charge button remains visible after the failed
        // payment.
        assertEquals(View.VISIBLE, charge.findViewById(R.id.charge_link).getVisibility());
    }

    /** An account whose plates the server holds, the first one bound, logged in; its wallet. */
    private Store.Wallet loginWithPlates(String phone, String... plates) throws Exception {
        // The account is created before login, so the login finds it with its vehicles and bound
        // plate in place. At least one plate is needed, or plates[0] throws.
        Store.Account account = backend.store.createAccount(phone);
        for (String plate : plates) {
            Vehicles.Vehicle vehicle = new Vehicles.Vehicle();
            vehicle.id = "v" + plate;
            vehicle.userId = account.id;
            vehicle.carNumber = plate;
            backend.store.vehicles.add(vehicle);
        }
        account.carNumber = plates[0];
        return login(phone);
    }

    @Test
    public void aMonthlyCardIsRenewedFromTheBalanceAndTheWalletShowsWhatIsLeft() throws Exception {
        // Two plates, so the plate spinner offers two entries; the first one is bound and is the
        // one renewed.
        Store.Wallet server = loginWithPlates("13800001221", "贵A1221A", "贵A1221B");
        server.topup = new BigDecimal("1000");
        UIWalletActivity wallet = openWallet();
        wallet.findViewById(R.id.month_fee_link).performClick();
        Intent renewIntent = opened(wallet, WalletRenewActivity.class);
        WalletRenewActivity renew = open(WalletRenewActivity.class, renewIntent);
        // The renewal screen shows the balance with one decimal and 元, unlike the wallet's two
        // decimals.
        assertEquals("1000.0元", text(renew, R.id.tv_balance));
        Spinner plates = renew.findViewById(R.id.spinner_car_number);
        waitFor(() -> plates.getAdapter() != null);
        assertEquals(2, plates.getAdapter().getCount());

        renew.findViewById(R.id.tv_park_name).performClick();
        Intent pickIntent = opened(renew, RenewParkNameActivity.class);
        RenewParkNameActivity pick = open(RenewParkNameActivity.class, pickIntent);
        ((EditText) pick.findViewById(R.id.detail_address_edt)).setText("人民广场");
        RecyclerView lots = pick.findViewById(R.id.recycler_view);
        waitFor(() -> lots.getAdapter() != null && lots.getAdapter().getItemCount() == 1);
        lots.measure(0, 0);
        lots.layout(0, 0, 1000, 1000);
        lots.getChildAt(0).performClick();
        // Hands the picker's result intent back to the renewal screen, which then shows the lot's
        // monthly fee of 300.
        shadowOf(renew).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        waitFor(() -> "300".equals(text(renew, R.id.tv_money)));
        // Three months paid earn the lot's offer of one more.
        renew.findViewById(R.id.rb_checked_3).performClick();
        // Three months at 300 cost 900, and the offer adds 1 gift month.
        waitFor(() -> "900".equals(text(renew, R.id.tv_money)) && "1".equals(text(renew, R.id.tv_gift)));
        Thread.sleep(1000); // the screen drops a click within a second of the last
        renew.findViewById(R.id.ll_renew).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitFor(() -> renew.findViewById(R.id.ll_renew_result).getVisibility() == View.VISIBLE);

        // 1000 less 900 leaves 100, and the renewal is recorded as change type -4.
        assertEquals(0, new BigDecimal("100").compareTo(server.balance()));
        assertEquals(-4, server.lines.get(0).changeType);
        // 3 paid months plus 1 gift month run the card until today plus 4 months, in the default
        // time zone. The card is keyed by lot id, a hash sign and the plate.
        Calendar until = Calendar.getInstance();
        until.add(Calendar.MONTH, 4);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(until.getTime()), Renewal.cards.get("P001#贵A1221A").until);
        // The same one-second gap before the next click, so that it is not dropped.
        Thread.sleep(1000);
        renew.findViewById(R.id.ll_renew_complete).performClick();
        // Passes the renewal's result to the wallet, which then shows the 100 that is left.
        shadowOf(wallet).receiveResult(renewIntent, shadowOf(renew).getResultCode(), null);
        waitFor(() -> "100.00".equals(text(wallet, R.id.balance_view)));
    }

    /** Opens the renewal from the wallet with the lot of an earlier renewal, which the screen keeps. */
    private WalletRenewActivity renewalOfTheLastLot() throws Exception {
        // Writes the lot's name, id P001 and cost 300 into the preferences the screen reads, so it
        // starts with that lot without the picker. commit writes them before the screen opens.
        SharedpreferenceUtils.getEditor(RuntimeEnvironment.getApplication())
                .putString(ConstantUtil.RENEW_PARK_NAME_INFO, "南明区人民广场停车场")
                .putString(ConstantUtil.RENEW_PARK_ID_INFO, "P001")
                .putString(ConstantUtil.RENEW_PARK_COST_INFO, "300").commit();
        UIWalletActivity wallet = openWallet();
        wallet.findViewById(R.id.month_fee_link).performClick();
        WalletRenewActivity renew = open(WalletRenewActivity.class, opened(wallet, WalletRenewActivity.class));
        waitFor(() -> "300".equals(text(renew, R.id.tv_money)));
        return renew;
    }

    @Test
    public void aRenewalAboveTheBalanceIsRefused() throws Exception {
        // 100 is below the lot's fee of 300, so the server refuses the renewal.
        Store.Wallet server = loginWithPlates("13800001222", "贵A1222A");
        server.topup = new BigDecimal("100");
        WalletRenewActivity renew = renewalOfTheLastLot();
        renew.findViewById(R.id.ll_renew).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitFor(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, new BigDecimal("100").compareTo(server.balance()));
        assertNull(Renewal.cards.get("P001#贵A1222A"));
        // After the refusal, the screen stays on the renewal form and shows no result.
        assertEquals(View.VISIBLE, renew.findViewById(R.id.ll_renew_content).getVisibility());
    }

    @Test
    public void aRenewalWithoutAPlateAsksForOne() throws Exception {
        // The account is created with no vehicles, so it has no plate to renew.
        backend.store.createAccount("13800001223");
        login("13800001223");
        WalletRenewActivity renew = renewalOfTheLastLot();
        renew.findViewById(R.id.ll_renew).performClick();
        // Lets the click listener take clicks again, as it does once the main thread has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前未绑定车牌，请先绑定车牌", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The pay service's notice to the server that a top-up order was paid (its part, done by the
     * test): the wallet gains the amount as top-up money and a statement line.
     */
    private boolean paid(String tradeNo) {
        // Holds the store's lock while reading and changing wallets, so other code that locks the
        // store never sees a payment half applied.
        synchronized (backend.store) {
            for (Store.Wallet wallet : backend.store.wallets.values()) {
                // remove makes the notice one-shot: a second call with the same trade number finds
                // nothing and gives false.
                BigDecimal amount = wallet.topupOrders.remove(tradeNo);
                if (amount != null) {
                    wallet.topup = wallet.topup.add(amount);
                    // Records the top-up line with the same arguments the statement test uses for
                    // its income lines, which the WeChat test reads back as change type 1.
                    wallet.line(amount, 1, 1, 1);
                    return true;
                }
            }
            return false;
        }
    }
}
