package com.elvetor.boxunparking;

import android.os.Looper;

import com.elvetor.boxunparking.activity.ParkInfoActivity;
import com.elvetor.boxunparking.http.Http;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.model.entity.singleton.PermissionManager;
import com.elvetor.boxunparking.uiview.activity.UIMsgLogin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Backend;
import backend.Parking;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the app starts as it does on a device (MyApplication), with the server
 * replacement listening where the app's server_root setting points.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(URI.create(Http.ROOT).getPort());
        // FileProvider keeps the folders it shares from the first test that used it; Robolectric
        // gives each test other folders, so it reads them again, as on a fresh start.
        Field shared = FileProvider.class.getDeclaredField("sCache");
        shared.setAccessible(true);
        ((Map<?, ?>) shared.get(null)).clear();
    }

    /**
     * Robolectric empties the main looper between tests, which can drop the message by which
     * EventBus hands a background post to the main thread; EventBus then waits for it for good. Each
     * test gets a new default EventBus, as a new process does.
     */
    @Before
    public void newEventBus() throws Exception {
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Opens a screen as Android would; it is closed after the test, as leaving it would. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /** The WeChat app's answer to the app: the intent that opens the app's entry screen with it. */
    protected static Intent fromWechat(BaseResp resp, Class<? extends Activity> entry) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        final Context app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return answer;
    }

    /** Runs the main looper until the condition holds, as replies arrive from the server. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Generous, so a busy machine only slows a passing test.
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Logs in by SMS code on the login screen, as a user does; returns that screen. */
    protected UIMsgLogin logIn(final String phone) throws Exception {
        UIMsgLogin login = open(UIMsgLogin.class);
        ((EditText) login.findViewById(R.id.phone_input)).setText(phone);
        login.findViewById(R.id.msg_code_link).performClick();
        waitFor(() -> backend.store.smsCodes.containsKey(phone + "#1"));
        ((EditText) login.findViewById(R.id.code_input)).setText(backend.store.smsCodes.get(phone + "#1"));
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> phone.equals(Me.info().phone));
        return login;
    }

    /** The intent of the next such screen that the screen opens, once it has opened it. */
    protected static Intent opened(Activity from, Class<?> screen) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null
                    && screen.getName().equals(intent.getComponent().getClassName())) {
                next[0] = intent;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** The older screens' page of a lot, once its details have come from the server and show. */
    protected ParkInfoActivity details(String parkId) throws Exception {
        final ParkInfoActivity info = open(ParkInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ParkInfoActivity.class).putExtra("parkId", parkId));
        final RecyclerView page = info.findViewById(R.id.rv_near_content_list);
        final String name = Parking.lots.get(parkId).parkname;
        waitFor(() -> {
            page.measure(480, 2000);
            page.layout(0, 0, 480, 2000);
            TextView shown = info.findViewById(R.id.tv_park_name);
            return shown != null && name.equals(shown.getText().toString());
        });
        return info;
    }

    /** Grants the permission group that the screen asked PermissionManager for. */
    protected static void grant(Activity activity, int group) {
        Intent ask = shadowOf(activity).getNextStartedActivity();
        while (!PermissionManager.class.getName().equals(ask.getComponent().getClassName())
                || ask.getIntExtra("permission_code", -1) != group) {
            ask = shadowOf(activity).getNextStartedActivity();
        }
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("permission_code", group));
    }
}
