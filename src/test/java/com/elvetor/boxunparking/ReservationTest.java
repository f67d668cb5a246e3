/*
 * Robolectric tests that drive the reservation, space-sharing, earnings and parking-record screens
 * against the in-process backend that AppTest provides. Helpers seed the backend directly with
 * accounts that have a bound plate and a funded wallet, spaces shared for a window, and lot free
 * counts. The tests then open activities, tap views and poll with waitFor until the backend state
 * or the screen text changes. Backend lists and lot counts are touched under the store's monitor.
 * Taps on forms are spaced by slowClick, and every tap idles the main looper so posted work runs
 * before the next step.
 */
package com.elvetor.boxunparking;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.elvetor.boxunparking.activity.CheckShareTimeActivity;
import com.elvetor.boxunparking.activity.EarningsActivity;
import com.elvetor.boxunparking.activity.JoinCheckActivity;
import com.elvetor.boxunparking.activity.MyParkActivity;
import com.elvetor.boxunparking.activity.MyReserveActivity;
import com.elvetor.boxunparking.activity.ParkInfoActivity;
import com.elvetor.boxunparking.activity.ParkNameActivity;
import com.elvetor.boxunparking.activity.ParkRecordeActivity;
import com.elvetor.boxunparking.activity.ParkingScheduledActivitty;
import com.elvetor.boxunparking.activity.PrivateLotActivity;
import com.elvetor.boxunparking.activity.PrivateParkActivity;
import com.elvetor.boxunparking.activity.PublicTimeRecordActivity;
import com.elvetor.boxunparking.activity.ReserveInfoActivity;
import com.elvetor.boxunparking.activity.SetShareTimeActivity;
import com.elvetor.boxunparking.activity.ShareLotSettingActivity;
import com.elvetor.boxunparking.activity.TimeRecordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import backend.Parking;
import backend.Reservations;
import backend.Store;
import backend.Vehicles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older reservation screens, private-space sharing, earnings and parking records. */
public class ReservationTest extends AppTest {
    /**
     * One hour in milliseconds, the unit that booking and share start and end times use. The
     * asserts on end minus start compare against multiples of it.
     */
    private static final long HOUR = Reservations.HOUR;

    /** A user with a bound plate and 100 yuan in the wallet, logged in by SMS code. */
    private Store.Account driver(String phone, String plate) throws Exception {
        // Creates the account first, because the vehicle and the wallet are both keyed by its id.
        Store.Account account = backend.store.createAccount(phone);
        Vehicles.Vehicle vehicle = new Vehicles.Vehicle();
        vehicle.id = "v" + plate;
        vehicle.userId = account.id;
        vehicle.carNumber = plate;
        backend.store.vehicles.add(vehicle);
        // The vehicle is added to the store's list and then bound to the account, so the
        // reservation forms can offer this plate.
        Vehicles.bind(backend.store, account.id, vehicle);
        // Sets the top-up to 100, so the balance starts at 100. Each test's balance assert is 100
        // minus the fees charged, for example 90 after a 10 yuan booking.
        backend.store.wallet(account.id).topup = new BigDecimal("100");
        // Logs in last, so the app's session belongs to this account and not to any account
        // created earlier in the test.
        logIn(phone);
        return account;
    }

    /** A space of the owner in lot P002 (6 yuan an hour), shared from now for three hours. */
    private Reservations.Space shared(Store.Account owner, String address) {
        Reservations.Space space = new Reservations.Space();
        // The id comes from the address alone, so two spaces made with the same address would
        // share an id.
        space.id = "S-" + address;
        space.ownerId = owner.id;
        space.lotId = "P002";
        space.address = address;
        // Opens the share window from now to three hours ahead. The booking test relies on a
        // window that runs past this end being refused.
        Reservations.share(space, System.currentTimeMillis(), System.currentTimeMillis() + 3 * HOUR);
        Reservations.spaces.add(space);
        return space;
    }

    /** The account's booking, read as the server holds it between two requests. */
    private Reservations.Booking bookingOf(Store.Account account) {
        // Takes the store's monitor so the scan does not interleave with other code that changes
        // the bookings under the same lock.
        synchronized (backend.store) {
            for (Reservations.Booking b : Reservations.bookings) {
                // Skips cancelled bookings. After a cancel this returns null, which the tests poll
                // for.
                if (b.userId.equals(account.id) && !b.cancelled) {
                    return b;
                }
            }
        }
        // Null when the account has no live booking. waitFor polls until this changes.
        return null;
    }

    /** The lot with the free spaces that the test counts on (other tests book lots too). */
    private Parking.Lot lot(String id, int free) {
        // Takes the shared lot object, so the screens and the asserts read the same remainparknum.
        Parking.Lot lot = Parking.lots.get(id);
        synchronized (backend.store) {
            // Overwrites the free count with a known value, because bookings in other tests move
            // it. The count is a string, as the lot holds it.
            lot.remainparknum = String.valueOf(free);
        }
        return lot;
    }

    private static String minutes(long millis) {
        // Formats to the minute in the China locale. The date and time wheels carry no seconds, so
        // comparisons made at this precision match what the screens set.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(millis);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The list's rows, laid out as on a phone screen. */
    private static RecyclerView rows(Activity screen, int id) {
        RecyclerView list = (RecyclerView) screen.findViewById(id);
        // A RecyclerView creates no child rows until it is measured and laid out. The fixed 480 by
        // 1600 size gives room for the rows the tests read with getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static int count(Activity screen, int id) {
        RecyclerView list = rows(screen, id);
        // Returns 0 while no adapter is set, so polling before the data reply arrives does not
        // throw.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A tap; ButterKnife's buttons take the next tap once the main looper has run. */
    private static void click(View view) {
        view.performClick();
        // Runs the tasks posted to the main looper by the tap, so the next tap and the next read
        // see their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Wall-clock time of the last slowClick. It is static, so the spacing also holds across tests,
     * and it starts at 0, so the first call never sleeps.
     */
    private static long lastClick;

    /** A tap on a form that ignores taps within 1.5 s (of the wall clock) of the last one. */
    private static void slowClick(Activity screen, int id) throws InterruptedException {
        // Sleeps until 1600 ms have passed since the last tap, 100 ms above the form's 1.5 s
        // window. For example, a tap 400 ms after the last one sleeps 1200 ms.
        Thread.sleep(Math.max(0, lastClick + 1600 - System.currentTimeMillis()));
        click(screen.findViewById(id));
        lastClick = System.currentTimeMillis();
    }

    /** Picks the time on the date and time wheels that the field opens. */
    private static void pick(Activity screen, int id, long millis) throws InterruptedException {
        slowClick(screen, id);
        // The tap is expected to have opened a framework AlertDialog holding the wheels, and it is
        // taken as the latest dialog shown.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom view holds one layout, with the date picker at child 0 and the time
        // picker at child 1.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        Calendar time = Calendar.getInstance();
        // Splits the instant in the default time zone into the year, month, day, hour and minute
        // that the wheels take.
        time.setTimeInMillis(millis);
        ((DatePicker) wheels.getChildAt(0)).updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) wheels.getChildAt(1)).setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
        ((TimePicker) wheels.getChildAt(1)).setCurrentMinute(time.get(Calendar.MINUTE));
        // The positive button writes the picked time back into the field.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reserveALotsSpaceAndCancelIt() throws Exception {
        final Store.Account account = driver("13900018001", "贵A18001");
        // The value the screen's remaining-spaces text is asserted to show, and the baseline for
        // the count checks after booking and after cancelling.
        final int free = 40;
        final Parking.Lot lot = lot("P001", free);
        ParkInfoActivity info = details("P001");
        click(info.findViewById(R.id.iv_reserve));
        // The intent that the reserve tap started is replayed to open the form.
        final ReserveInfoActivity reserve = open(ReserveInfoActivity.class, opened(info, ReserveInfoActivity.class));
        assertEquals("5元/小时", text(reserve, R.id.tv_charge_standard));
        assertEquals("40", text(reserve, R.id.tv_remain_park));
        // Waits until the wallet reply has filled the balance, so the reserve tap is made only
        // after the form has it.
        waitFor(() -> text(reserve, R.id.tv_wallet_balance).endsWith("元"));
        click(reserve.findViewById(R.id.tv_reserve));
        waitFor(() -> bookingOf(account) != null);
        // Held for two hours after the lot's 15 free minutes: 2 x 5 yuan, paid from the wallet.
        Reservations.Booking booking = bookingOf(account);
        assertEquals(new BigDecimal("10"), booking.fee);
        assertEquals(2 * HOUR, booking.end - booking.start);
        assertEquals(new BigDecimal("90"), backend.store.wallet(account.id).balance());
        // Booking takes one space from the lot's free count.
        assertEquals(free - 1, Integer.parseInt(lot.remainparknum));

        // After a successful booking the form opens the user's reservations, and that intent is
        // replayed here.
        final MyReserveActivity mine = open(MyReserveActivity.class, opened(reserve, MyReserveActivity.class));
        waitFor(() -> lot.parkname.equals(text(mine, R.id.tv_public_park_name)));
        assertEquals("贵A18001", text(mine, R.id.tv_public_car_number));
        click(mine.findViewById(R.id.tv_public_park_cancle));
        confirm();
        waitFor(() -> bookingOf(account) == null);
        // Cancelling returns the full fee, so the wallet is back at 100 and the lot's count back
        // at 40.
        assertEquals(new BigDecimal("100"), backend.store.wallet(account.id).balance());
        assertEquals(free, Integer.parseInt(lot.remainparknum));
        // The reload shows the newest booking as cancelled, with nothing left to cancel.
        waitFor(() -> "已取消".equals(text(mine, R.id.tv_public_tip)));
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.tv_public_park_cancle).getVisibility());
    }

    @Test
    public void aUserWithNoReservationSeesTheEmptyViewOnEitherTab() throws Exception {
        driver("13900018020", "贵A18020");
        // The flag "0" opens the public-lot tab.
        final MyReserveActivity mine = open(MyReserveActivity.class, new Intent().putExtra("reserveFlag", "0"));
        // Waits for the load to hide the public section, and only then checks that the empty view
        // is shown.
        waitFor(() -> mine.findViewById(R.id.ll_reserve_public_park).getVisibility() == View.GONE);
        assertTrue(mine.findViewById(R.id.ll_no_reserve).isShown());
        assertFalse(mine.findViewById(R.id.tv_public_park_cancle).isShown());
        // Switches to the private tab, which loads its own list and is checked the same way.
        click(mine.findViewById(R.id.tv_private));
        waitFor(() -> mine.findViewById(R.id.ll_reserve_private_park).getVisibility() == View.GONE);
        assertTrue(mine.findViewById(R.id.ll_no_reserve).isShown());
        assertFalse(mine.findViewById(R.id.tv_private_park_cancle).isShown());
    }

    @Test
    public void reserveALotsSpaceForAChosenTime() throws Exception {
        final Store.Account account = driver("13900018010", "贵A18010");
        lot("P003", 3);
        // The price extra of 4 per hour is the rate behind the estimate checked below.
        Intent intent = new Intent().putExtra("parkName", "花果园购物中心停车场").putExtra("ParkID", "P003").putExtra("Price", "4");
        final ParkingScheduledActivitty form = open(ParkingScheduledActivitty.class, intent);
        waitFor(() -> text(form, R.id.balance_tv).contains("100"));
        // The plates come in a reply of their own; the popup lists those that have come.
        Field plates = ParkingScheduledActivitty.class.getDeclaredField("licenseList");
        plates.setAccessible(true);
        waitFor(() -> !((List<?>) plates.get(form)).isEmpty());
        slowClick(form, R.id.choose_licese_tv);
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        assertEquals("贵A18010", text(form, R.id.choose_licese_tv));
        // Starts one hour ahead, so the chosen time lies in the future.
        long start = System.currentTimeMillis() + HOUR;
        pick(form, R.id.start_time_tv, start);
        pick(form, R.id.end_time_tv, start + 2 * HOUR);
        // Two hours at 4 yuan an hour gives the estimate of 8.
        assertEquals("8", text(form, R.id.estimate_tv));
        slowClick(form, R.id.yuding_btn);
        // A successful booking opens the public time record screen.
        opened(form, PublicTimeRecordActivity.class);
        assertEquals(new BigDecimal("8"), bookingOf(account).fee);
        // The 8 yuan fee leaves 100 minus 8, or 92, in the wallet.
        assertEquals(new BigDecimal("92"), backend.store.wallet(account.id).balance());
    }

    @Test
    public void aReservationThatHasBegunCannotBeCancelled() throws Exception {
        final Store.Account account = driver("13900018002", "贵A18002");
        long now = System.currentTimeMillis();
        // Books straight through the backend with a start of now, so by the time of the cancel tap
        // the reservation has already begun.
        Reservations.book(backend.store, account.id, lot("P003", 3), null, "贵A18002", now, now + HOUR);
        final MyReserveActivity mine = open(MyReserveActivity.class, new Intent().putExtra("reserveFlag", "0"));
        waitFor(() -> !text(mine, R.id.tv_public_park_name).isEmpty());
        // Lets the clock move past the booking's start before the cancel is sent.
        Thread.sleep(50);
        click(mine.findViewById(R.id.tv_public_park_cancle));
        confirm();
        waitFor(() -> "预约已开始，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(bookingOf(account) != null);
        // The wallet stays at 96 because the refused cancel returns nothing of the booking's fee
        // of 4.
        assertEquals(new BigDecimal("96"), backend.store.wallet(account.id).balance());
    }

    @Test
    public void publishASpaceAndShareIt() throws Exception {
        final Store.Account owner = driver("13900018003", "贵A18003");
        PrivateParkActivity publish = open(PrivateParkActivity.class);
        click(publish.findViewById(R.id.private_parking_name));
        // The tap on the name field starts ParkNameActivity for a result. That intent is kept so
        // the result can be fed back.
        Intent pick = opened(publish, ParkNameActivity.class);
        final ParkNameActivity names = open(ParkNameActivity.class, pick);
        ((EditText) names.findViewById(R.id.detail_address_edt)).setText("中山路");
        // Typing the address filters the lot names to a single row.
        waitFor(() -> count(names, R.id.recycler_view) == 1);
        rows(names, R.id.recycler_view).getChildAt(0).performClick();
        // Hands the name screen's result back to the publish form, as the system would when the
        // picker finishes.
        shadowOf(publish).receiveResult(pick, shadowOf(names).getResultCode(), shadowOf(names).getResultIntent());
        ((EditText) publish.findViewById(R.id.private_parking_address)).setText("B2-018");
        ((EditText) publish.findViewById(R.id.private_parking_lock_pin)).setText("1234");
        ((EditText) publish.findViewById(R.id.private_parking_contact_name)).setText("王五");
        ((EditText) publish.findViewById(R.id.private_parking_contact_phone)).setText(owner.phone);
        click(publish.findViewById(R.id.private_parking_submit));
        waitFor(() -> {
            synchronized (backend.store) {
                // Polls under the store's monitor until a space of this owner appears among the
                // published ones.
                return Reservations.spaces.stream().anyMatch(s -> s.ownerId.equals(owner.id));
            }
        });
        final Reservations.Space space = Reservations.spaces.stream().filter(s -> s.ownerId.equals(owner.id)).findFirst().get();
        // The lot chosen by the address search is stored on the space as P002.
        assertEquals("P002", space.lotId);
        assertEquals("B2-018", space.address);

        final MyParkActivity mySpaces = open(MyParkActivity.class);
        waitFor(() -> count(mySpaces, R.id.my_park_recycler_view) == 1);
        click(rows(mySpaces, R.id.my_park_recycler_view).getChildAt(0).findViewById(R.id.btn_edit_lot));
        Intent edit = opened(mySpaces, ShareLotSettingActivity.class);
        ShareLotSettingActivity setting = open(ShareLotSettingActivity.class, edit);
        ((EditText) setting.findViewById(R.id.et_lot_share_start_time)).setText("2030年05月01日 08:00");
        ((EditText) setting.findViewById(R.id.et_lot_share_end_time)).setText("2030年05月01日 18:00");
        click(setting.findViewById(R.id.btn_complete));
        // Returns the setting screen's result to the list, so the row holds the new times before
        // sharing.
        shadowOf(mySpaces).receiveResult(edit, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        click(rows(mySpaces, R.id.my_park_recycler_view).getChildAt(0).findViewById(R.id.btn_share_lot));
        waitFor(() -> "1".equals(space.status));
        // The typed times are ten hours apart.
        assertEquals(10 * HOUR, space.shareEnd - space.shareStart);
        assertEquals("2030-05-01 08:00", minutes(space.shareStart));
        // Sharing ends from the same row, by the share that the server gave.
        waitFor(() -> rows(mySpaces, R.id.my_park_recycler_view).getChildAt(0).findViewById(R.id.btn_share_lot_end).getVisibility() == View.VISIBLE);
        click(rows(mySpaces, R.id.my_park_recycler_view).getChildAt(0).findViewById(R.id.btn_share_lot_end));
        confirm();
        // Ending the share sets the space's status back to "0".
        waitFor(() -> "0".equals(space.status));

        // The share time set for all of the owner's spaces at once.
        SetShareTimeActivity setTime = open(SetShareTimeActivity.class);
        long start = System.currentTimeMillis() + HOUR;
        pick(setTime, R.id.start_time_rl, start);
        // A five-hour window, starting one hour ahead.
        pick(setTime, R.id.end_time_rl, start + 5 * HOUR);
        slowClick(setTime, R.id.submit);
        // Waits until the space holds the new five-hour window set for all of the owner's spaces.
        waitFor(() -> space.shareEnd - space.shareStart == 5 * HOUR);
        // Compared to the minute, because the wheels drop seconds.
        assertEquals(minutes(start), minutes(space.shareStart));

        final CheckShareTimeActivity shares = open(CheckShareTimeActivity.class);
        waitFor(() -> count(shares, R.id.share_time_recycler_view) == 1);
        View row = rows(shares, R.id.share_time_recycler_view).getChildAt(0);
        // Checks that the row's start text begins with the minute-precision start time.
        assertTrue(((TextView) row.findViewById(R.id.start_time)).getText().toString().startsWith(minutes(start)));
    }

    @Test
    public void checkThePhoneBeforeJoining() throws Exception {
        driver("13900018009", "贵A18009");
        JoinCheckActivity check = open(JoinCheckActivity.class);
        ((EditText) check.findViewById(R.id.join_check_phone)).setText("13900018009");
        click(check.findViewById(R.id.send));
        // The code sent is stored under the phone joined to a purpose tag after "#". The test
        // waits for that key before submitting.
        waitFor(() -> backend.store.smsCodes.containsKey("13900018009#3"));
        click(check.findViewById(R.id.submit_btn));
        // A passed check opens the owner's space list.
        opened(check, MyParkActivity.class);
    }

    @Test
    public void bookASharedSpaceWithinItsShareTime() throws Exception {
        // The owner is created without logging in. The driver logs in next, so the session is the
        // driver's.
        Store.Account owner = backend.store.createAccount("13900018004");
        Reservations.Space space = shared(owner, "A-1");
        final Store.Account account = driver("13900018005", "贵A18005");
        long start = System.currentTimeMillis() + HOUR;
        Intent intent = new Intent().putExtra("parkingId", "P002")
                .putExtra("startTime", minutes(start)).putExtra("endTime", minutes(start + 90 * 60000));
        final PrivateLotActivity lots = open(PrivateLotActivity.class, intent);
        waitFor(() -> count(lots, R.id.private_lot_recycle_view) == 1);
        click(rows(lots, R.id.private_lot_recycle_view).getChildAt(0).findViewById(R.id.btn_park_reserve));
        waitFor(() -> bookingOf(account) != null);
        // The booking is tied to the space's current share.
        assertEquals(space.shareId, bookingOf(account).shareId);
        // An hour and a half is two begun hours at the lot's 6 yuan: paid by the driver, earned by the owner.
        assertEquals(new BigDecimal("88"), backend.store.wallet(account.id).balance());
        assertEquals(new BigDecimal("12"), backend.store.wallet(owner.id).earnings);
        // After booking, the list opens the reservations on the private tab, flag "1".
        assertEquals("1", opened(lots, MyReserveActivity.class).getStringExtra("reserveFlag"));

        // The same time is now taken, and a time beyond the share window is never offered.
        final PrivateLotActivity again = open(PrivateLotActivity.class, intent);
        // This window runs from two to four hours ahead, past the share's end at three hours.
        final PrivateLotActivity later = open(PrivateLotActivity.class, new Intent().putExtra("parkingId", "P002")
                .putExtra("startTime", minutes(start + HOUR)).putExtra("endTime", minutes(start + 3 * HOUR)));
        waitFor(() -> rows(again, R.id.private_lot_recycle_view).getAdapter() != null
                && rows(later, R.id.private_lot_recycle_view).getAdapter() != null);
        // The taken slot and the out-of-window slot both list no spaces.
        assertEquals(0, count(again, R.id.private_lot_recycle_view));
        assertEquals(0, count(later, R.id.private_lot_recycle_view));
        // Booking the out-of-window time directly through the backend returns a reply map whose
        // message states the refusal.
        assertEquals("预约时间不在车位共享时间内", Reservations.book(backend.store, account.id, Parking.lots.get("P002"),
                space, "贵A18005", start + HOUR, start + 3 * HOUR).get("message"));
    }

    @Test
    public void seeEarningsByDate() throws Exception {
        final Store.Account owner = driver("13900018006", "贵A18006");
        Reservations.Space space = shared(owner, "E-1");
        Store.Account other = backend.store.createAccount("13900018007");
        Vehicles.Vehicle car = new Vehicles.Vehicle();
        // The other user's car is only added to the store, not bound. The booking below passes the
        // plate itself.
        car.id = "v贵A18007";
        car.userId = other.id;
        car.carNumber = "贵A18007";
        backend.store.vehicles.add(car);
        backend.store.wallet(other.id).topup = new BigDecimal("50");
        // Starts one minute ahead, so the booking has not yet begun.
        long start = System.currentTimeMillis() + 60000;
        Reservations.book(backend.store, other.id, Parking.lots.get("P002"), space, "贵A18007", start, start + HOUR);

        final EarningsActivity earnings = open(EarningsActivity.class);
        waitFor(() -> count(earnings, R.id.rcl_earnings_list) == 1);
        View row = rows(earnings, R.id.rcl_earnings_list).getChildAt(0);
        assertEquals("E-1", ((TextView) row.findViewById(R.id.tv_lot_location)).getText().toString());
        // One hour at the lot's 6 yuan an hour is credited to the owner as +6.
        assertEquals("+6元", ((TextView) row.findViewById(R.id.tv_park_record_price)).getText().toString());

        click(earnings.findViewById(R.id.iv_earnings_condition));
        Intent search = opened(earnings, com.elvetor.boxunparking.activity.EarningsSearchActivity.class);
        // Feeds a search result with result code 100 that names this space and a date range. The
        // list is then expected to empty.
        shadowOf(earnings).receiveResult(search, 100, new Intent().putExtra("parkNamePosition", space.id)
                .putExtra("startTime", "2030年01月01日 00:00").putExtra("endTime", "2030年12月31日 00:00"));
        waitFor(() -> count(earnings, R.id.rcl_earnings_list) == 0);
    }

    @Test
    public void seeParkingRecords() throws Exception {
        final Store.Account account = driver("13900018008", "贵A18008");
        long start = System.currentTimeMillis() + HOUR;
        // A three-hour lot booking with no space, whose record shows a price of 9.
        Reservations.book(backend.store, account.id, Parking.lots.get("P004"), null, "贵A18008", start, start + 3 * HOUR);

        final ParkRecordeActivity records = open(ParkRecordeActivity.class);
        waitFor(() -> count(records, R.id.park_records_recycle_view) == 1);
        View row = rows(records, R.id.park_records_recycle_view).getChildAt(0);
        assertEquals("¥9", ((TextView) row.findViewById(R.id.tv_park_record_price)).getText().toString());
        assertEquals("贵A18008", ((TextView) row.findViewById(R.id.tv_park_record_car_number)).getText().toString());

        final TimeRecordActivity logs = open(TimeRecordActivity.class);
        waitFor(() -> count(logs, R.id.time_record_recyclerview) == 1);
        // A lot booking carries no share id.
        assertNull(bookingOf(account).shareId);
    }
}
