/*
 * Drives the order screens under Robolectric against an in-process backend: each test books an
 * order straight into the backend's store, opens a screen with that order as the app would receive
 * it, clicks through, then checks the backend's state. Screens are not chained for the test: it
 * takes the intent a screen started via opened, opens that activity itself, and replays its result
 * into the caller with returnResult. The order of open, finish and returnResult therefore matters.
 * Each test books under its own phone number, so its ids and wallet are apart from the other
 * tests' data in the shared store.
 */
package com.elvetor.boxunparking;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elvetor.boxunparking.http.Http;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.uiview.activity.UIAppraise;
import com.elvetor.boxunparking.uiview.activity.UIOrderCompleteTip;
import com.elvetor.boxunparking.uiview.activity.UIOrderCreatePay;
import com.elvetor.boxunparking.uiview.activity.UIOrderPay;
import com.elvetor.boxunparking.uiview.activity.UIOrderProgress;
import com.elvetor.boxunparking.uiview.activity.UIPasswordCheck;
import com.elvetor.boxunparking.uiview.activity.UITakeBack;
import com.elvetor.boxunparking.uiview.activity.UITakeOver;
import com.elvetor.boxunparking.uiview.activity.UIWeb;
import com.elvetor.boxunparking.utils.Util;
import com.google.gson.Gson;

import org.junit.Test;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import backend.OrderService;
import backend.Orders;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order, the car's hand-over and return, their stages, the completion summary, the rating. */
public class OrderServiceTest extends AppTest {

    /** Logs in and books an order on the server for the plate, unpaid, of the amount. */
    private Orders.Order booked(String phone, String plate, double amount) throws Exception {
        // Logging in first is what fills Me.info(), whose id becomes the order's userId below.
        logIn(phone);
        Orders orders = Orders.of(backend);
        Orders.Order order = new Orders.Order();
        // The order is built and put into the map while holding the store's lock, so code that
        // takes the same lock never sees it half filled.
        synchronized (backend.store) {
            // Ids come from the phone number, e.g. 13800001101 gives S13800001101 and
            // NO13800001101, so each test's order has its own key.
            order.id = "S" + phone;
            order.orderNo = "NO" + phone;
            order.userId = Me.info().id;
            order.licenseCode = plate;
            order.agentModel = 2;
            order.amount = amount;
            order.status = Orders.UNPAID;
            // Takes the store's first station; with no stations get(0) throws
            // IndexOutOfBoundsException.
            order.station = orders.stations.get(0);
            orders.orders.put(order.id, order);
        }
        return order;
    }

    /** The order as the order's detail screen hands it on: the server's order read by the app. */
    private static CheckOrder seen(Orders.Order order) {
        // The server order is turned into JSON and read back as the app's CheckOrder, so only
        // fields whose JSON names match come across; the lock keeps a concurrent change from being
        // written out halfway.
        synchronized (order) {
            return new Gson().fromJson(new Gson().toJson(order), CheckOrder.class);
        }
    }

    /**
     * Delivers the code and intent that from set before finishing to to's onActivityResult;
     * request must be the intent to started, so the request code matches.
     */
    private static void returnResult(Activity from, Activity to, Intent request) {
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /**
     * Puts one character in each of the six cells in order; digits shorter than six characters
     * makes substring throw.
     */
    private static void typeDigits(Activity check, String digits) {
        int[] cells = {R.id.first_pwd, R.id.second_pwd, R.id.third_pwd, R.id.fourth_pwd, R.id.fifth_pwd, R.id.sixth_pwd};
        for (int i = 0; i < cells.length; i++) {
            ((TextView) check.findViewById(cells[i])).setText(digits.substring(i, i + 1));
        }
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals text, stopping at
     * the first match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Selects the payment mode's radio button before submitting, and returns the screen so the
     * caller can read what it started.
     */
    private UIOrderCreatePay openPay(Orders.Order order, int mode) {
        UIOrderCreatePay pay = open(UIOrderCreatePay.class,
                new Intent().putExtra(UIOrderCreatePay.PAY_ORDER, seen(order)));
        ((RadioButton) pay.findViewById(mode)).setChecked(true);
        pay.findViewById(R.id.submit_pay).performClick();
        return pay;
    }

    @Test
    public void anOrderIsPaidFromTheWalletWithThePayPassword() throws Exception {
        Orders.Order order = booked("13800001101", "豫A11101", 300);
        Store.Wallet wallet = backend.store.wallet(Me.info().id);
        wallet.topup = new BigDecimal("500");
        // Stored as Util.Str2MD5 of the six digits typed as the correct password below.
        wallet.payPassword = Util.Str2MD5("135246");
        UIOrderCreatePay pay = openPay(order, R.id.wallet_pay);
        Intent askPwd = opened(pay, UIPasswordCheck.class);

        // A wrong password is refused and nothing is paid.
        UIPasswordCheck check = open(UIPasswordCheck.class, askPwd);
        typeDigits(check, "999999");
        // Waits until the loading view is no longer shown, so the refusal has arrived before
        // checking that the screen stayed open and no pay token was issued.
        waitFor(() -> check.findViewById(R.id.loading_box_view).getVisibility() != View.VISIBLE);
        assertFalse(check.isFinishing());
        assertNull(wallet.payToken);

        typeDigits(check, "135246");
        waitFor(check::isFinishing);
        // The password screen's result goes back to the pay screen, which only then starts
        // UIOrderPay.
        returnResult(check, pay, askPwd);
        Intent paying = opened(pay, UIOrderPay.class);
        UIOrderPay orderPay = open(UIOrderPay.class, paying);
        waitFor(orderPay::isFinishing);
        returnResult(orderPay, pay, paying);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals(Orders.PAID, order.status);
        // Top-up 500 minus the 300 paid gives 200; setScale(2) prints it as 200.00 whatever scale
        // the backend kept.
        assertEquals("200.00", backend.store.wallet(Me.info().id).topup.setScale(2).toPlainString());
        assertEquals("300.00", wallet.lines.get(0).money);
    }

    @Test
    public void anAmountOfZeroOffersOnlyTheWallet() throws Exception {
        Orders.Order order = booked("13800001102", "豫A11102", 0);
        // Alipay is chosen, yet with an amount of 0 the screen is expected to switch back to the
        // wallet.
        UIOrderCreatePay pay = openPay(order, R.id.ali_pay);
        assertTrue(((RadioButton) pay.findViewById(R.id.wallet_pay)).isChecked());
        assertTrue(pay.findViewById(R.id.submit_pay).isEnabled());
        waitFor(() -> shows(pay.getWindow().getDecorView(), "当前金额只能使用钱包支付"));
    }

    @Test
    public void anAlipayPaymentThatThePayServiceLeavesUnpaidStaysUnpaid() throws Exception {
        Orders.Order order = booked("13800001103", "豫A11103", 120);
        UIOrderCreatePay pay = openPay(order, R.id.ali_pay);
        Intent paying = opened(pay, UIOrderPay.class);
        UIOrderPay orderPay = open(UIOrderPay.class, paying);
        waitFor(orderPay::isFinishing);
        returnResult(orderPay, pay, paying);
        // The cancelled result reaches the pay screen, which stays usable for another try while
        // the order stays unpaid.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        assertTrue(pay.findViewById(R.id.submit_pay).isEnabled());
        assertEquals(Orders.UNPAID, order.status);
    }

    @Test
    public void theCarIsHandedOverReturnedInPartThenWholeAndRated() throws Exception {
        Orders.Order order = booked("13800001104", "豫A11104", 300);
        // Marks the order paid directly, skipping the payment screens.
        order.status = Orders.PAID;
        OrderService.driverTakes(backend, order.id, "李师傅", Collections.singletonList("11"), "左前门划痕");

        // The owner checks the hand-over report and confirms it.
        UITakeOver over = open(UITakeOver.class, new Intent().putExtra("order", seen(order)));
        waitFor(() -> "2/10".equals(((TextView) over.findViewById(R.id.count_first_view)).getText().toString()));
        assertTrue(shows(over.findViewById(R.id.check_items_box), "左前门划痕"));
        over.findViewById(R.id.operate_btn).performClick();
        // Status 10 is the value the backend holds once the owner's confirmation has been sent.
        waitFor(() -> order.status == 10);

        // A part return is confirmed as a part, then the whole return completes the order.
        OrderService.driverReturns(backend, order.id, Collections.singletonList("21"), false);
        UITakeBack part = open(UITakeBack.class, new Intent().putExtra("order", seen(order)));
        waitFor(() -> "1/3".equals(((TextView) part.findViewById(R.id.count_second_view)).getText().toString()));
        part.findViewById(R.id.operate_btn).performClick();
        waitFor(() -> order.status == 11);
        // After a part return is confirmed the screen stays open; only the whole return moves on.
        assertFalse(part.isFinishing());
        OrderService.driverReturns(backend, order.id, Arrays.asList("11", "12", "22", "99999"), true);
        UITakeBack whole = open(UITakeBack.class, new Intent().putExtra("order", seen(order)));
        waitFor(() -> "1/3".equals(((TextView) whole.findViewById(R.id.count_second_view)).getText().toString()));
        whole.findViewById(R.id.operate_btn).performClick();
        waitFor(() -> order.status == Orders.BACKED_ALL);

        // The completion summary with the gift coupon.
        UIOrderCompleteTip done = open(UIOrderCompleteTip.class, opened(whole, UIOrderCompleteTip.class));
        waitFor(() -> order.orderNo.equals(((TextView) done.findViewById(R.id.order_number)).getText().toString()));
        assertEquals("豫A11104", ((TextView) done.findViewById(R.id.car_number)).getText().toString());
        assertEquals("10.0元", ((TextView) done.findViewById(R.id.value_view)).getText().toString());
        done.findViewById(R.id.banner_view).performClick();
        Intent web = opened(done, UIWeb.class);
        // The link opened is Http.ROOT followed by the store's first banner's adLink.
        assertEquals(Http.ROOT + backend.store.banners.get(0).adLink, web.getStringExtra("web_url"));

        // The progress shows the pick-up, the return and its end.
        UIOrderProgress progress = open(UIOrderProgress.class, new Intent().putExtra(UIOrderProgress.ORDER_INFO, seen(order)));
        // Runs the main looper through one second of simulated time so posted and delayed work is
        // done before the dates are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int stage : new int[]{R.id.pick_date, R.id.back_date, R.id.finish_date}) {
            // Only the length is checked, not the time itself.
            waitFor(() -> ((TextView) progress.findViewById(stage)).getText().length() == 16);
        }

        // Four stars and a tag rate the driver.
        UIAppraise appraise = open(UIAppraise.class, new Intent().putExtra("appraise_order", seen(order)));
        waitFor(() -> shows(appraise.findViewById(R.id.items_box), "服务热情"));
        appraise.findViewById(R.id.star_4).performClick();
        // The second tag in the box is tapped; the backend records it as tag "2".
        View tag = ((ViewGroup) appraise.findViewById(R.id.items_box)).getChildAt(1);
        tag.performClick();
        appraise.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> order.appraise != null);
        // The three-argument assertEquals compares as doubles; a delta of 0 requires exactly 4.
        assertEquals(4, order.appraise.source, 0);
        assertEquals(Collections.singletonList("2"), order.appraise.tags);
    }
}
