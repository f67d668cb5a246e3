/*
 * Decides at startup whether to send the user to login or show a splash image, then opens
 * MainActivity after a 3-second delay or on a tap. onCreate registers the ACTION_MAIN receiver
 * first, so every later exit path can rely on finish() to cancel pending handler messages and
 * unregister it. onDestroy repeats the unregister for exits where finish() did not run. The
 * handler posts WELCOME_FINISH, which handleMsg turns into goHome.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.index.MainActivity;
import com.elvetor.boxunparking.model.entity.singleton.Me;

/**
 * 欢迎页
 */
public class WelCome extends Activity implements View.OnClickListener {

    protected static final String TAG = WelCome.class.getSimpleName();

    /**
     * Forwards every message to handleMsg on the thread that created the activity, so the delayed
     * WELCOME_FINISH runs on the main thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleMsg(msg);
        }
    };

    private final static int WELCOME_FINISH = 1;

    private ImageView baseView;
    private UIFinishBroadcastReceiver receiver;

    public static final String ACTION_MAIN = "action_ui_main_created";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new UIFinishBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_MAIN);
        // Registered before the login and task-root checks, so those early exits still pass
        // through finish(), which unregisters it.
        registerReceiver(receiver, filter);
        if (isGotoLogin()) {
            gotoLogin();
            return;
        } else {
            // When the activity was started inside an existing task rather than as its root, it
            // closes without showing the splash or scheduling navigation.
            if (!isTaskRoot()) {
                finish();
                return;
            }
        }
        setContentView(R.layout.ui_welcome);

        // 界面延迟3秒进入首页
        handler.sendEmptyMessageDelayed(WELCOME_FINISH, 3000);

        // 点击图片直接进入首页
        baseView = (ImageView) findViewById(R.id.welcome_image);
        baseView.setOnClickListener(this);
    }

    /**
     * Returns true when the id from Me.info() is null or empty; any non-empty id counts as logged
     * in.
     */
    public boolean isGotoLogin() {
        if (TextUtils.isEmpty(Me.info().id)) {
            return true;
        }
        return false;
    }

    private void goHome() {
        Intent mainIntent = new Intent(WelCome.this, MainActivity.class);
        if (mainIntent != null) {
            // On API 21 and above the start uses a scene-transition animation and this activity is
            // not finished here; in this file it only closes later through the ACTION_MAIN
            // broadcast or another call to finish().
            if (Build.VERSION.SDK_INT >= 21) {
                startActivity(mainIntent, ActivityOptionsCompat.makeSceneTransitionAnimation(WelCome.this).toBundle());
            } else {
                startActivity(mainIntent);
                finish();
            }
        }
    }

    private void gotoLogin() {
        startActivity(new Intent(this, UIMsgLogin.class));
        finish();
    }

    public void handleMsg(Message msg) {
        switch (msg.what) {
            case WELCOME_FINISH:// 跳到主界面
                goHome();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Drops the pending WELCOME_FINISH, so a tap before 3 seconds does not open MainActivity a
        // second time.
        handler.removeCallbacksAndMessages(null);
        goHome();
    }

    @Override
    public void finish() {
        handler.removeCallbacksAndMessages(null);
        // The null check and the reset to null make unregistering happen once across finish() and
        // onDestroy, since unregistering a receiver that is not registered throws.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    class UIFinishBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any broadcast matching the filter finishes the splash; the action check ignores any
            // other action.
            if (action.equals(ACTION_MAIN)) {
                finish();
            }
        }
    }
}
