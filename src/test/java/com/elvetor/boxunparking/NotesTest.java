/*
 * Checks notes sent from the notes screen to a car's owner. Each test makes sure one owner with a
 * registered plate exists, then types a plate on the on-screen keyboard reached from home. It
 * counts that owner's inbox in the backend before and after sending. A preset notice goes through
 * with one tap, while a message carrying the sender's phone needs the SMS code the backend stored.
 * A plate nobody registered only gets a toast.
 */
package com.elvetor.boxunparking;

import android.app.Dialog;
import android.inputmethodservice.KeyboardView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvetor.boxunparking.index.MainActivity;
import com.elvetor.boxunparking.uiview.activity.UILoveLabelActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Notes;
import backend.Store;
import backend.Vehicles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;

/** Notes to a car's owner, preset or my own with my phone checked by SMS. */
public class NotesTest extends AppTest {

    /** The owner of 贵A12345, someone else, with the plate registered. */
    private Store.Account owner() {
        // Reuses the account if it already exists in the shared store, so the plate is added only
        // once however many tests call this.
        Store.Account owner = backend.store.accountByPhone("13800001420");
        if (owner == null) {
            owner = backend.store.createAccount("13800001420");
            Vehicles.Vehicle vehicle = new Vehicles.Vehicle();
            vehicle.id = "v1420";
            vehicle.userId = owner.id;
            vehicle.carNumber = "贵A12345";
            backend.store.vehicles.add(vehicle);
        }
        return owner;
    }

    private int received(Store.Account owner) {
        List<Notes.Note> notes = Notes.held.inbox.get(owner.id);
        // An owner who has never received a note has no list, which counts as 0.
        return notes == null ? 0 : notes.size();
    }

    /** From home, opens the notes screen and types 贵A1234 and the last digit given. */
    private UILoveLabelActivity typePlate(String phone, int lastDigit) throws Exception {
        // Reuses the home, navigation and keyboard helpers of ViolationsTest. With lastDigit 5 the
        // plate is the owner's; with 9 nobody holds it.
        MainActivity home = ViolationsTest.home(this, phone);
        home.findViewById(R.id.ll_msg_box).performClick();
        UILoveLabelActivity screen = ViolationsTest.follow(this, home, UILoveLabelActivity.class);
        KeyboardView keyboard = screen.findViewById(R.id.keyboard_view);
        ViolationsTest.type(keyboard, 22, 10, 1, 2, 3, 4, lastDigit);
        return screen;
    }

    @Test
    public void aPresetNoticeReachesTheOwnersAccount() throws Exception {
        Store.Account owner = owner();
        // Counted first, so the new note sits at index before whatever earlier tests sent.
        int before = received(owner);
        UILoveLabelActivity screen = typePlate("13800001421", 5);
        assertEquals("贵A12345", ((TextView) screen.findViewById(R.id.car_number_input)).getText().toString());
        screen.findViewById(R.id.notice_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog notice = ShadowDialog.getLatestDialog();
        // item2 picks one preset, which the backend stores with code type 003 and its fixed text.
        notice.findViewById(R.id.item2).performClick();
        notice.findViewById(R.id.ok).performClick();
        waitFor(() -> received(owner) == before + 1);
        Notes.Note note = Notes.held.inbox.get(owner.id).get(before);
        assertEquals("003", note.codeType);
        assertEquals("您的车灯没有关", note.text);
        waitFor(() -> "便签发送成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myOwnMessageCarriesMyPhoneOnceTheSmsCodeIsRight() throws Exception {
        Store.Account owner = owner();
        int before = received(owner);
        final String phone = "13800001422";
        UILoveLabelActivity screen = typePlate(phone, 5);
        screen.findViewById(R.id.msg_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog msg = ShadowDialog.getLatestDialog();
        assertEquals(phone, ((TextView) msg.findViewById(R.id.phone_input)).getText().toString());
        msg.findViewById(R.id.item1).performClick();
        msg.findViewById(R.id.get_msg_code).performClick();
        // The backend keeps the issued code under the phone with #3 appended.
        waitFor(() -> backend.store.smsCodes.containsKey(phone + "#3"));
        String code = backend.store.smsCodes.get(phone + "#3");

        ((EditText) msg.findViewById(R.id.my_code_input)).setText("000000".equals(code) ? "111111" : "000000");
        msg.findViewById(R.id.ok).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must deliver nothing.
        assertEquals(before, received(owner));

        ((EditText) msg.findViewById(R.id.my_code_input)).setText(code);
        msg.findViewById(R.id.ok).performClick();
        waitFor(() -> received(owner) == before + 1);
        Notes.Note note = Notes.held.inbox.get(owner.id).get(before);
        assertEquals("005", note.codeType);
        assertEquals("您的车有异常，请联系我：" + phone, note.text);
        // The dialog closes once the message is sent.
        assertFalse(msg.isShowing());
    }

    @Test
    public void anUnregisteredPlateOpensNoDialog() throws Exception {
        // The owner of 贵A12345 exists, but 贵A12349 is typed, a plate no one holds.
        owner();
        UILoveLabelActivity screen = typePlate("13800001423", 9);
        screen.findViewById(R.id.notice_btn).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast uses a custom view, so its text is read from that view's message field.
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg_view);
        assertEquals("该车牌尚未注册", tip.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
