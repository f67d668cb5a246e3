/*
 * Tests the profile screen and its menu, the profile editor with an avatar change, the push
 * switch, the customer service call and the about and invite pages, with accounts made directly in
 * backend.store. Navigation between screens is done by hand: a click leaves an intent, which the
 * test reads and either opens or answers, and permission prompts are answered with grant and the
 * screen's request code. The avatar test carries one picture through gallery, cropper and content
 * resolver to the upload, then checks that the bytes the server keeps match the cropped file. The
 * version test puts the server's version back in finally so later tests see it unchanged.
 */
package com.elvetor.boxunparking;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvetor.boxunparking.activity.AboutBXActivity;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.uiview.activity.UIEditUserActivity;
import com.elvetor.boxunparking.uiview.activity.UIForFriendsActivity;
import com.elvetor.boxunparking.uiview.activity.UIImageCrop;
import com.elvetor.boxunparking.uiview.activity.UIMeActivity;
import com.elvetor.boxunparking.uiview.activity.UIMsgLogin;
import com.elvetor.boxunparking.uiview.activity.UISettingActivity;
import com.elvetor.boxunparking.uiview.dialog.PhotoOptionMenus;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import backend.Store;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile and menu, editing it, push on and off, customer service, about us, friends. */
public class ProfileTest extends AppTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Gives the class name of the next activity the screen started, taking that intent off the
     * queue.
     */
    private static String started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void myProfileShowsWhoIAmMyPlateAndANewerVersion() throws Exception {
        // The account is filled in before logging in so the login brings back these fields.
        Store.Account account = backend.store.createAccount("13800001311");
        account.nickname = "阿青";
        account.signature = "周末洗车";
        account.carNumber = "贵A12345";
        logIn("13800001311");
        // Raising the server's version above 3.1.15 makes the screen offer an update; the wait is
        // needed because the check answers later.
        backend.store.version = "3.1.16";
        try {
            UIMeActivity me = open(UIMeActivity.class);
            assertEquals(View.GONE, me.findViewById(R.id.login_title).getVisibility());
            assertEquals("阿青", text(me, R.id.profile_nick));
            assertEquals("13800001311", text(me, R.id.profile_phone));
            assertEquals("周末洗车", text(me, R.id.intro_view));
            assertEquals("贵A12345", text(me, R.id.tv_car_info));
            waitFor(() -> text(me, R.id.tv_version_info).equals("发现新版本：3.1.16"));
        } finally {
            backend.store.version = "3.1.15";
        }
    }

    @Test
    public void aGuestSeesTheLoginHeaderAndIsSentToLogInForAccountPages() {
        // No login here, so the screen is in guest mode.
        UIMeActivity me = open(UIMeActivity.class);
        assertEquals(View.VISIBLE, me.findViewById(R.id.login_title).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.user_info_view).getVisibility());
        // Both the coupons entry and the profile header send a guest to the login screen.
        me.findViewById(R.id.rb_menu_coupons).performClick();
        assertEquals(UIMsgLogin.class.getName(), started(me));
        me.findViewById(R.id.rl_user_info).performClick();
        assertEquals(UIMsgLogin.class.getName(), started(me));
    }

    /**
     * Waits until a snackbar's text view appears anywhere in the window, then reads it.
     */
    private static String snackbar(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        waitFor(() -> root.findViewById(R.id.snackbar_text) != null);
        return ((TextView) root.findViewById(R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void iChangeMyAvatarFromTheGalleryMyNicknameAndSignature() throws Exception {
        // The photo folder is fixed when the class loads; Robolectric gives each test another
        // external storage folder, so it is pointed at this test's one as on a device.
        PhotoOptionMenus.CACHE = Environment.getExternalStorageDirectory() + "/boxunparking/";
        logIn("13800001312");
        UIMeActivity me = open(UIMeActivity.class);
        me.findViewById(R.id.rl_user_info).performClick();
        Intent editIntent = shadowOf(me).getNextStartedActivity();
        UIEditUserActivity edit = open(UIEditUserActivity.class, editIntent);

        edit.findViewById(R.id.avatar_link).performClick();
        grant(edit, 1003);
        // Runs pending main-looper work so the photo option dialog is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.open_album).performClick();
        Intent gallery = shadowOf(edit).getNextStartedActivity();
        // The started intent is a chooser; the gallery request is wrapped in its EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) gallery.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The gallery (the host) hands back the picture the user chose.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chosen.png");
        // A 120 by 80 blue PNG stands in for the photo the user picked.
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the file's URI makes the editor start the crop screen next.
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent cropIntent = shadowOf(edit).getNextStartedActivity();
        UIImageCrop crop = open(UIImageCrop.class, cropIntent);
        CropImageView cropper = crop.findViewById(R.id.cropImageView);
        waitFor(() -> cropper.getCroppedImage() != null);
        Bitmap square = cropper.getCroppedImage();
        // The picture is 120 by 80 but the crop must come out square.
        assertEquals(square.getWidth(), square.getHeight());
        crop.findViewById(R.id.tv_operation).performClick();
        Intent cropped = shadowOf(crop).getResultIntent();
        // The crop screen gives the cropped file's path in its result intent.
        final File croppedFile = new File(cropped.getStringExtra(UIImageCrop.PATH));
        byte[] avatar = Files.readAllBytes(croppedFile.toPath());
        // Robolectric's default graphics can't decode a picture from a file descriptor on SDK 35:
        // the shared file is offered as a stream only, which ImageView then reads.
        Robolectric.buildContentProvider(StreamOnlyProvider.class).create("com.elvetor.boxunparking");
        // The supplier builds a new stream on each call, so every read starts from the first byte.
        shadowOf(edit.getContentResolver()).registerInputStreamSupplier(
                PhotoOptionMenus.getUriForFile(edit, croppedFile), () -> new ByteArrayInputStream(avatar));
        // Returning the crop result is what starts the avatar upload.
        shadowOf(edit).receiveResult(cropIntent, Activity.RESULT_OK, cropped);

        Store.Account account = backend.store.accountByPhone("13800001312");
        ((EditText) edit.findViewById(R.id.nick_input)).setText("小周");
        ((EditText) edit.findViewById(R.id.intro_input)).setText("爱车如家");
        // Waits until the loading cover is gone and the server holds a file, so the upload is done
        // before saving.
        waitFor(() -> edit.findViewById(R.id.loading_cover_view).getVisibility() != View.VISIBLE
                && backend.store.files.size() > 0);
        edit.findViewById(R.id.tv_operation).performClick();
        waitFor(() -> "小周".equals(account.nickname));
        assertEquals("编辑成功！", snackbar(edit));
        assertEquals("爱车如家", account.signature);
        assertNotNull(account.userPic);
        // Fetches the avatar from the URL the server stored and compares it byte for byte with the
        // cropped file.
        try (InputStream in = new URL(account.userPic).openStream()) {
            assertArrayEquals(avatar, readAll(in));
        }
        // The local Me must show the new avatar and nickname as well as the server.
        waitFor(() -> account.userPic.equals(Me.info().avatar) && "小周".equals(Me.info().nick));
    }

    /** A provider that has no typed files, so that readers fall back to its stream. */
    private static class StreamOnlyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Copies the stream in 8192-byte chunks until read returns -1 at the end.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void anEmptyNicknameIsNotSent() throws Exception {
        logIn("13800001313");
        UIEditUserActivity edit = open(UIEditUserActivity.class);
        ((EditText) edit.findViewById(R.id.nick_input)).setText("");
        edit.findViewById(R.id.tv_operation).performClick();
        // The prompt is shown and the save button stays visible, so nothing was sent.
        assertEquals("请填写昵称", snackbar(edit));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_operation).getVisibility());
    }

    @Test
    public void thePushToggleStopsAndResumesPushAndRemembersIt() {
        Context app = RuntimeEnvironment.getApplication();
        UISettingActivity settings = open(UISettingActivity.class);
        View toggle = settings.findViewById(R.id.mTogBtn);
        toggle.performClick();
        assertTrue(JPushInterface.isPushStopped(app));
        // The default passed to getBoolean is the opposite of the expected value, so a missing key
        // fails the assertion.
        assertFalse(SharedpreferenceUtils.getSp(app).getBoolean("JIGUANG_SETTING_FLAG", true));
        toggle.performClick();
        assertFalse(JPushInterface.isPushStopped(app));
        assertTrue(SharedpreferenceUtils.getSp(app).getBoolean("JIGUANG_SETTING_FLAG", false));
    }

    @Test
    public void customerServiceIsCalledAfterConfirming() {
        // Granting CALL_PHONE beforehand lets the call go ahead once the app's own permission
        // request is answered below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        UIMeActivity me = open(UIMeActivity.class);
        me.findViewById(R.id.rl_menu_customer_service).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_ok).performClick();
        grant(me, 1005);
        Intent call = shadowOf(me).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number dialled is the one in the app's call_server_phone string.
        assertEquals("tel:" + me.getString(R.string.call_server_phone), call.getDataString());
    }

    @Test
    public void aboutUsAndInviteFriendsOpenFromTheMenu() throws Exception {
        UIMeActivity me = open(UIMeActivity.class);
        me.findViewById(R.id.rl_menu_for_us).performClick();
        Activity about = open(AboutBXActivity.class, shadowOf(me).getNextStartedActivity());
        // The about page fills its version label with "2.0".
        assertEquals(String.format(me.getString(R.string.about_bx_label), "2.0"), text(about, R.id.current_version));

        me.findViewById(R.id.rl_menu_for_friends).performClick();
        Activity friends = open(UIForFriendsActivity.class, shadowOf(me).getNextStartedActivity());
        friends.findViewById(R.id.share_button).performClick();
        // Sharing goes through a chooser; the ACTION_SEND intent is inside its EXTRA_INTENT.
        Intent share = shadowOf(friends).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(me.getString(R.string.for_friends_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
