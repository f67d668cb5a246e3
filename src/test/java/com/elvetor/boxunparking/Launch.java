package com.elvetor.boxunparking;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elvetor.boxunparking.uiview.activity.WelCome;

import org.junit.Test;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher (MyApplication, then WelCome) with the server replacement
 * running, follows the screens it opens by itself and prints each one:
 * mvn -q test -Dtest=Launch
 */
public class Launch extends AppTest {

    @Test
    public void launch() throws Exception {
        Activity shown = open(WelCome.class);
        StringBuilder screens = new StringBuilder(shown.getClass().getSimpleName());
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            shown = open(type, next);
            screens.append(" -> ").append(shown.getClass().getSimpleName());
        }
        System.out.println("screens: " + screens);
    }
}
