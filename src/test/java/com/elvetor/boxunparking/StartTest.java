/*
 * Robolectric tests of where the launch screen leads and of the home screen's loaded content. A
 * stored user id decides the route: without one the splash goes straight to login, and with one it
 * waits three seconds or a tap before opening home.
 */
package com.elvetor.boxunparking;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;

import com.elvetor.boxunparking.index.MainActivity;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.uiview.activity.UIMsgLogin;
import com.elvetor.boxunparking.uiview.activity.WelCome;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening the app leads a new user to login and a known user through the splash home. */
public class StartTest extends AppTest {

    @Test
    public void withoutUserTheLauncherOpensLogin() {
        WelCome welcome = open(WelCome.class);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(UIMsgLogin.class.getName(), next.getComponent().getClassName());
        // With no user, the splash also finishes itself, so it is not left on the back stack.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void withUserTheSplashOpensHomeAfterThreeSecondsOrOnTap() throws Exception {
        // Storing a user id makes the app treat the launch as a known user.
        Me.info().update(Me.USER_ID, "1001");
        WelCome welcome = open(WelCome.class);
        // Nothing starts at once, because home waits for the delay.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // Advances the main looper's clock by three seconds, which runs the delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        WelCome tapped = open(WelCome.class);
        // A fresh splash is tapped, which starts home at once without the delay.
        tapped.findViewById(R.id.welcome_image).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeOpensWithBannersAndNews() throws Exception {
        final MainActivity home = open(MainActivity.class);
        final RecyclerView news = home.findViewById(R.id.list_view);
        assertNotNull(home.findViewById(R.id.btn_location));
        // The news list fills asynchronously with five items.
        waitFor(() -> news.getAdapter().getItemCount() == 5);
        ViewPager banners = home.findViewById(R.id.banners_viewpager);
        // The banner pager holds one page for each banner that the backend serves.
        waitFor(() -> banners.getAdapter().getCount() == backend.store.banners.size());
    }
}
