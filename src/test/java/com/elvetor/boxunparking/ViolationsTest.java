/*
 * Robolectric tests of the violation query: typing a plate on the app's own keyboard, solving a
 * captcha, reading the results, posting a phone number for help, and managing posted requests. The
 * static helpers take the AppTest instance so other test classes can reuse them. query drives the
 * form and reads the captcha that the backend issued, while follow opens whichever screen a tap
 * started. Backend state in Violations.held is both seeded and checked directly.
 */
package com.elvetor.boxunparking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvetor.boxunparking.index.MainActivity;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.uiview.activity.UIBreakActivity;
import com.elvetor.boxunparking.uiview.activity.UIBreakRulesManager;
import com.elvetor.boxunparking.uiview.activity.UIMeActivity;
import com.elvetor.boxunparking.uiview.activity.UIQueryDetail;
import com.elvetor.boxunparking.uiview.activity.UIQueryEmpty;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import backend.Violations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Querying a car's violations, posting my phone for help, managing what I posted. */
public class ViolationsTest extends AppTest {

    /** Logs in by SMS code and returns home. */
    static MainActivity home(AppTest test, String phone) throws Exception {
        test.logIn(phone);
        return test.open(MainActivity.class);
    }

    /** Presses keys of a keyboard view by their codes. */
    static void type(KeyboardView keyboard, int... codes) {
        // The keyboard's listener is fetched by reflection, so keys can be sent without laying out
        // or touching the keyboard's keys.
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(keyboard, "getOnKeyboardActionListener");
        for (int code : codes) {
            // Each press sends the key's code, with a one-element codes array holding that same
            // code.
            keys.onKey(code, new int[]{code});
        }
    }

    static <T extends Activity> T follow(AppTest test, Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Intents started before the wanted screen are dropped. The target must have been started,
        // or the queue runs out.
        while (!type.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return test.open(type, next);
    }

    private static String alertText(Activity screen) {
        Dialog alert = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown or the latest one has no alert message view, so
        // waitFor can poll it before the alert appears.
        TextView msg = alert == null ? null : alert.findViewById(R.id.alert_msg);
        return msg == null ? null : msg.getText().toString();
    }

    /**
     * From home, types the plate (province, then letters and digits), picks the car type's row
     * (0: keeps the default), types the engine digits and the captcha shown.
     */
    private UIBreakActivity query(MainActivity home, int[] plate, int typeRow, String engine, boolean rightCode) throws Exception {
        home.findViewById(R.id.ll_break_box).performClick();
        UIBreakActivity screen = follow(this, home, UIBreakActivity.class);
        type(screen.findViewById(R.id.keyboard_view), plate);
        // The plate as the form holds it after typing. It is the key under which the backend
        // stores captchas.
        final String carNum = ReflectionHelpers.getField(screen, "licenceCode");
        // Tapping the image requests a captcha for that plate. Both the backend entry and the
        // drawn image are awaited.
        screen.findViewById(R.id.code_image_view).performClick();
        waitFor(() -> Violations.held.captchas.containsKey(carNum));
        waitFor(() -> ((android.widget.ImageView) screen.findViewById(R.id.code_image_view)).getDrawable() != null);
        if (typeRow != 0) {
            screen.findViewById(R.id.type_link).performClick();
            // typeRow is the id of a row in the car-type dialog.
            ShadowDialog.getLatestDialog().findViewById(typeRow).performClick();
        }
        ((EditText) screen.findViewById(R.id.engine_code_input)).setText(engine);
        List<String> codes = Violations.held.captchas.get(carNum);
        ((EditText) screen.findViewById(R.id.code_input)).setText(rightCode ? codes.get(codes.size() - 1) : "x1");
        screen.findViewById(R.id.query_btn).performClick();
        return screen;
    }

    /**
     * The key codes typed for the plate. The detail screen asserts the plate text that they
     * produce.
     */
    private static final int[] PLATE = {22, 10, 1, 2, 3, 4, 5};

    @Test
    public void queryShowsTheViolationsAndPostsMyPhoneForHelp() throws Exception {
        final String phone = "13800001401";
        UIQueryDetail detail = follow(this, query(home(this, phone), PLATE, 0, "123456", true), UIQueryDetail.class);
        RecyclerView list = detail.findViewById(R.id.list_view);
        // The query is expected to return three records.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("贵A12345", ((TextView) detail.findViewById(R.id.licence_view)).getText().toString());
        assertEquals("2", ((TextView) detail.findViewById(R.id.break_count_un_process)).getText().toString());
        assertEquals("5", ((TextView) detail.findViewById(R.id.break_count)).getText().toString());
        assertEquals("400", ((TextView) detail.findViewById(R.id.amount_count)).getText().toString());

        // Unhandled records with points bring the offer to post after three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog post = ShadowDialog.getLatestDialog();
        assertTrue(post.isShowing());
        // The first tap on OK is followed by a check that the dialog's phone field is filled with
        // the logged-in phone.
        post.findViewById(R.id.dialog_ok).performClick();
        assertEquals(phone, ((TextView) post.findViewById(R.id.phone_input)).getText().toString());
        post.findViewById(R.id.msg_code_link).performClick();
        // The posting code is stored under the phone joined to "#illegal".
        waitFor(() -> backend.store.smsCodes.containsKey(phone + "#illegal"));
        String code = backend.store.smsCodes.get(phone + "#illegal");
        // The query that the backend recorded for this user, whose status is checked after each
        // attempt.
        Violations.Query posted = Violations.held.queries.values().stream()
                .filter(q -> Me.info().id.equals(q.userId)).findFirst().get();

        // A wrong code posts nothing and brings the button back.
        ((EditText) post.findViewById(R.id.code_input)).setText("000000".equals(code) ? "111111" : "000000");
        post.findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> "验证码错误".equals(alertText(detail)));
        assertEquals(0, posted.status);
        // The operation button reopens the post offer after the failed attempt.
        detail.findViewById(R.id.tv_operation).performClick();
        ((EditText) post.findViewById(R.id.code_input)).setText(code);
        post.findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> "发布成功!".equals(alertText(detail)));
        // A correct code marks the query as posted (status 1) with the user's phone.
        assertEquals(1, posted.status);
        assertEquals(phone, posted.carPhone);
    }

    @Test
    public void aWrongCaptchaOrCarTypeIsRefusedAndACleanPlateOpensTheEmptyScreen() throws Exception {
        MainActivity home = home(this, "13800001402");
        // With a wrong captcha the detail screen still opens but shows the captcha error.
        UIQueryDetail wrongCode = follow(this, query(home, PLATE, 0, "123456", false), UIQueryDetail.class);
        waitFor(() -> "验证码错误".equals(alertText(wrongCode)));

        // Picks the large-vehicle row, which the backend rejects as not matching the plate.
        UIBreakActivity asLarge = query(home, PLATE, R.id.type_1, "123456", true);
        assertEquals("大型车", ((TextView) asLarge.findViewById(R.id.type_view)).getText().toString());
        UIQueryDetail wrongType = follow(this, asLarge, UIQueryDetail.class);
        waitFor(() -> "车辆信息与号牌不符".equals(alertText(wrongType)));

        // A plate and engine number that have no violations make the detail screen finish and open
        // the empty screen instead.
        UIQueryDetail clean = follow(this, query(home, new int[]{22, 10, 5, 4, 3, 2, 1}, 0, "654321", true), UIQueryDetail.class);
        waitFor(clean::isFinishing);
        Intent empty = shadowOf(clean).getNextStartedActivity();
        assertEquals(UIQueryEmpty.class.getName(), empty.getComponent().getClassName());
        assertEquals("贵A54321", ((TextView) open(UIQueryEmpty.class, empty).findViewById(R.id.tv_title)).getText().toString());
    }

    /** A request for help I posted earlier, held by the server. */
    private Violations.Query posted(String userId, String plate) {
        // The id joins the plate and the user id, so the two requests below get distinct ids.
        Violations.Query query = new Violations.Query();
        query.id = "p" + plate + userId;
        query.userId = userId;
        query.carNumber = plate;
        // Shares the record list of the held car, so each posted request shows records from that
        // car.
        query.records = Violations.held.cars.get("贵A12345").records;
        query.carPhone = "13800001404";
        // A fixed timestamp, which the repost test watches change.
        query.date = "2026-12-01 08:00:00";
        // Status 1 marks the request as posted.
        query.status = 1;
        Violations.held.queries.put(query.id, query);
        return query;
    }

    @Test
    public void myPostedRequestsCanBeRepostedDeletedAndOpened() throws Exception {
        logIn("13800001404");
        Violations.Query first = posted(Me.info().id, "贵A12345");
        Violations.Query second = posted(Me.info().id, "贵A99999");
        UIMeActivity me = open(UIMeActivity.class);
        me.findViewById(R.id.rb_menu_message).performClick();
        UIBreakRulesManager manager = follow(this, me, UIBreakRulesManager.class);
        RecyclerView list = manager.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Runs pending main-looper work so the list's view holders are bound before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Newest first: the second request heads the list.
        RecyclerView.ViewHolder top = list.findViewHolderForAdapterPosition(0);
        assertEquals("贵A99999", ((TextView) top.itemView.findViewById(R.id.licence_view)).getText().toString());
        assertEquals("350", ((TextView) top.itemView.findViewById(R.id.money_view)).getText().toString());

        top.itemView.findViewById(R.id.refresh_link).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Reposting stamps a new date and keeps status 1.
        waitFor(() -> !"2026-12-01 08:00:00".equals(second.date));
        assertEquals(1, second.status);

        // Position 1 is the first request, and deleting it sets that request's status to 3.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.del_link).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(3, first.status);

        shadowOf(Looper.getMainLooper()).idle();
        // The remaining row is the second request. Opening it shows its detail, with the post
        // button hidden because the request is already posted.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        UIQueryDetail detail = follow(this, manager, UIQueryDetail.class);
        waitFor(() -> ((RecyclerView) detail.findViewById(R.id.list_view)).getAdapter().getItemCount() == 3);
        assertEquals("贵A99999", ((TextView) detail.findViewById(R.id.licence_view)).getText().toString());
        assertEquals("2", ((TextView) detail.findViewById(R.id.break_count_un_process)).getText().toString());
        assertFalse(detail.findViewById(R.id.tv_operation).isShown());
    }
}
