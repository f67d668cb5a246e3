/*
 * Checks the home screen against the backend store: banner clicks, the news list and its full
 * list, the city shown for a location fix, and the app update offer. openHome waits until the
 * banner pager has as many pages as the store has banners, and the tests use that as the sign that
 * home has loaded. Started activities are read through startedBy, which takes them off the
 * shadow's queue one by one, so a test drains intents it does not care about before reading the
 * one it checks. Tests that change the store's version or its refusal flag put back 3.1.15 and
 * false in finally, the state in which theSameVersionIsNotOffered expects no update offer.
 */
package com.elvetor.boxunparking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.index.MainActivity;
import com.elvetor.boxunparking.model.entity.HotInfo;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.services.UpdateTask;
import com.elvetor.boxunparking.uiview.activity.UIHotInfoActivity;
import com.elvetor.boxunparking.uiview.activity.UIHotInfoDesc;
import com.elvetor.boxunparking.uiview.activity.UIMsgLogin;
import com.elvetor.boxunparking.uiview.activity.UIWebviewActivity;
import com.elvetor.boxunparking.uiview.adapter.UpdateDlg;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Banners, news, the city on the home bar and the update check. */
public class HomeTest extends AppTest {

    /**
     * Opens MainActivity and returns once the banners from the store are in the pager.
     */
    private MainActivity openHome() throws Exception {
        MainActivity home = open(MainActivity.class);
        final ViewPager banners = home.findViewById(R.id.banners_viewpager);
        waitFor(() -> banners.getAdapter().getCount() == backend.store.banners.size());
        return home;
    }

    /**
     * Takes the oldest not yet read intent the activity started; each call consumes one, and it is
     * null once none is left.
     */
    private static Intent startedBy(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds the page view for the index in a throwaway container, so it can be clicked without
     * the pager laying it out.
     */
    private static void clickBanner(MainActivity home, int index) {
        ViewPager pager = home.findViewById(R.id.banners_viewpager);
        ((View) pager.getAdapter().instantiateItem(new FrameLayout(home), index)).performClick();
    }

    @Test
    public void bannersOpenTheBrowserOrTheWebScreenForSignedInUsers() throws Exception {
        MainActivity home = openHome();
        // Drops what home started while opening, so the next intent read is the banner's.
        startedBy(home);
        clickBanner(home, 0);
        // Signed out, a banner click goes to the SMS login screen instead of the banner's target.
        assertEquals(UIMsgLogin.class.getName(), startedBy(home).getComponent().getClassName());

        // Signing in is done by writing the user id and phone into Me directly.
        Me.info().update(Me.USER_ID, "1001");
        Me.info().update(Me.USER_PHONE, "13800000010");
        clickBanner(home, 1);
        Intent browser = startedBy(home);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Banner 1 opens outside the app with ACTION_VIEW; the last path segment of its URL is the
        // banner's adLink.
        assertEquals(backend.store.banners.get(1).adLink, browser.getData().getLastPathSegment());

        clickBanner(home, 0);
        Intent web = startedBy(home);
        assertEquals(UIWebviewActivity.class.getName(), web.getComponent().getClassName());
        WebView page = open(UIWebviewActivity.class, web).findViewById(R.id.web_view);
        String url = shadowOf(page).getLastLoadedUrl();
        // Banner 0 opens the in-app web screen, whose URL is the adLink followed by the signed-in
        // user, here "?user_id=1001&user_phone=13800000010".
        assertTrue(url, url.endsWith(backend.store.banners.get(0).adLink + "?user_id=1001&user_phone=13800000010"));
    }

    /**
     * A phone-sized screen of 360 by 640 dp makes the height check below meaningful.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void homeShowsFiveNewsItemsAndMoreShowsThemAll() throws Exception {
        MainActivity home = openHome();
        RecyclerView news = home.findViewById(R.id.list_view);
        waitFor(() -> news.getAdapter().getItemCount() == 5);
        // Idling the main looper lets the list lay out its rows before their positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        View last = news.findViewHolderForAdapterPosition(4).itemView;
        // The fifth row has a height and ends inside the list, so all five items show without
        // scrolling.
        assertTrue(last.getHeight() > 0 && last.getBottom() <= news.getHeight());
        news.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_item).performClick();
        Intent desc = opened(home, UIHotInfoDesc.class);
        // The detail screen gets the news item as a serializable extra under "hot_info".
        HotInfo first = (HotInfo) desc.getSerializableExtra("hot_info");
        assertEquals(backend.store.news.get(0).adName, first.getAdName());
        Activity detail = open(UIHotInfoDesc.class, desc);
        assertEquals(first.getAdName(), ((TextView) detail.findViewById(R.id.tv_hot_info_name)).getText().toString());

        home.findViewById(R.id.tv_activity_more).performClick();
        Intent more = startedBy(home);
        assertEquals(UIHotInfoActivity.class.getName(), more.getComponent().getClassName());
        Activity all = open(UIHotInfoActivity.class, more);
        RecyclerView list = all.findViewById(R.id.list_view);
        // The full list shows every news item the store holds, not only five.
        waitFor(() -> list.getAdapter().getItemCount() == backend.store.news.size());
    }

    @Test
    public void theHomeBarShowsTheCityOfTheFixOrSaysThereIsNone() throws Exception {
        MainActivity home = openHome();
        // Answers the permission request with code 1002, the same code InspectTest's locate
        // answers for location; idling lets home act on it before fixes arrive.
        grant(home, 1002);
        shadowOf(Looper.getMainLooper()).idle();
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setCity("贵阳市");
        home.onLocationChanged(fix);
        // A fix with error code 0 puts its city on the home bar.
        assertEquals("贵阳市", ((TextView) home.findViewById(R.id.btn_location)).getText().toString());

        AMapLocation failed = new AMapLocation("gps");
        failed.setErrorCode(12);
        // Any other error code gives a toast that no position was found.
        home.onLocationChanged(failed);
        assertEquals("未定位到当前位置!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // The download folder is fixed when the class loads; Robolectric gives each test another
        // external storage folder, so it is pointed at this test's one as on a device.
        UpdateTask.APK_HOME = Environment.getExternalStorageDirectory() + "/com.clb.boxun.download/";
        backend.store.version = "3.1.16";
        backend.store.apk = "release 3.1.16".getBytes("UTF-8");
        try {
            MainActivity home = openHome();
            // The offer comes after the start-up version check answers, so the test waits until
            // the update dialog is showing.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDlg && ShadowDialog.getLatestDialog().isShowing());
            Dialog offer = ShadowDialog.getLatestDialog();
            // The download is confirmed twice, first in the offer and then in the following
            // prompt.
            offer.findViewById(R.id.download).performClick();
            offer.findViewById(R.id.continue_download).performClick();
            // Permission request 1004 is granted, and package installs are allowed so the install
            // step can go ahead.
            grant(home, 1004);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
            // Home finishes once the install is handed off; other activities may be started before
            // the install intent, so the loop skips to the first ACTION_VIEW.
            waitFor(home::isFinishing);
            Intent install = startedBy(home);
            while (!Intent.ACTION_VIEW.equals(install.getAction())) {
                install = startedBy(home);
            }
            // The install intent is typed as an Android package, and the saved file must hold
            // exactly the bytes served.
            assertEquals("application/vnd.android.package-archive", install.getType());
            File apk = new File(UpdateTask.APK_HOME, "boxunpark.apk");
            assertArrayEquals(backend.store.apk, Files.readAllBytes(apk.toPath()));
        } finally {
            backend.store.version = "3.1.15";
        }
    }

    @Test
    public void theSameVersionIsNotOffered() throws Exception {
        MainActivity home = openHome();
        // One second of main-looper time lets the start-up check answer; with the served version
        // unchanged no offer appears and home stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDlg);
        assertFalse(home.isFinishing());
    }

    @Test
    public void aRequestRefusedForTheAppVersionBringsUpTheUpdateOnHome() throws Exception {
        // A server refusal of the app version, met on another screen, must bring the update offer
        // up over home.
        MainActivity home = openHome();
        // The start-up check has found this version served before the server refuses it.
        Field checked = MainActivity.class.getDeclaredField("apk");
        checked.setAccessible(true);
        waitFor(() -> checked.get(home) != null);
        // Only after that is the served version raised and each request refused.
        backend.store.version = "3.1.16";
        backend.store.appVersionRefused = true;
        try {
            // The full news list's request is the one the server refuses.
            home.findViewById(R.id.tv_activity_more).performClick();
            Activity more = open(UIHotInfoActivity.class, opened(home, UIHotInfoActivity.class));
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDlg && ShadowDialog.getLatestDialog().isShowing());
            // The refusal is broadcast as BD_REQUIRED_UPDATE; the refused screen then finishes,
            // while home stays and shows the offer.
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .anyMatch(sent -> BaseActivity.BD_REQUIRED_UPDATE.equals(sent.getAction())));
            assertTrue(more.isFinishing());
            assertFalse(home.isFinishing());
            TextView description = ShadowDialog.getLatestDialog().findViewById(R.id.description);
            // The dialog's description begins with the newer version number.
            assertTrue(description.getText().toString().startsWith("3.1.16"));
        } finally {
            backend.store.version = "3.1.15";
            backend.store.appVersionRefused = false;
        }
    }
}
