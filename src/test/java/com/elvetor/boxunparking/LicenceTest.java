/*
 * Drives the vehicle screens under Robolectric against the backend store that the tests share.
 * Most tests log in a fresh account by phone, seed its vehicles straight into the store, and open
 * the vehicle list through the me screen. They then act on rows, dialogs, the plate keyboard and
 * the type and date pickers the way a user would, and check both the views and the store's
 * records. Rows are read by binding the list adapter directly, and touches are built as
 * MotionEvents. Because each test opens every activity itself, results between screens are handed
 * over by hand with receiveResult.
 */
package com.elvetor.boxunparking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.elvetor.boxunparking.index.MainActivity;
import com.elvetor.boxunparking.model.entity.Auto;
import com.elvetor.boxunparking.model.entity.AutoType;
import com.elvetor.boxunparking.model.entity.event.OnRequiredUpdateEvent;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.uiview.activity.UIAddEditLicence;
import com.elvetor.boxunparking.uiview.activity.UIAutoType;
import com.elvetor.boxunparking.uiview.activity.UILicenceManager;
import com.elvetor.boxunparking.uiview.activity.UIMeActivity;
import com.elvetor.boxunparking.uiview.dialog.EnginePositionDlg;
import com.elvetor.boxunparking.uiview.dialog.LicenceManageDlg;
import com.elvetor.boxunparking.uiview.dialog.TimePicker;
import com.elvetor.boxunparking.view.refreshview.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Store;
import backend.Vehicles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My vehicles, listed, added, edited, made the default, deleted and picked. */
public class LicenceTest extends AppTest {

    /**
     * Logs in through the app, then returns the store's account for that phone, so the test can
     * seed and inspect server-side data for the same user.
     */
    private Store.Account signedIn(String phone) throws Exception {
        logIn(phone);
        return backend.store.accountByPhone(phone);
    }

    /** A vehicle the server already holds for the user. */
    private Vehicles.Vehicle held(Store.Account account, String plate, boolean complete) {
        // The id is built from the plate, so 贵B22222 gets the id v贵B22222.
        Vehicles.Vehicle vehicle = new Vehicles.Vehicle();
        vehicle.id = "v" + plate;
        vehicle.userId = account.id;
        vehicle.carNumber = plate;
        vehicle.contactPerson = "张三";
        vehicle.phone = account.phone;
        // An incomplete vehicle leaves the registration date, type id, engine number and
        // recognition code unset; the picking test relies on that.
        if (complete) {
            vehicle.registDate = "2015-03-09 00:00:00";
            vehicle.vehicleTypeId = 3;
            vehicle.engineNum = "123456";
            vehicle.recognitionCode = "654321";
        }
        // The vehicle goes into the store without passing through the app, so a screen only shows
        // it once it loads the list.
        backend.store.vehicles.add(vehicle);
        return vehicle;
    }

    /** The me screen's "my vehicles" entry, as the user reaches it. */
    private UILicenceManager openVehicles(String action) throws Exception {
        // Goes through the me screen's menu entry so the intent the app builds is the one used.
        // With "check_action", a tap on a complete row hands that vehicle back to the caller, as
        // the last tests show.
        UIMeActivity me = open(UIMeActivity.class);
        me.findViewById(R.id.rl_menu_car).performClick();
        UILicenceManager manager = open(UILicenceManager.class, opened(me, UILicenceManager.class).setAction(action));
        // Waits until the list shows every vehicle the store holds for the user, so callers must
        // seed no more than one page; the first test shows ten rows on its first load.
        waitFor(() -> rows(manager).size() == Vehicles.of(backend.store, Me.info().id).size());
        return manager;
    }

    /** The rows the list shows, as its adapter binds them. */
    private static List<View> cards(UILicenceManager manager) {
        // Binds a fresh view holder for each position instead of reading the RecyclerView's
        // children, so every row is readable whatever has been scrolled or laid out.
        RecyclerView list = manager.findViewById(R.id.list_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> cards = new ArrayList<>();
        // the one row of an empty list is its empty view
        for (int i = 0; i < adapter.getItemCount() && adapter.getItemViewType(i) == 2; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 2);
            adapter.bindViewHolder(holder, i);
            cards.add(holder.itemView);
        }
        return cards;
    }

    /**
     * The plates in list order, read from each bound card.
     */
    private static List<String> rows(UILicenceManager manager) {
        List<String> plates = new ArrayList<>();
        for (View card : cards(manager)) {
            plates.add(((TextView) card.findViewById(R.id.licence)).getText().toString());
        }
        return plates;
    }

    /**
     * Returns the card_view inside the matching row, which tests click to open the manage dialog
     * or to pick the vehicle; an unknown plate fails the test.
     */
    private static View row(UILicenceManager manager, String plate) {
        for (View card : cards(manager)) {
            if (plate.equals(((TextView) card.findViewById(R.id.licence)).getText().toString())) {
                return card.findViewById(R.id.card_view);
            }
        }
        throw new AssertionError("no row " + plate);
    }

    /**
     * Sends one down, ten moves and one up, all at x = 100. The moves are 16 ms apart in even
     * steps, so a drag from 600 to 100 passes 550, 500 and so on down to 100, and the up comes at
     * 200 ms, making a steady drag rather than a jump.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Presses the key with this label on the plate keyboard. */
    private static void press(UIAddEditLicence screen, String label) {
        // Taps the key's centre. Key coordinates exclude the view's padding, so the padding is
        // added: a key at x = 40, width 60, with left padding 5 is hit at 75. The down and up are
        // 50 ms apart, a short tap.
        KeyboardView keyboard = screen.findViewById(R.id.keyboard_view);
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            if (label.equals(String.valueOf(key.label))) {
                long t = SystemClock.uptimeMillis();
                float x = keyboard.getPaddingLeft() + key.x + key.width / 2f;
                float y = keyboard.getPaddingTop() + key.y + key.height / 2f;
                keyboard.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                keyboard.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    /**
     * The leading character, which the edit test shows in province_view, is pressed first and then
     * each remaining character, one key each, so every character must exist as a key label.
     */
    private static void type(UIAddEditLicence screen, String plate) {
        press(screen, plate.substring(0, 1));
        for (char c : plate.substring(1).toCharArray()) {
            press(screen, String.valueOf(c));
        }
    }

    /**
     * Sets the text directly, skipping the plate keyboard, for plain input fields.
     */
    private static void fill(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void myVehiclesAreListedFromHomeAndMorePagesLoadOnPullingUp() throws Exception {
        // Clearing the static type list makes the screen fetch types itself; the later wait on the
        // first row's type text checks that they arrive after the rows are shown.
        AutoType.LIST.clear(); // the types are not loaded yet, as on a fresh start
        Store.Account account = signedIn("13800000801");
        // Twelve complete vehicles, 贵A1000A to 贵A1000L, which is more than the ten rows of the
        // first page.
        for (int i = 0; i < 12; i++) {
            held(account, "贵A1000" + (char) ('A' + i), true);
        }
        // The last plate is made the default, yet the first row stays 贵A1000A and 贵A1000L only
        // appears once the second page loads.
        Vehicles.bind(backend.store, account.id, Vehicles.byPlate(backend.store, account.id, "贵A1000L"));

        MainActivity home = open(MainActivity.class);
        home.findViewById(R.id.iv_me).performClick();
        UIMeActivity me = open(UIMeActivity.class, opened(home, UIMeActivity.class));
        me.findViewById(R.id.rl_menu_car).performClick();
        UILicenceManager manager = open(UILicenceManager.class, opened(me, UILicenceManager.class));
        waitFor(() -> rows(manager).size() == 10);
        assertEquals("贵A1000A", rows(manager).get(0));
        waitFor(() -> "货车".equals(((TextView) cards(manager).get(0).findViewById(R.id.auto_type)).getText().toString()));

        SmartRefreshLayout refresh = manager.findViewById(R.id.refresh_layout);
        RecyclerView list = manager.findViewById(R.id.list_view);
        // Scrolls to the last loaded row and idles so the list is at its end, then drags up from
        // 600 to 100 so the refresh layout loads the next page.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        drag(refresh, 600, 100);
        waitFor(() -> rows(manager).size() == 12);
        assertTrue(rows(manager).contains("贵A1000L"));
    }

    /** Counts the requests that the server refuses for the app's version. */
    public static class Refusals {
        /**
         * Atomic because a subscriber may be called on whatever thread posts the event, not the
         * test's thread.
         */
        final AtomicInteger count = new AtomicInteger();

        @Subscribe
        public void on(OnRequiredUpdateEvent event) {
            count.incrementAndGet();
        }
    }

    @Test
    public void aTypeListThatFailsIsAskedForAgainAfterAPause() throws Exception {
        // While the store refuses the app's version, opening the type screen may bring at most two
        // refusals in a second, so it does not retry in a tight loop. After the refusal is lifted
        // the list must still fill, which shows a later retry happens.
        AutoType.LIST.clear();
        Refusals refusals = new Refusals();
        EventBus.getDefault().register(refusals);
        backend.store.appVersionRefused = true;
        try {
            open(UIAutoType.class);
            Thread.sleep(1000);
            assertTrue(refusals.count.get() <= 2);
        } finally {
            backend.store.appVersionRefused = false;
            EventBus.getDefault().unregister(refusals);
        }
        waitFor(() -> !AutoType.LIST.isEmpty());
    }

    /** Picks the type, then the sub-type if the type has some, on the type screen. */
    private void pickType(UIAddEditLicence add, String type, String subType) throws Exception {
        // Clicks the type field, then opens the type screen from the intent that click started.
        add.findViewById(R.id.car_type).performClick();
        Intent pick = opened(add, UIAutoType.class);
        UIAutoType types = open(UIAutoType.class, pick);
        ViewPager pager = types.findViewById(R.id.content_view_pager);
        waitFor(() -> pager.getAdapter() != null);
        // Page 0 lists types and page 1 sub-types, so only one page is visited when there is no
        // sub-type. Each page's RecyclerView comes from instantiateItem on a throwaway
        // FrameLayout, and its rows are bound and searched for the matching title, which is then
        // clicked.
        for (int page = 0; page < (subType == null ? 1 : 2); page++) {
            RecyclerView list = (RecyclerView) pager.getAdapter().instantiateItem(new FrameLayout(types), page);
            String name = page == 0 ? type : subType;
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                TextView title = holder.itemView.findViewById(R.id.title_view);
                if (name.equals(title.getText().toString())) {
                    title.performClick();
                    break;
                }
            }
        }
        // The last pick finishes the type screen; its result is delivered by hand to the add
        // screen, which is how the caller learns the choice.
        assertTrue(types.isFinishing());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(types).getResultIntent());
    }

    /** Sets the date picker's wheels one year back from today and confirms. */
    private static void pickDateAYearAgo(UIAddEditLicence add) {
        add.findViewById(R.id.reg_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof TimePicker);
        WheelView years = picker.findViewById(R.id.year);
        // The wheel is measured 200 wide and laid out at its own height so that touch positions
        // map to rows.
        years.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        int height = years.getMeasuredHeight();
        years.layout(0, 0, 200, height);
        // a tap one row (of seven) above the middle brings the year before to the middle
        long t = SystemClock.uptimeMillis();
        // With a height of 700, y = 350 − 100 = 250, one row above the middle.
        float y = height / 2f - height / 7f;
        years.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y, 0));
        // A second of looper time lets the wheel settle on the new year before OK is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        picker.findViewById(R.id.ok).performClick();
    }

    @Test
    public void aVehicleIsAddedWithItsPlateTypeDateEngineAndContact() throws Exception {
        Store.Account account = signedIn("13800000802");
        UILicenceManager manager = openVehicles(null);
        manager.findViewById(R.id.tv_operation).performClick();
        Intent addIntent = opened(manager, UIAddEditLicence.class);
        UIAddEditLicence add = open(UIAddEditLicence.class, addIntent);
        // Idling lets the add screen finish starting up before keys are pressed.
        shadowOf(Looper.getMainLooper()).idle();
        type(add, "贵A12345");
        pickType(add, "小型汽车", "5座及以下");
        // Choosing a sub-type brings up the engine position dialog, and the front choice is
        // appended to the type text.
        Dialog engine = ShadowDialog.getLatestDialog();
        assertTrue(engine instanceof EnginePositionDlg);
        engine.findViewById(R.id.position_front).performClick();
        assertEquals("小型汽车>5座及以下(发动机前置)", ((TextView) add.findViewById(R.id.car_type)).getText().toString());
        pickDateAYearAgo(add);
        // Builds the expected date from the year minus one, the month plus one (Calendar months
        // start at 0) and the day, zero-padded: month index 2 and day 9 give "-03-09".
        String date = String.format("%d-%02d-%02d", Calendar.getInstance().get(Calendar.YEAR) - 1,
                Calendar.getInstance().get(Calendar.MONTH) + 1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        assertEquals(date, ((TextView) add.findViewById(R.id.reg_date)).getText().toString());
        add.findViewById(R.id.yes).performClick();
        fill(add, R.id.contact, "李四");
        fill(add, R.id.engine_num, "E12345");
        fill(add, R.id.vehicle_id_input, "V54321");
        add.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> Vehicles.byPlate(backend.store, account.id, "贵A12345") != null);

        Vehicles.Vehicle saved = Vehicles.byPlate(backend.store, account.id, "贵A12345");
        assertEquals(date, saved.registDate);
        assertEquals(1, saved.vehicleTypeId);
        assertEquals(10, saved.vehicletypeAttrId);
        assertEquals(1, saved.enginePosition);
        assertEquals(1, saved.isTaxi);
        assertEquals("李四", saved.contactPerson);
        // No phone is typed on the screen, yet the saved phone equals the account's.
        assertEquals(account.phone, saved.phone);
        assertEquals("E12345", saved.engineNum);
        assertEquals("V54321", saved.recognitionCode);
        // The account's first vehicle also becomes its default plate.
        assertEquals("贵A12345", account.carNumber);
        waitFor(() -> "贵A12345".equals(Me.info().licence));

        // Hands the add screen's result to the list, which then shows the new plate.
        shadowOf(manager).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        waitFor(() -> rows(manager).contains("贵A12345"));
    }

    private static LicenceManageDlg manage(UILicenceManager manager, String plate) {
        // Clicking a row's card opens its manage dialog. Checking that the dialog is showing
        // guards against reading an older dialog.
        row(manager, plate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LicenceManageDlg && dialog.isShowing());
        return (LicenceManageDlg) dialog;
    }

    private static String alertText() {
        // Reads the message of the latest dialog and fails if that dialog has no alert_msg view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg)).getText().toString();
    }

    @Test
    public void aVehicleIsEditedFromItsManageDialog() throws Exception {
        Store.Account account = signedIn("13800000803");
        Vehicles.Vehicle held = held(account, "贵B22222", true);
        UILicenceManager manager = openVehicles(null);
        manage(manager, "贵B22222").findViewById(R.id.edit_link).performClick();
        Intent editIntent = opened(manager, UIAddEditLicence.class);
        UIAddEditLicence edit = open(UIAddEditLicence.class, editIntent);
        // The province view showing 贵 proves the edit screen was filled from the held vehicle.
        assertEquals("贵", ((TextView) edit.findViewById(R.id.province_view)).getText().toString());
        fill(edit, R.id.contact, "王五");
        fill(edit, R.id.engine_num, "999999");
        edit.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> shadowOf(edit).getResultIntent() != null);
        // These checks read the held object itself, so they pass only if the store edits that same
        // instance.
        assertEquals("王五", held.contactPerson);
        assertEquals("999999", held.engineNum);
        assertEquals("贵B22222", held.carNumber);
        // The registration date keeps only its date part after the edit: "2015-03-09 00:00:00"
        // becomes "2015-03-09".
        assertEquals("2015-03-09", held.registDate);

        shadowOf(manager).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // The only card shows the new contact once the result is handed back.
        assertEquals("王五", ((TextView) cards(manager).get(0).findViewById(R.id.contact)).getText().toString());
    }

    @Test
    public void anotherVehicleIsMadeTheDefault() throws Exception {
        Store.Account account = signedIn("13800000804");
        Vehicles.bind(backend.store, account.id, held(account, "贵C33333", true));
        held(account, "贵C44444", true);
        UILicenceManager manager = openVehicles(null);
        // The bound vehicle is listed first.
        assertEquals("贵C33333", rows(manager).get(0));
        manage(manager, "贵C44444").findViewById(R.id.bind_link).performClick();
        waitFor(() -> "贵C44444".equals(rows(manager).get(0)));
        assertEquals("贵C44444", account.carNumber);
        // Only the new default keeps the bind flag, so the two plates have swapped.
        assertEquals("0", Vehicles.byPlate(backend.store, account.id, "贵C33333").isBind);
        assertEquals("1", Vehicles.byPlate(backend.store, account.id, "贵C44444").isBind);
        assertEquals("贵C44444", Me.info().licence);
    }

    @Test
    public void aVehicleIsDeletedButNotTheDefault() throws Exception {
        Store.Account account = signedIn("13800000805");
        Vehicles.bind(backend.store, account.id, held(account, "贵D55555", true));
        held(account, "贵D66666", true);
        UILicenceManager manager = openVehicles(null);
        LicenceManageDlg bound = manage(manager, "贵D55555");
        // The default vehicle's delete link is disabled.
        assertFalse(bound.findViewById(R.id.del_link).isEnabled());
        bound.dismiss();

        manage(manager, "贵D66666").findViewById(R.id.del_link).performClick();
        // Confirms in the dialog that the delete link opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> rows(manager).size() == 1);
        assertNull(Vehicles.byPlate(backend.store, account.id, "贵D66666"));
        // Deleting another vehicle leaves the default plate as it was.
        assertEquals("贵D55555", account.carNumber);
    }

    @Test
    public void aCompleteVehicleIsPickedAndAnIncompleteOneOpensItsDialog() throws Exception {
        Store.Account account = signedIn("13800000806");
        held(account, "贵E77777", false);
        held(account, "贵E88888", true);
        UILicenceManager manager = openVehicles("check_action");
        // In picking mode, tapping an incomplete row opens its dialog together with a toast asking
        // that the type details be completed first.
        manage(manager, "贵E77777").dismiss();
        assertEquals("请先编辑完善车辆类型信息!", ShadowToast.getTextOfLatestToast());

        // A complete row finishes the list at once, returning a list whose first element is that
        // vehicle.
        row(manager, "贵E88888").performClick();
        assertTrue(manager.isFinishing());
        List<?> picked = (List<?>) shadowOf(manager).getResultIntent().getSerializableExtra(UILicenceManager.SELECTED_RESULT);
        assertEquals("贵E88888", ((Auto) picked.get(0)).getCarNumber());
    }

    @Test
    public void thePlateMustBeGivenAndNewToTheUser() throws Exception {
        Store.Account account = signedIn("13800000807");
        held(account, "贵F12345", true);
        UIAddEditLicence add = open(UIAddEditLicence.class);
        add.findViewById(R.id.submit_btn).performClick();
        // An empty plate is refused before any request, so the alert is there straight away.
        assertEquals("请输入车牌号!", alertText());

        type(add, "贵F12345");
        add.findViewById(R.id.submit_btn).performClick();
        // The server refuses the duplicate, so the test waits. The store still holds one vehicle,
        // and the default plate stays null because held never binds.
        waitFor(() -> "车牌号已存在".equals(alertText()));
        assertEquals(1, Vehicles.of(backend.store, account.id).size());
        assertNull(account.carNumber);
    }

    @Test
    public void aVehicleAddedWhilePickingMustBeCompleteAndIsReturnedToTheCaller() throws Exception {
        Store.Account account = signedIn("13800000808");
        UILicenceManager manager = openVehicles("check_action");
        manager.findViewById(R.id.tv_operation).performClick();
        UIAddEditLicence add = open(UIAddEditLicence.class, opened(manager, UIAddEditLicence.class));
        shadowOf(Looper.getMainLooper()).idle();
        type(add, "贵G24680");
        fill(add, R.id.engine_num, "112233");
        fill(add, R.id.vehicle_id_input, "445566");
        add.findViewById(R.id.submit_btn).performClick();
        // A missing type is refused at once, before any request.
        assertEquals("请选择车辆类型!", alertText());

        pickType(add, "货车", null);
        pickDateAYearAgo(add);
        add.findViewById(R.id.submit_btn).performClick();
        // With type and date chosen, submitting shows a check panel that names the plate, and
        // nothing is saved yet. Closing the panel completes the add, and the list returns the new
        // vehicle to its caller.
        assertEquals(View.VISIBLE, add.findViewById(R.id.engine_valid_msg_view).getVisibility());
        assertTrue(((TextView) add.findViewById(R.id.valid_msg_view)).getText().toString().contains("贵G24680"));
        assertTrue(Vehicles.of(backend.store, account.id).isEmpty());
        add.findViewById(R.id.close_engine_valid_msg).performClick();
        waitFor(manager::isFinishing);
        List<?> picked = (List<?>) shadowOf(manager).getResultIntent().getSerializableExtra(UILicenceManager.SELECTED_RESULT);
        assertEquals("贵G24680", ((Auto) picked.get(0)).getCarNumber());
        // The stored type id is the one held gives complete vehicles, the same type picked here.
        assertEquals(3, Vehicles.byPlate(backend.store, account.id, "贵G24680").vehicleTypeId);
    }
}
