/*
 * Drives the coupon list, the coupon detail page and CouponPresenter against the in-process
 * backend store that the tests reach as `backend`. The first test gives coupons on the backend and
 * opens the coupon screen from the Me screen. It reads each pager tab through names(), which waits
 * for the list to arrive before reading its rows. The second test calls the presenter directly
 * with a Booking recorder as its view and polls the recorder's fields with waitFor, because the
 * results come back asynchronously.
 */
package com.elvetor.boxunparking;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvetor.boxunparking.model.entity.Coupon;
import com.elvetor.boxunparking.model.entity.result.CalculatePayResult;
import com.elvetor.boxunparking.model.entity.result.OrderCouponResult;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.CouponPresenter;
import com.elvetor.boxunparking.presenter.view.OrderCreatePayView;
import com.elvetor.boxunparking.uiview.activity.UICouponActivity;
import com.elvetor.boxunparking.uiview.activity.UICouponDesc;
import com.elvetor.boxunparking.uiview.activity.UIInspectActivity;
import com.elvetor.boxunparking.uiview.activity.UIMeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.time.LocalDate;

import backend.Coupons;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My coupons by state, a coupon's details, and using one. */
public class CouponTest extends AppTest {

    /**
     * Date as yyyy-MM-dd shifted from today, e.g. day(-1) is yesterday, so coupon validity ranges
     * hold on whatever day the test runs.
     */
    private static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).toString();
    }

    /** The coupon names the page shows once its list has arrived. */
    private static String names(UICouponActivity screen, int page) throws Exception {
        // Jumping to the page without smooth scrolling makes its fragment usable at once; the list
        // is then looked up in that fragment's view.
        ViewPager pager = screen.findViewById(R.id.view_pager);
        pager.setCurrentItem(page, false);
        final RecyclerView list = ((android.support.v4.app.Fragment) pager.getAdapter()
                .instantiateItem(pager, page)).getView().findViewById(R.id.list_view);
        // Until the list arrives, the one row is the empty view, which has no type_view.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.type_view) != null);
        // Each row adds its name and a ';', so one coupon named A gives "A;" and a row without a
        // name view adds just ";".
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.type_view);
            names.append(name == null ? "" : name.getText()).append(';');
        }
        return names.toString();
    }

    /**
     * Coupons must land in tab 0, 1 or 2 by state, and a row either opens its details or the
     * inspection booking.
     */
    @Test
    public void myCouponsLandInTheTabOfTheirStateAndOpenTheirDetailsOrTheBooking() throws Exception {
        logIn("13800001301");
        Store.Account account = backend.store.accountByPhone("13800001301");
        Coupons coupons = backend.store.coupons;
        // One coupon for each state plus one for another account: the first runs from yesterday to
        // today, the second is marked used two days ago, the third ended yesterday, and the last
        // must appear on no tab.
        coupons.give(account.id, "审车立减30元", Coupons.AMOUNT, 30, day(-1), day(0));
        coupons.give(account.id, "审车八折", "折扣优惠", 8, day(-10), day(10)).usedDate = day(-2) + " 10:00:00";
        coupons.give(account.id, "过期券", Coupons.AMOUNT, 10, day(-10), day(-1));
        coupons.give("someone else", "别人的券", Coupons.AMOUNT, 50, day(-1), day(10));

        UIMeActivity me = open(UIMeActivity.class);
        me.findViewById(R.id.rb_menu_coupons).performClick();
        UICouponActivity screen = open(UICouponActivity.class, shadowOf(me).getNextStartedActivity());
        // Tab 0 holds unused coupons, tab 1 used ones and tab 2 expired ones, each holding only
        // its own coupon.
        assertEquals("审车立减30元;", names(screen, 0));
        assertEquals("审车八折;", names(screen, 1));
        assertEquals("过期券;", names(screen, 2));

        // Switching back to the first tab and waiting for its list again before taking its first
        // row.
        names(screen, 0);
        ViewPager pager = screen.findViewById(R.id.view_pager);
        RecyclerView list = ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, 0))
                .getView().findViewById(R.id.list_view);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.coupon_list_item).performClick();
        // The detail screen gets the whole Coupon as a serializable extra under QUERY_COUPON.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("审车立减30元", ((Coupon) detail.getSerializableExtra(UICouponDesc.QUERY_COUPON)).getCouponName());
        UICouponDesc desc = open(UICouponDesc.class, detail);
        final WebView page = desc.findViewById(R.id.web_view);
        // The description is loaded through loadDataWithBaseURL once the page has its data, so the
        // test waits until the shadow records a load.
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // The amount is rendered as 30.0 directly before the coupon name; the HTML is passed as
        // the message so a failure shows the page.
        assertTrue(html, html.contains("30.0审车立减30元") && html.contains("预约审车下单时选用"));

        // The use link on the same row starts the inspection booking screen.
        row.findViewById(R.id.use_link).performClick();
        assertEquals(UIInspectActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** What the booking screen would be told. */
    private static class Booking implements OrderCreatePayView {
        /**
         * Each field stays null until its callback runs, which is how the test tells that an
         * answer has come.
         */
        OrderCouponResult coupons;
        CalculatePayResult price;
        /**
         * Both failure callbacks write this one field, so a caller resets it to null before each
         * request it waits on.
         */
        Integer failed;

        @Override
        public void onLoadOrderCouponsSuccess(OrderCouponResult result) {
            coupons = result;
        }

        @Override
        public void onLoadOrderCouponsFailed(int errCode, String errInfo) {
            failed = errCode;
        }

        @Override
        public void onCalculatePaySuccess(CalculatePayResult result) {
            price = result;
        }

        @Override
        public void onCalculatePayFailed(int errCode, String errInfo) {
            failed = errCode;
        }
    }

    /**
     * The query and the pay calculation run through the presenter alone, without any screen.
     */
    @Test
    public void anOrderTakesOnlyUnusedCouponsOfItsStationAndIsPricedAfterThem() throws Exception {
        // The account is made on the backend and its id is written into Me, bypassing the login
        // screens.
        Store.Account account = backend.store.createAccount("13800001302");
        Me.info().update(Me.USER_ID, account.id);
        final Booking booking = new Booking();
        CouponPresenter presenter = new CouponPresenter(RuntimeEnvironment.getApplication(), booking);
        // Before any coupon is given, the query answers with failure code -5001.
        presenter.queryOrderCoupons("S1");
        waitFor(() -> booking.failed != null);
        assertEquals(-5001, (int) booking.failed);

        Coupons coupons = backend.store.coupons;
        // Two coupons valid at S1, one moved to S2, one already expired and one already used.
        Coupons.Coupon amount = coupons.give(account.id, "立减30", Coupons.AMOUNT, 30, day(-1), day(1));
        Coupons.Coupon rate = coupons.give(account.id, "八折", "折扣优惠", 8, day(-1), day(1));
        Coupons.Coupon elsewhere = coupons.give(account.id, "别站券", Coupons.AMOUNT, 20, day(-1), day(1));
        elsewhere.stationId = "S2";
        Coupons.Coupon expired = coupons.give(account.id, "过期", Coupons.AMOUNT, 10, day(-5), day(-1));
        coupons.give(account.id, "已用", Coupons.AMOUNT, 10, day(-5), day(5)).usedDate = day(-1) + " 09:00:00";
        presenter.queryOrderCoupons("S1");
        waitFor(() -> booking.coupons != null);
        StringBuilder offered = new StringBuilder();
        for (Coupon coupon : booking.coupons.getCouponInfoVos()) {
            offered.append(coupon.getCouponName()).append(coupon.isUsable() ? "+;" : "-;");
        }
        // '+' marks a usable coupon and '-' an unusable one: the other station's coupon is listed
        // but not usable, and the expired and used ones are left out.
        assertEquals("立减30+;八折+;别站券-;", offered.toString());

        CheckOrder order = new CheckOrder();
        order.setUserId(account.id);
        order.setStationId("S1");
        order.setOrderMoney(new BigDecimal("120"));
        // Several coupons are passed as their codes joined by commas.
        order.setCodes(amount.code + "," + rate.code);
        presenter.calculatePay(order);
        waitFor(() -> booking.price != null);
        // The asserted numbers fit the rate being taken first: 120 at eight tenths is 96, less 30
        // is 66 to pay, so the discount is 24 + 30 = 54.
        assertEquals(54, booking.price.getDiscountsMoney(), 0.001);
        assertEquals(66, booking.price.getRealityMoney(), 0.001);

        // The expired and the other-station coupon must each make the calculation fail; clearing
        // failed first makes each wait see its own answer.
        for (Coupons.Coupon refused : new Coupons.Coupon[]{expired, elsewhere}) {
            booking.failed = null;
            order.setCodes(refused.code);
            presenter.calculatePay(order);
            waitFor(() -> booking.failed != null);
        }
    }
}
