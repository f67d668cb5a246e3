/*
 * Drives the older wallet, plate-binding and notice screens under Robolectric against the
 * in-process backend. Tests seed a wallet, vehicles or other accounts in backend.store, then check
 * both the screen and what the store recorded. Logging in goes through the inherited logIn and
 * returns the server-side wallet for that phone, which tests change before opening a screen. A
 * withdrawal takes two steps: depositForm fills in and submits the form, then payPassword answers
 * the password dialog that follows.
 */
package com.elvetor.boxunparking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvetor.boxunparking.activity.AddLiceseActivity;
import com.elvetor.boxunparking.activity.LicenseBindActivity;
import com.elvetor.boxunparking.activity.LoveNoteActivity;
import com.elvetor.boxunparking.activity.WalletActivity;
import com.elvetor.boxunparking.activity.WalletDepositActivity;
import com.elvetor.boxunparking.activity.WalletDetailActivity;
import com.elvetor.boxunparking.utils.MD5Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import backend.Notes;
import backend.Store;
import backend.Vehicles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older wallet (balance, statement, withdrawal), plate binding and notes screens. */
public class OldWalletTest extends AppTest {

    /**
     * Logs in through the shared flow and returns the backend wallet for that phone's account, so
     * the test can set its balances directly.
     */
    private Store.Wallet login(String phone) throws Exception {
        logIn(phone);
        return backend.store.wallet(backend.store.accountByPhone(phone).id);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity screen, Class<?> type) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Depth-first search that returns the first EditText in the view's tree, or null if there is
     * none.
     */
    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theWalletShowsTheBalancesAndTheStatementItsLines() throws Exception {
        Store.Wallet server = login("13800001901");
        server.topup = new BigDecimal("30");
        server.gift = new BigDecimal("5");
        server.line(new BigDecimal("30"), 1, 1, 1);
        server.line(new BigDecimal("5"), 1, 1, 3);
        WalletActivity wallet = open(WalletActivity.class);
        // The total of 35.00 is the 30 top-up plus the 5 gift, shown to two decimals; the gift is
        // 5.00 and the pay amount 0.00.
        waitFor(() -> "35.00".equals(text(wallet, R.id.tv_wallet_money)));
        assertEquals("5.00", text(wallet, R.id.tv_wallet_gift_money));
        assertEquals("0.00", text(wallet, R.id.tv_wallet_pay_money));

        wallet.findViewById(R.id.tv_detail).performClick();
        WalletDetailActivity detail = open(WalletDetailActivity.class, started(wallet, WalletDetailActivity.class));
        RecyclerView lines = detail.findViewById(R.id.rcl_detail);
        waitFor(() -> lines.getAdapter() != null);
        // The statement shows one row for each of the two lines added above.
        assertEquals(2, lines.getAdapter().getItemCount());
    }

    /**
     * Gives the wallet 50 to withdraw, an MD5-hashed pay password and a linked payout account. It
     * then fills in and submits the withdrawal form for amount, and the caller answers whatever
     * prompt follows.
     */
    private WalletDepositActivity depositForm(Store.Wallet server, String amount) throws Exception {
        server.topup = new BigDecimal("50");
        server.payPassword = MD5Util.getMD5("123456");
        server.finAcct = new Store.FinAcct();
        server.finAcct.id = "pay@example.com";
        server.finAcct.accInfo = "pay@example.com";
        WalletActivity wallet = open(WalletActivity.class);
        // The 50 top-up is shown as the withdrawable amount.
        waitFor(() -> "50.00".equals(text(wallet, R.id.tv_wallet_earnings_money)));
        wallet.findViewById(R.id.tv_deposit).performClick();
        WalletDepositActivity deposit = open(WalletDepositActivity.class, started(wallet, WalletDepositActivity.class));
        ((EditText) deposit.findViewById(R.id.et_pay_account)).setText("pay@example.com");
        ((EditText) deposit.findViewById(R.id.et_user_name)).setText("张三");
        ((EditText) deposit.findViewById(R.id.et_money)).setText(amount);
        deposit.findViewById(R.id.btn_deposit_submit).performClick();
        return deposit;
    }

    private static void payPassword(String password) {
        // Finds the password box by walking the dialog's views, then confirms with the positive
        // button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        field(dialog.getWindow().getDecorView()).setText(password);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aWithdrawalWithThePayPasswordPaysOutToTheAlipayAccount() throws Exception {
        Store.Wallet server = login("13800001902");
        WalletDepositActivity deposit = depositForm(server, "20");
        payPassword("123456");
        waitFor(() -> deposit.findViewById(R.id.ll_deposit_result).getVisibility() == View.VISIBLE);
        // 50 minus the 20 withdrawn leaves 30; compareTo ignores differences in scale, so 30
        // equals 30.00.
        assertEquals(0, new BigDecimal("30").compareTo(server.balance()));
        // The withdrawal is recorded as the first statement line, formatted to two decimals.
        assertEquals("20.00", server.lines.get(0).money);
    }

    @Test
    public void aWithdrawalOverTheBalanceOrWithAWrongPayPasswordIsRefused() throws Exception {
        Store.Wallet server = login("13800001903");
        depositForm(server, "60");
        // 60 is more than the 50 available, and the message is already the latest toast straight
        // after submit.
        assertEquals("金额不能大于可提现余额，请重新输入...", ShadowToast.getTextOfLatestToast());

        WalletDepositActivity again = depositForm(server, "20");
        payPassword("654321");
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password leaves the 50 untouched and keeps the form's input section visible.
        assertEquals(0, new BigDecimal("50").compareTo(server.balance()));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_deposit_content).getVisibility());
    }

    /**
     * Opens plate binding, which must show its empty state, taps add, and types the plate one
     * character into each of seven boxes. For example, 贵A19041 goes in as 贵, A, 1, 9, 0, 4, 1, so
     * the plate must be at least seven characters long.
     */
    private AddLiceseActivity addPlate(String plate) throws Exception {
        LicenseBindActivity plates = open(LicenseBindActivity.class);
        waitFor(() -> plates.findViewById(R.id.ll_car_number_empty).getVisibility() == View.VISIBLE);
        plates.findViewById(R.id.ib_add_car_number).performClick();
        AddLiceseActivity add = open(AddLiceseActivity.class, started(plates, AddLiceseActivity.class));
        int[] boxes = {R.id.et_car_license_inputbox1, R.id.et_car_license_inputbox2, R.id.et_car_license_inputbox3,
                R.id.et_car_license_inputbox4, R.id.et_car_license_inputbox5, R.id.et_car_license_inputbox6,
                R.id.et_car_license_inputbox7};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) add.findViewById(boxes[i])).setText(plate.substring(i, i + 1));
        }
        add.findViewById(R.id.input_sure).performClick();
        return add;
    }

    @Test
    public void aPlateAddedOnTheOldScreenIsTheBoundOne() throws Exception {
        login("13800001904");
        Store.Account account = backend.store.accountByPhone("13800001904");
        AddLiceseActivity add = addPlate("贵A19041");
        waitFor(add::isFinishing);
        // On success the add screen finishes with result code 100.
        assertEquals(100, shadowOf(add).getResultCode());
        // The new plate becomes the account's bound plate and its only vehicle.
        assertEquals("贵A19041", account.carNumber);
        assertEquals(1, Vehicles.of(backend.store, account.id).size());
    }

    /** Another user who has registered the plate. */
    private Store.Account ownerOf(String phone, String plate) {
        // Creates the account and puts a vehicle with the plate straight into the store, without
        // going through any screen.
        Store.Account owner = backend.store.createAccount(phone);
        Vehicles.Vehicle vehicle = new Vehicles.Vehicle();
        vehicle.id = "v" + phone;
        vehicle.userId = owner.id;
        vehicle.carNumber = plate;
        backend.store.vehicles.add(vehicle);
        return owner;
    }

    @Test
    public void aPlateSomeoneHasRegisteredIsNotAddedAgain() throws Exception {
        ownerOf("13800001905", "贵A19051");
        login("13800001906");
        AddLiceseActivity add = addPlate("贵A19051");
        waitFor(() -> "车牌号已存在".equals(ShadowToast.getTextOfLatestToast()));
        // A refused plate keeps the add screen open.
        assertTrue(!add.isFinishing());
        // The plate boxes show again, so the user can correct the plate.
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_car_license_inputbox_content).getVisibility());
        // The signed-in account gets no bound plate.
        assertNull(backend.store.accountByPhone("13800001906").carNumber);
    }

    @Test
    public void aNoticeReachesTheOwnerOfTheRegisteredPlateOnly() throws Exception {
        Store.Account owner = ownerOf("13800001907", "贵A19071");
        LoveNoteActivity note = open(LoveNoteActivity.class);
        EditText plate = note.findViewById(R.id.car_number_input);

        plate.setText("贵A19079");
        note.findViewById(R.id.notice_btn).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast uses a custom view, so its text is read from toast_msg_view.
        assertEquals("该车牌尚未注册",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg_view)).getText().toString());

        plate.setText("贵A19071");
        note.findViewById(R.id.notice_btn).performClick();
        // A registered plate opens a dialog of notice choices; picking item1 and confirming sends
        // the note.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.item1) != null);
        Dialog notices = ShadowDialog.getLatestDialog();
        assertTrue(notices.isShowing());
        notices.findViewById(R.id.item1).performClick();
        notices.findViewById(R.id.ok).performClick();
        waitFor(() -> Notes.held.inbox.containsKey(owner.id));
        // The note arrives in the owner's inbox with code type 002 for the item1 choice.
        assertEquals("002", Notes.held.inbox.get(owner.id).get(0).codeType);
    }
}
