/*
 * Exercises the car owner's inspection-order screens end to end against an in-process backend.
 * Each test logs in, places orders straight into the backend's order map with booked, and opens
 * the screens by replaying the intents the app records. It then waits for server replies to show
 * up in views. Rows are read by binding the list adapter directly rather than through layout. Two
 * tests also post raw JSON to show that what a screen hides is refused by the server as well. The
 * progress test swaps RxJava's computation scheduler for a test clock and must restore it.
 */
package com.elvetor.boxunparking;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.elvetor.boxunparking.http.Http;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.model.entity.singleton.PermissionManager;
import com.elvetor.boxunparking.uiview.activity.UIEditOrderInfo;
import com.elvetor.boxunparking.uiview.activity.UIImage;
import com.elvetor.boxunparking.uiview.activity.UIMeActivity;
import com.elvetor.boxunparking.uiview.activity.UIMemberOrderDetail;
import com.elvetor.boxunparking.uiview.activity.UIMemberOrderManager;
import com.elvetor.boxunparking.uiview.activity.UIOrderCompleteTip;
import com.elvetor.boxunparking.uiview.activity.UIOrderProgress;
import com.elvetor.boxunparking.uiview.activity.UITakeOver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import backend.MyOrders;
import backend.OrderService;
import backend.Orders;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My inspection orders, their details, cancel, edit, progress and a half-course return. */
public class MyOrdersTest extends AppTest {

    /**
     * booked writes orders here, and the tests read their changed fields back from the same
     * objects after the app acts on them.
     */
    private Orders orders() {
        return Orders.of(backend);
    }

    private MyOrders my() {
        return MyOrders.of(backend);
    }

    /** An order the booking made for the logged-in user, moved to the state. */
    private Orders.Order booked(String plate, int status) {
        // Needs a logged-in user, since the owner id is read from Me. The id comes from the plate,
        // so booking the same plate twice replaces the earlier order in the map. The order number
        // comes from the plate's hash and may carry a minus sign.
        Orders.Order order = new Orders.Order();
        order.id = "my-" + plate;
        order.orderNo = "NO" + plate.hashCode();
        order.userId = Me.info().id;
        order.licenseCode = plate;
        order.status = status;
        order.agentModel = 2;
        order.contactPerson = "张三";
        order.phone = "13900009999";
        order.address = "郑州市商务外环路8号";
        order.latitude = 34.7610;
        order.longitude = 113.7290;
        order.scheduleDate = "2030-01-02 00:00:00";
        order.createTime = "2029-12-30 10:00:00";
        // Takes the first station, so the backend must hold at least one; get throws on an empty
        // list.
        order.station = orders().stations.get(0);
        order.stationId = order.station.id;
        order.productService = "小型汽车年检套餐";
        order.amount = 300;
        orders().orders.put(order.id, order);
        return order;
    }

    /**
     * The phone here is the number the call test expects in the tel: URI.
     */
    private static OrderService.Driver driver() {
        OrderService.Driver driver = new OrderService.Driver();
        driver.id = "d-1";
        driver.userId = "driver-7";
        driver.name = "李四";
        driver.phone = "13700000007";
        return driver;
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView and NullPointerException if the
        // id is not in the activity's layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** My orders, from the Me screen's menu. */
    private UIMemberOrderManager openList() throws Exception {
        UIMeActivity me = open(UIMeActivity.class);
        // The tap only records an intent; opened yields it, and the list screen is built from it.
        me.findViewById(R.id.rl_menu_inspect_order).performClick();
        return open(UIMemberOrderManager.class, opened(me, UIMemberOrderManager.class));
    }

    /** The row at the position, bound as the list binds it. */
    private static View row(UIMemberOrderManager list, int position) {
        RecyclerView view = list.findViewById(R.id.list_view);
        RecyclerView.Adapter adapter = view.getAdapter();
        // Builds and binds a fresh holder instead of reading the RecyclerView's children, so a row
        // exists even when nothing was laid out. Each call returns a new view, whose click
        // listeners come from the bind.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The plates the list shows. */
    private static List<String> plates(UIMemberOrderManager list) {
        RecyclerView view = list.findViewById(R.id.list_view);
        List<String> plates = new ArrayList<>();
        // Walks adapter positions in order, so the result keeps the order the screen shows; the
        // newest-first check relies on this.
        for (int i = 0; i < view.getAdapter().getItemCount(); i++) {
            // Type 3 is the empty view, one view that is shown already.
            if (view.getAdapter().getItemViewType(i) != 3) {
                plates.add(((TextView) row(list, i).findViewById(R.id.licence)).getText().toString());
            }
        }
        return plates;
    }

    private UIMemberOrderDetail openDetail(Orders.Order order) throws Exception {
        UIMemberOrderDetail detail = open(UIMemberOrderDetail.class,
                new Intent().putExtra(UIMemberOrderDetail.ORDERID, order.id));
        // The order number appears only once the detail request has been answered, so callers get
        // a loaded screen.
        waitFor(() -> text(detail, R.id.tv_order_num).equals(order.orderNo));
        return detail;
    }

    /** Answers the dialog's question with yes. */
    private static void confirm() {
        // Throws NullPointerException if no dialog has been shown yet.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
    }

    /** Posts JSON to the server, as the app's requests do; returns the reply. */
    private String post(String path, String json) throws Exception {
        // Bypasses the app's UI and calls the server directly, so a test can show that the server
        // refuses what the screen hides.
        HttpURLConnection http = (HttpURLConnection) new URL(Http.ROOT + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for an HTTP error status, which fails the test. The \A delimiter
        // makes next() read the whole body as one token, and it throws on an empty body.
        try (InputStream in = http.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void eachTabShowsOnlyItsStatesNewestFirst() throws Exception {
        // Books five orders, one per state, oldest first; the first tab lists them all in reverse
        // booking order.
        logIn("13900001001");
        booked("豫A11001", Orders.UNPAID);
        booked("豫A11002", Orders.PAID);
        booked("豫A11003", MyOrders.TAKING);
        booked("豫A11004", Orders.BACKED_ALL);
        booked("豫A11005", Orders.CANCEL);
        UIMemberOrderManager list = openList();
        waitFor(() -> plates(list).equals(Arrays.asList("豫A11005", "豫A11004", "豫A11003", "豫A11002", "豫A11001")));

        String[] tabs = {"豫A11001", "豫A11002", "豫A11003", "豫A11004"};
        // Tabs 1 to 4 each list one state, and the cancelled order shows on none of them.
        for (int tab = 1; tab <= 4; tab++) {
            ((ViewPager) list.findViewById(R.id.view_pager)).setCurrentItem(tab);
            // The lambda may only capture an effectively final value, so the plate is copied on
            // each pass.
            String plate = tabs[tab - 1];
            waitFor(() -> plates(list).equals(Arrays.asList(plate)));
        }
        // The loop leaves the last tab selected, so row 0 is the fully returned order, labelled
        // 已完成.
        assertEquals("已完成", ((TextView) row(list, 0).findViewById(R.id.state_view)).getText().toString());
    }

    @Test
    public void thePlateSearchShowsTheOrdersWhosePlateHoldsTheKey() throws Exception {
        logIn("13900001002");
        booked("豫A12001", Orders.UNPAID);
        booked("豫B12002", Orders.UNPAID);
        UIMemberOrderManager list = openList();
        waitFor(() -> plates(list).size() == 2);
        // The first tap opens the search fields and the second submits them; only 豫B12002 contains
        // 豫B.
        list.findViewById(R.id.top_right_menu_view).performClick();
        ((TextView) list.findViewById(R.id.province_view)).setText("豫");
        ((TextView) list.findViewById(R.id.code_view)).setText("B");
        list.findViewById(R.id.top_right_menu_view).performClick();
        waitFor(() -> plates(list).equals(Arrays.asList("豫B12002")));
    }

    @Test
    public void aRowOpensItsDetailsWithTheDriverAndCallsHim() throws Exception {
        logIn("13900001003");
        Orders.Order order = booked("豫A13001", Orders.PAID);
        // Assigns the driver, so the detail screen can show who took the order.
        my().take(order.id, driver());
        UIMemberOrderManager list = openList();
        waitFor(() -> plates(list).size() == 1);
        row(list, 0).findViewById(R.id.order_list_item_view).performClick();
        Intent shown = opened(list, UIMemberOrderDetail.class);
        assertEquals(order.id, shown.getStringExtra(UIMemberOrderDetail.ORDERID));

        UIMemberOrderDetail detail = open(UIMemberOrderDetail.class, shown);
        // Waits until the driver's data has been loaded before checking the other fields.
        waitFor(() -> text(detail, R.id.complete_count_view).equals("1次"));
        assertEquals("李四", text(detail, R.id.worker_name));
        assertEquals("豫A13001", text(detail, R.id.tv_car_num));
        assertEquals(order.station.name, text(detail, R.id.tv_station_name));
        assertEquals("￥300.00", text(detail, R.id.tv_pay_price));

        detail.findViewById(R.id.call_worker_btn).performClick();
        confirm();
        // Calling needs a permission, which the app asks for through PermissionManager. Feeding
        // RESULT_OK back with that code is what makes the app place the call.
        Intent ask = opened(detail, PermissionManager.class);
        shadowOf(detail).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("permission_code", 1005));
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000007", call.getDataString());

        // Navigating to the car opens the AMap app that is installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(
                ParkingTest.packageInfo("com.autonavi.minimap"));
        detail.findViewById(R.id.ll_take_car_box).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.open_gao_de).performClick();
        Intent navi = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navi.getPackage());
        // The order's latitude 34.7610 goes into the URI as a double and prints as 34.761.
        assertEquals("34.761", navi.getData().getQueryParameter("lat"));
    }

    @Test
    public void aRowsOperateMenuOpensTheHandOverOfAnOrderAwaitingIt() throws Exception {
        logIn("13900001008");
        booked("豫A18001", MyOrders.TAKING);
        UIMemberOrderManager list = openList();
        waitFor(() -> plates(list).size() == 1);
        // An order in TAKING state opens the hand-over screen from its menu.
        row(list, 0).findViewById(R.id.operate_menu).performClick();
        opened(list, UITakeOver.class);
    }

    @Test
    public void aHalfCourseOrderConfirmedFromTheListShowsItsSummary() throws Exception {
        logIn("13900001009");
        Orders.Order order = booked("豫A19001", Orders.PAID);
        // Sets agent model 1 for the half-course case. The driver then takes and returns the car,
        // after which the row's menu asks the owner to confirm.
        order.agentModel = 1;
        OrderService.driverTakes(backend, order.id, "李四", Arrays.asList("11"), "");
        OrderService.driverReturns(backend, order.id, Arrays.asList("11", "12"), true);
        UIMemberOrderManager list = openList();
        waitFor(() -> plates(list).size() == 1);
        row(list, 0).findViewById(R.id.operate_menu).performClick();
        confirm();
        UIOrderCompleteTip done = open(UIOrderCompleteTip.class, opened(list, UIOrderCompleteTip.class));
        waitFor(() -> text(done, R.id.order_number).equals(order.orderNo));
        // Only checks that a time starting with a year was filled in, since its exact value comes
        // from the clock.
        assertTrue(text(done, R.id.take_operate_time).startsWith("20"));
    }

    @Test
    public void onlyAnUnpaidOrderIsCancelled() throws Exception {
        logIn("13900001004");
        Orders.Order unpaid = booked("豫A14001", Orders.UNPAID);
        UIMemberOrderDetail detail = openDetail(unpaid);
        detail.findViewById(R.id.cancel_order_menu).performClick();
        confirm();
        // A hidden bottom bar shows that the screen reloaded after the cancel.
        waitFor(() -> detail.findViewById(R.id.bottom_bar).getVisibility() == View.GONE);
        assertEquals(Orders.CANCEL, unpaid.status);

        Orders.Order paid = booked("豫A14002", Orders.PAID);
        UIMemberOrderDetail paidDetail = openDetail(paid);
        // A paid order offers contacting support in place of cancelling. The direct post then
        // shows the server refuses too: it answers code 1 and leaves the status PAID.
        assertEquals("联系客服", text(paidDetail, R.id.cancel_order_menu));
        String reply = post("apporder/order/carOwner/order/cancel",
                "{\"userId\":\"" + Me.info().id + "\",\"orderId\":\"" + paid.id + "\"}");
        assertTrue(reply, reply.contains("\"code\":1"));
        assertEquals(Orders.PAID, paid.status);
    }

    @Test
    public void theContactPhonePlateAndDateOfAnOrderAreChanged() throws Exception {
        logIn("13900001005");
        Orders.Order order = booked("豫A15001", Orders.PAID);
        UIMemberOrderDetail detail = openDetail(order);
        detail.findViewById(R.id.txtEditOrder).performClick();
        UIEditOrderInfo edit = open(UIEditOrderInfo.class, opened(detail, UIEditOrderInfo.class));
        ((EditText) edit.findViewById(R.id.tv_inspect_user_name)).setText("赵六");
        ((EditText) edit.findViewById(R.id.tv_inspect_user_phone)).setText("13900008888");
        ((TextView) edit.findViewById(R.id.fourth_view)).setText("9");
        edit.findViewById(R.id.tvEditOrder).performClick();
        waitFor(() -> "赵六".equals(order.contactPerson));
        assertEquals("13900008888", order.phone);
        assertEquals("豫A15091", order.licenseCode);
        // The date was not touched, so it must come back unchanged.
        assertEquals("2030-01-02 00:00:00", order.scheduleDate);
    }

    @Test
    public void anOrderTakenOverOrReBookedIsNotEdited() throws Exception {
        logIn("13900001006");
        Orders.Order taken = booked("豫A16001", MyOrders.TAKING);
        // Edit is hidden both for an order in TAKING state and for one already changed once
        // (isUpdate 1).
        assertEquals(View.GONE, openDetail(taken).findViewById(R.id.txtEditOrder).getVisibility());
        Orders.Order reBooked = booked("豫A16002", Orders.PAID);
        reBooked.isUpdate = 1;
        assertEquals(View.GONE, openDetail(reBooked).findViewById(R.id.txtEditOrder).getVisibility());

        for (Orders.Order order : new Orders.Order[]{taken, reBooked}) {
            // Each refused edit answers errcode 1 and leaves the contact as booked.
            String reply = post("apporder/order/carOwner/editCommissionOrder", "{\"orderId\":\"" + order.id
                    + "\",\"contactPerson\":\"赵六\",\"personTel\":\"13900008888\",\"licenseCode\":\"豫A16009\",\"scheduleDate\":\"2030-01-03 00:00:00\"}");
            assertTrue(reply, reply.contains("\"errcode\":1,"));
            assertEquals("张三", order.contactPerson);
        }
    }

    @Test
    public void theProgressShowsTheStagesTheDriversPlaceAndTheArrivalPhoto() throws Exception {
        // Rx timers on the computation scheduler now fire only when clock is advanced.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            logIn("13900001007");
            Orders.Order order = booked("豫A17001", Orders.PAID);
            // Walks the order through its stages and sets the arrival photo and the driver's
            // position that the progress screen shows.
            my().take(order.id, driver());
            my().move(order.id, MyOrders.ARRIVED);
            my().move(order.id, MyOrders.TAKING);
            my().move(order.id, MyOrders.TAKEN);
            my().arrive(order.id, Http.ROOT + "arrived/豫A17001.jpg");
            my().locate(order.id, 34.7700, 113.7000);
            UIMemberOrderDetail detail = openDetail(order);
            detail.findViewById(R.id.show_progress_menu).performClick();
            UIOrderProgress progress = open(UIOrderProgress.class, opened(detail, UIOrderProgress.class));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The null check keeps text from throwing before the layout holding the title is in
            // place.
            waitFor(() -> progress.findViewById(R.id.start_pro_title) != null
                    && text(progress, R.id.start_pro_title).equals("李师傅已接单")
                    && !text(progress, R.id.arrive_date).isEmpty());

            // Fires the screen's timed work on the test clock, after which a three-point route is
            // planned. Its middle point is the driver's position set above.
            clock.advanceTimeBy(20, TimeUnit.SECONDS);
            waitFor(() -> {
                AMapNavi navi = AMapNavi.getInstance(progress);
                return navi.getNaviPath() != null && navi.getNaviPath().getCoordList().size() == 3;
            });
            NaviLatLng car = AMapNavi.getInstance(progress).getNaviPath().getCoordList().get(1);
            assertEquals(34.7700, car.getLatitude(), 1e-6);

            // The photo may not be loaded on the first try, so each pass taps again and pops the
            // next started intent. This repeats until the image viewer opens with the arrival URL.
            waitFor(() -> {
                progress.findViewById(R.id.arrive_pic).performClick();
                Intent next = shadowOf(progress).getNextStartedActivity();
                return next != null && (Http.ROOT + "arrived/豫A17001.jpg").equals(next.getStringExtra(UIImage.URL));
            });
        } finally {
            // Runs even when an assertion fails, so the test clock never leaks into later tests.
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }
}
