/*
 * Drives a full logout through the UI under Robolectric. It first sets up a logged-in user in
 * three places: the in-memory user, the saved preferences and the push alias cache. It then taps
 * from the Me screen to settings and confirms the logout dialog. Afterwards it checks that all
 * three are cleared and that home was started. The alias cache is read only after posted
 * main-thread work has run, both when it is set and when it is cleared.
 */
package com.elvetor.boxunparking;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.elvetor.boxunparking.http.Http;
import com.elvetor.boxunparking.index.MainActivity;
import com.elvetor.boxunparking.model.entity.singleton.JPushManager;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.uiview.activity.UIMeActivity;
import com.elvetor.boxunparking.uiview.activity.UISettingActivity;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Logging out from the settings clears the user, the session and the push alias. */
public class LogoutTest extends AppTest {

    @Test
    public void logoutFromSettingsClearsTheUserAndOpensHome() {
        Context app = RuntimeEnvironment.getApplication();
        Me.info().update(Me.USER_ID, "1001");
        SharedpreferenceUtils.getEditor(app).putString(Http.USER_ID, "1001").commit();
        JPushManager.getManager().setAlias("1001");
        // Runs the main-thread work posted so far, so the alias cache is filled before it is read
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences pushCache = app.getSharedPreferences(JPushManager.JPUSH_CACHE, Context.MODE_PRIVATE);
        assertEquals("1001", pushCache.getString(JPushManager.JPUSH_CACHE_ALIAS, null));

        UIMeActivity me = open(UIMeActivity.class);
        me.findViewById(R.id.iv_menu_setting).performClick();
        // Robolectric only records a started activity, so the intent is popped here and the
        // settings screen is opened from it by hand.
        Intent settingsIntent = shadowOf(me).getNextStartedActivity();
        assertEquals(UISettingActivity.class.getName(), settingsIntent.getComponent().getClassName());
        UISettingActivity settings = open(UISettingActivity.class, settingsIntent);
        settings.findViewById(R.id.setting_logout_rl).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.ok).performClick();

        assertNull(Me.info().id);
        assertNull(SharedpreferenceUtils.getSp(app).getString(Http.USER_ID, null));
        // Confirming the dialog clears the user and then starts home from the settings screen.
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Moves the paused main looper 30 seconds ahead so that delayed tasks fire; the alias
        // check below depends on them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(pushCache.getString(JPushManager.JPUSH_CACHE_ALIAS, null));
    }
}
