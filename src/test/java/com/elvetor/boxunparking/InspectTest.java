/*
 * Walks a car-inspection booking from home to an order stored in the backend's Orders, and checks
 * re-booking, package details, coupons, plates and the booking date range. The location and
 * map-search services' parts are done by calling the activities' listener methods directly.
 * Screens opened for a result go through openForResult and returnResult: the child is opened from
 * the intent the parent started, the pick is made on it, and its result code and intent are handed
 * back to the parent through the shadow. Station, package and prices load asynchronously, so tests
 * poll text fields with waitFor, and clearService blanks the package name before a station change
 * so the wait sees the new one. Submitted orders are read back from the backend by plate to check
 * what was sent.
 */
package com.elvetor.boxunparking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.elvetor.boxunparking.index.MainActivity;
import com.elvetor.boxunparking.model.entity.Auto;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.model.entity.singleton.PermissionManager;
import com.elvetor.boxunparking.uiview.activity.UIChooseServiceActivity;
import com.elvetor.boxunparking.uiview.activity.UIChooseStationActivity;
import com.elvetor.boxunparking.uiview.activity.UIInspectActivity;
import com.elvetor.boxunparking.uiview.activity.UILicenceManager;
import com.elvetor.boxunparking.uiview.activity.UIMemberOrderManager;
import com.elvetor.boxunparking.uiview.activity.UIOrderCoupons;
import com.elvetor.boxunparking.uiview.activity.UIOrderInfoSubmitActivity;
import com.elvetor.boxunparking.uiview.activity.UIOrderTerms;
import com.elvetor.boxunparking.uiview.activity.UIPOIAddress;
import com.elvetor.boxunparking.uiview.activity.UIProductServiceDetailActivity;
import com.elvetor.boxunparking.uiview.dialog.OrderTipDlg;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import backend.Coupons;
import backend.Orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a car inspection, re-booking an order, a service package's details. */
public class InspectTest extends AppTest {

    /**
     * The backend's order store, through which stations, products and orders are seeded and read
     * back.
     */
    private Orders orders() {
        return Orders.of(backend);
    }

    /** Logs in by SMS code and opens home, as the user does. */
    private MainActivity login(String phone) throws Exception {
        logIn(phone);
        return open(MainActivity.class);
    }

    /** Opens the booking from home. */
    private UIInspectActivity openBooking(String phone) throws Exception {
        // The inspection box on home starts the booking screen, which is then opened from that
        // intent.
        MainActivity home = login(phone);
        home.findViewById(R.id.rl_inspect_box).performClick();
        return open(UIInspectActivity.class, opened(home, UIInspectActivity.class));
    }

    /** Grants the location permission and does the location service's part: a fix in Zhengzhou. */
    private static void locate(UIInspectActivity inspect) throws Exception {
        // Answers the screen's permission request with code 1002 in the result, then idles so the
        // grant is acted on before the fix is delivered.
        Intent ask = opened(inspect, PermissionManager.class);
        shadowOf(inspect).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("permission_code", 1002));
        shadowOf(Looper.getMainLooper()).idle();
        // A fix in the Jinshui district of Zhengzhou, for which the tests expect the station of
        // that district to be picked as nearest.
        AMapLocation fix = new AMapLocation("gps");
        fix.setProvince("河南省");
        fix.setCity("郑州市");
        fix.setDistrict("金水区");
        fix.setAdCode("410105");
        fix.setLatitude(34.7910);
        fix.setLongitude(113.6710);
        fix.setAddress("河南省郑州市金水区花园路90号");
        inspect.onLocationChanged(fix);
    }

    /**
     * Current text of a TextView, for comparing with strings.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Empties the package shown, so that the test can wait for the one that a new station loads and
     * picks by itself, before the user picks another.
     */
    private static void clearService(UIInspectActivity inspect) {
        ((TextView) inspect.findViewById(R.id.tv_inspect_service_name)).setText("");
    }

    /**
     * Puts one character in each of the eight plate boxes and blanks the rest: a seven-character
     * plate such as 豫A12345 fills the province box through fifth_view and leaves sixth_view empty.
     * Characters past the eighth are dropped.
     */
    private static void enterPlate(UIInspectActivity inspect, String plate) {
        int[] boxes = {R.id.province_view, R.id.code_view, R.id.first_view, R.id.second_view, R.id.third_view,
                R.id.fourth_view, R.id.fifth_view, R.id.sixth_view};
        for (int i = 0; i < boxes.length; i++) {
            ((TextView) inspect.findViewById(boxes[i])).setText(i < plate.length() ? plate.substring(i, i + 1) : "");
        }
    }

    /** Clicks the row of a list (its view of the id, or the row itself for NO_ID) once the list shows it. */
    private static void clickRow(RecyclerView list, int position, int id) throws Exception {
        // Idling inside the poll lets pending layout bind the row before it is looked for.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            return row != null && (id == View.NO_ID || row.itemView.findViewById(id) != null);
        });
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == View.NO_ID ? row : row.findViewById(id)).performClick();
    }

    /** Opens the screen the activity asked a result of, and hands its result back. */
    private <T extends Activity> T openForResult(Activity from, Class<T> type) throws Exception {
        // The parent must already have started the child for a result; its intent is taken from
        // the parent's started intents.
        return open(type, opened(from, type));
    }

    /**
     * Hands the child's result code and result intent back to the parent; the request is named by
     * an intent for the child's class, which Robolectric matches against the intents the parent
     * started for a result.
     */
    private static void returnResult(Activity from, Activity to, Class<?> type) {
        shadowOf(to).receiveResult(new Intent(to, type), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /**
     * The full path: address, station, package and mode chosen, terms accepted, order submitted
     * and read back.
     */
    @Test
    public void aBookingWithAddressStationPackageAndModeBecomesAnOrder() throws Exception {
        UIInspectActivity inspect = openBooking("13900000901");
        locate(inspect);
        // After the fix, the nearest station and its first package come in without any pick.
        waitFor(() -> text(inspect, R.id.tv_inspect_station_name).equals("金水区机动车检测站")
                && text(inspect, R.id.tv_inspect_service_name).equals("小型汽车年检套餐"));
        enterPlate(inspect, "豫A12345");

        inspect.findViewById(R.id.tv_inspect_reserve_date).performClick();
        // Accepting the date picker unchanged keeps the first bookable day.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

        // The pick-up address: the map search's part is done here, through its listener.
        inspect.findViewById(R.id.ll_inspect_address).performClick();
        UIPOIAddress address = openForResult(inspect, UIPOIAddress.class);
        // A one-item result page is built: empty keywords, limited to the city, 20 per page, page
        // 0, with one place in Zhengzhou.
        PoiSearch.Query query = new PoiSearch.Query("", "", "");
        query.setCityLimit(true);
        query.setPageSize(20);
        query.setPageNum(0);
        PoiItem place = new PoiItem("poi-1", new LatLonPoint(34.7610, 113.7290), "商务外环", "商务外环路8号");
        place.setProvinceName("河南省");
        place.setCityName("郑州市");
        place.setProvinceCode("410000");
        place.setAdCode("410104");
        // The page is delivered straight to the address screen's search listener, with 1000 passed
        // as the result code.
        address.onPoiSearched(PoiResult.createPagedResult(query, null, null, null, 20, 1,
                new ArrayList<>(Collections.singletonList(place))), 1000);
        clickRow(address.findViewById(R.id.result_list_view), 0, View.NO_ID);
        // Blanked just before the result is handed back, so the wait below sees the package loaded
        // for the new station and not the old one.
        clearService(inspect);
        returnResult(address, inspect, UIPOIAddress.class);
        // The address shown joins the place's province, city and snippet.
        assertEquals("河南省郑州市商务外环路8号", text(inspect, R.id.tv_inspect_reserve_address));
        // A pick-up address elsewhere in the city moves the booking to another station, whose
        // package then loads by itself.
        waitFor(() -> text(inspect, R.id.tv_inspect_station_name).equals("郑东新区机动车检测站")
                && !text(inspect, R.id.tv_inspect_service_name).isEmpty());

        inspect.findViewById(R.id.ll_inspect_station_box).performClick();
        UIChooseStationActivity stations = openForResult(inspect, UIChooseStationActivity.class);
        // Row 1 of the station list is the backend's first station, as the assertion below checks.
        clickRow(stations.findViewById(R.id.list_view), 1, R.id.ll_station);
        clearService(inspect);
        returnResult(stations, inspect, UIChooseStationActivity.class);
        Orders.Station station = orders().stations.get(0);
        assertEquals(station.name, text(inspect, R.id.tv_inspect_station_name));
        waitFor(() -> !text(inspect, R.id.tv_inspect_service_name).isEmpty());

        inspect.findViewById(R.id.ll_inspect_service).performClick();
        UIChooseServiceActivity services = openForResult(inspect, UIChooseServiceActivity.class);
        clickRow(services.findViewById(R.id.list_view), 0, R.id.ll_service);
        returnResult(services, inspect, UIChooseServiceActivity.class);
        // The all-service mode, stored as agent model 2 on the order, with a contact name typed
        // in.
        inspect.findViewById(R.id.rb_inspect_service_all).performClick();
        ((EditText) inspect.findViewById(R.id.tv_inspect_user_name)).setText("张三");

        inspect.findViewById(R.id.tv_next).performClick();
        UIOrderInfoSubmitActivity submit = open(UIOrderInfoSubmitActivity.class,
                opened(inspect, UIOrderInfoSubmitActivity.class));
        // With this package and mode the total comes to 300.00.
        assertEquals("￥300.00", text(submit, R.id.tv_total_price));

        // Ticking the terms box opens the terms screen; saying yes there comes back as the ticked
        // box.
        submit.findViewById(R.id.check_box).performClick();
        UIOrderTerms terms = openForResult(submit, UIOrderTerms.class);
        terms.findViewById(R.id.yes).performClick();
        returnResult(terms, submit, UIOrderTerms.class);
        assertTrue(submit.findViewById(R.id.check_box).isSelected());

        submit.findViewById(R.id.submit_order_btn).performClick();
        opened(submit, UIMemberOrderManager.class);
        // The order is found on the backend by its plate; it carries the user, station, package,
        // mode and contact chosen, and is left unpaid.
        Orders.Order order = orders().openOrder("豫A12345");
        assertEquals(Me.info().id, order.userId);
        assertEquals(station.id, order.stationId);
        assertEquals("小型汽车年检套餐", order.productService);
        assertEquals(2, order.agentModel);
        assertEquals("张三", order.contactPerson);
        assertEquals(300, order.amount, 0.001);
        assertEquals(Orders.UNPAID, order.status);
    }

    /** Opens the booking, located, with the nearest station and its first package chosen. */
    private UIInspectActivity located(String phone) throws Exception {
        // Booking screen with the location done and the first package of the nearest station
        // loaded.
        UIInspectActivity inspect = openBooking(phone);
        locate(inspect);
        waitFor(() -> text(inspect, R.id.tv_inspect_service_name).equals("小型汽车年检套餐"));
        return inspect;
    }

    /** An order the server already holds for the user. */
    private Orders.Order held(String plate, int status, double amount) {
        // The order's id and number are made from the plate, e.g. plate P gives id held-P and
        // number NO-P, and it is stored under that id.
        Orders.Order order = new Orders.Order();
        order.id = "held-" + plate;
        order.orderNo = "NO-" + plate;
        order.userId = Me.info().id;
        order.licenseCode = plate;
        order.status = status;
        order.amount = amount;
        orders().orders.put(order.id, order);
        return order;
    }

    /** Submits the order, the terms having been read before, and returns what the server made of it. */
    private Orders.Order submitWithTermsRead(UIOrderInfoSubmitActivity submit, String plate) throws Exception {
        // Marks the terms read in Me before the box is ticked, so no terms screen is gone through
        // here; the order is then read back by plate.
        Me.info().updateTermsCheck(true);
        submit.findViewById(R.id.check_box).performClick();
        submit.findViewById(R.id.submit_order_btn).performClick();
        opened(submit, UIMemberOrderManager.class);
        return orders().openOrder(plate);
    }

    /**
     * Next must stop on a missing contact, warn on an unpaid order for the plate and refuse a paid
     * one.
     */
    @Test
    public void nextRefusesAMissingContactAndAPlateWithAnOpenOrder() throws Exception {
        UIInspectActivity inspect = located("13900000902");
        enterPlate(inspect, "豫A20001");
        inspect.findViewById(R.id.tv_next).performClick();
        // Without a contact the screen shows an alert dialog instead of going on.
        assertEquals("请输入联系人", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg)).getText().toString());

        ((EditText) inspect.findViewById(R.id.tv_inspect_user_name)).setText("李四");
        // An unpaid order for the same plate brings a dialog asking whether to order again.
        Orders.Order open = held("豫A20001", Orders.UNPAID, 100);
        inspect.findViewById(R.id.tv_next).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OrderTipDlg && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("该车牌已下单,但未支付,是否继续下单?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_description)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // Once that order is paid, a snackbar refuses the plate.
        open.status = Orders.PAID;
        inspect.findViewById(R.id.tv_next).performClick();
        waitFor(() -> {
            TextView bar = inspect.findViewById(R.id.snackbar_text);
            return bar != null && bar.getText().toString().equals("该车牌已下单并已支付,请选择其它车牌下单!");
        });
        // Drains every started intent; none may be the submit screen.
        for (Intent next; (next = shadowOf(inspect).getNextStartedActivity()) != null; ) {
            assertNotEquals(UIOrderInfoSubmitActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void reBookingAPaidOrderDeductsWhatWasPaidAndReplacesIt() throws Exception {
        // Re-booking is started with the paid order's id, amount, status and number passed as
        // strings.
        MainActivity first = login("13900000903");
        Orders.Order paid = held("豫A30001", Orders.PAID, 180);
        UIInspectActivity.startThis(first, paid.id, String.valueOf(paid.amount), String.valueOf(paid.status), paid.orderNo);
        UIInspectActivity inspect = open(UIInspectActivity.class, opened(first, UIInspectActivity.class));
        locate(inspect);
        waitFor(() -> text(inspect, R.id.tv_inspect_service_name).equals("小型汽车年检套餐"));
        enterPlate(inspect, "豫A30001");
        ((EditText) inspect.findViewById(R.id.tv_inspect_user_name)).setText("王五");
        inspect.findViewById(R.id.tv_next).performClick();
        UIOrderInfoSubmitActivity submit = open(UIOrderInfoSubmitActivity.class,
                opened(inspect, UIOrderInfoSubmitActivity.class));
        // A re-booking shows a change button, the earlier payment as a deduction, and no coupon
        // section.
        assertEquals("确认修改", text(submit, R.id.submit_order_btn));
        assertEquals("-￥180.00", text(submit, R.id.txtLastOrderPrice));
        assertEquals(View.GONE, submit.findViewById(R.id.coupon_view).getVisibility());

        Orders.Order order = submitWithTermsRead(submit, "豫A30001");
        assertEquals(paid.id, order.lastOrderId);
        assertEquals(Orders.EDIT, paid.status);
        assertEquals(1, order.isUpdate);
        // The new order replaces the paid one, which is set to EDIT; it is marked as an update and
        // costs the 200 of the new booking less the 180 already paid, 20.
        assertEquals(200 - 180, order.amount, 0.001);
    }

    /**
     * The detail is reached from the package list or from a product id alone.
     */
    @Test
    public void aPackagesDetailShowsItsItemPricesAndCarTags() throws Exception {
        UIInspectActivity inspect = located("13900000904");
        inspect.findViewById(R.id.ll_inspect_service).performClick();
        UIChooseServiceActivity services = openForResult(inspect, UIChooseServiceActivity.class);
        clickRow(services.findViewById(R.id.list_view), 0, R.id.tv_service_detail);
        UIProductServiceDetailActivity detail = open(UIProductServiceDetailActivity.class,
                opened(services, UIProductServiceDetailActivity.class));
        // The package name carries its price, and the item price is shown on its own; two car tags
        // are listed.
        assertEquals("小型汽车年检套餐(￥150.00)", text(detail, R.id.tv_service_name));
        assertEquals("￥75.00", text(detail, R.id.tv_securit_price));
        RecyclerView tags = detail.findViewById(R.id.list_view);
        waitFor(() -> tags.getAdapter().getItemCount() == 2);

        Orders.Product other = orders().products.get(1);
        // Opened with only productServiceId, the screen loads the backend's second product itself
        // and hides the all-service box.
        UIProductServiceDetailActivity byId = open(UIProductServiceDetailActivity.class,
                new Intent().putExtra("productServiceId", other.id));
        waitFor(() -> text(byId, R.id.tv_service_name).equals("中型汽车年检套餐(￥260.00)"));
        assertEquals(View.GONE, byId.findViewById(R.id.rl_all_box).getVisibility());
    }

    /** Fills in the booking, goes on to the order and picks its one 30 yuan coupon there. */
    private UIOrderInfoSubmitActivity couponPicked(UIInspectActivity inspect, String plate, String contact) throws Exception {
        // The coupon tip waits for the offer of one coupon; after the pick, 30 off the 200 total
        // leaves 170 to pay.
        enterPlate(inspect, plate);
        ((EditText) inspect.findViewById(R.id.tv_inspect_user_name)).setText(contact);
        inspect.findViewById(R.id.tv_next).performClick();
        UIOrderInfoSubmitActivity submit = open(UIOrderInfoSubmitActivity.class,
                opened(inspect, UIOrderInfoSubmitActivity.class));
        waitFor(() -> text(submit, R.id.check_tip_view).equals("共1张优惠可选"));
        submit.findViewById(R.id.open_coupon_list_link).performClick();
        UIOrderCoupons choose = openForResult(submit, UIOrderCoupons.class);
        clickRow(choose.findViewById(R.id.list_view), 0, R.id.single_view);
        returnResult(choose, submit, UIOrderCoupons.class);
        waitFor(() -> text(submit, R.id.tv_pay_price).equals("￥170.00"));
        return submit;
    }

    @Test
    public void aCouponTakesItsValueOffTheOrdersPrice() throws Exception {
        UIInspectActivity inspect = located("13900000905");
        // The coupon runs from today to 2099-12-31, so it is valid and unused for this order.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        Coupons.Coupon coupon = backend.store.coupons.give(Me.info().id, "审车立减", Coupons.AMOUNT, 30, today, "2099-12-31");
        UIOrderInfoSubmitActivity submit = couponPicked(inspect, "豫A50001", "赵六");
        // The total stays 200; only the pay price drops.
        assertEquals("￥200.00", text(submit, R.id.tv_total_price));

        Orders.Order order = submitWithTermsRead(submit, "豫A50001");
        // The order carries the coupon's code, 30 as discount and 170 as amount.
        assertEquals(coupon.code, order.codes);
        assertEquals(30, order.discountsMoney, 0.001);
        assertEquals(170, order.amount, 0.001);
    }

    @Test
    public void aCouponTakenOutAgainLeavesTheFullPrice() throws Exception {
        UIInspectActivity inspect = located("13900000907");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        backend.store.coupons.give(Me.info().id, "审车立减", Coupons.AMOUNT, 30, today, "2099-12-31");
        UIOrderInfoSubmitActivity submit = couponPicked(inspect, "豫A50002", "赵七");

        // The user opens the list again, unticks the coupon and goes back.
        submit.findViewById(R.id.open_coupon_list_link).performClick();
        UIOrderCoupons again = openForResult(submit, UIOrderCoupons.class);
        // Unticking the coupon and confirming with the operation button sends back an empty pick.
        clickRow(again.findViewById(R.id.list_view), 0, R.id.check_box);
        again.findViewById(R.id.tv_operation).performClick();
        returnResult(again, submit, UIOrderCoupons.class);
        waitFor(() -> text(submit, R.id.tv_pay_price).equals("￥200.00"));

        Orders.Order order = submitWithTermsRead(submit, "豫A50002");
        // With no coupon the order has no discount and keeps its full 200.
        assertEquals(0, order.discountsMoney, 0.001);
        assertEquals(200, order.amount, 0.001);
    }

    @Test
    public void aShorterPlatePickedAfterALongerOneIsOrderedAsPicked() throws Exception {
        UIInspectActivity inspect = located("13900000908");
        // An eight-character plate is picked first, then a seven-character one, each as a one-car
        // result from the licence screen.
        for (String plate : new String[]{"豫AD50003", "豫A50003"}) {
            inspect.findViewById(R.id.tv_choose_car_num).performClick();
            Auto auto = new Auto();
            auto.setCarNumber(plate);
            shadowOf(inspect).receiveResult(opened(inspect, UILicenceManager.class), Activity.RESULT_OK,
                    new Intent().putExtra("select_result", new ArrayList<>(Collections.singletonList(auto))));
        }
        ((EditText) inspect.findViewById(R.id.tv_inspect_user_name)).setText("赵八");
        inspect.findViewById(R.id.tv_next).performClick();
        UIOrderInfoSubmitActivity submit = open(UIOrderInfoSubmitActivity.class,
                opened(inspect, UIOrderInfoSubmitActivity.class));
        // The order must carry the seven-character plate, with nothing left over in the eighth box
        // from the longer pick.
        assertEquals("豫A50003", submitWithTermsRead(submit, "豫A50003").licenseCode);
    }

    /** A time zone in which it is now the given hour. */
    private static TimeZone zoneAt(int hour) {
        // Offset in whole hours from UTC, kept between -11 and 12: at 20:00 UTC, hour 10 gives (10
        // - 20) mod 24 = 14, which is over 12 and becomes -10, and 20 - 10 = 10. Minutes stay
        // those of UTC.
        int shift = ((hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) % 24 + 24) % 24;
        return new SimpleTimeZone((shift > 12 ? shift - 24 : shift) * 3600000, "hour" + hour);
    }

    /** Drags a wheel of the picker to its last item, as a long swipe up does. */
    private static void scrollToLast(Dialog picker, int wheel) {
        // A down touch, a move far above the wheel and an up at that same point drag it past its
        // last item; idling a second lets it settle there.
        View view = picker.findViewById(wheel);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100000, MotionEvent.ACTION_MOVE, 10, -100000, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100000, MotionEvent.ACTION_UP, 10, -100000, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Before 17:00 the first bookable day is today, from 17:00 it is tomorrow, and the last is 30
     * days after the first.
     */
    @Test
    public void theBookingDateStartsTodayOrFrom17TomorrowAndEnds30DaysOn() throws Exception {
        logIn("13900000906");
        // The default time zone is changed for each case and put back in finally so other tests
        // keep the real one.
        TimeZone zone = TimeZone.getDefault();
        try {
            // 10 and 18 fall on either side of the 17:00 cut-off.
            for (int hour : new int[]{10, 18}) {
                TimeZone.setDefault(zoneAt(hour));
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                Calendar first = Calendar.getInstance();
                first.add(Calendar.DAY_OF_MONTH, hour >= 17 ? 1 : 0);
                // The screen is opened after the zone is set, so it computes its dates in that
                // zone.
                UIInspectActivity inspect = open(UIInspectActivity.class);
                assertEquals(day.format(first.getTime()), text(inspect, R.id.tv_inspect_reserve_date));
                inspect.findViewById(R.id.tv_inspect_reserve_date).performClick();
                Dialog picker = ShadowDialog.getLatestDialog();
                // Accepting the picker unchanged keeps the first bookable day.
                picker.findViewById(R.id.ok).performClick();
                assertEquals(day.format(first.getTime()), text(inspect, R.id.tv_inspect_reserve_date));

                inspect.findViewById(R.id.tv_inspect_reserve_date).performClick();
                // Each wheel, year, month and day, is moved to its last item; the date accepted is
                // then 30 days after the first bookable day.
                for (int wheel : new int[]{R.id.year, R.id.month, R.id.day}) {
                    scrollToLast(picker, wheel);
                }
                picker.findViewById(R.id.ok).performClick();
                first.add(Calendar.DAY_OF_MONTH, 30);
                assertEquals(day.format(first.getTime()), text(inspect, R.id.tv_inspect_reserve_date));
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
