/*
 * Base activity that adds itself to an activity cache, listens for connectivity changes and for
 * app-wide exit, logout and forced-update broadcasts, and routes permission requests through a
 * PermissionManager screen. onCreate sets up the message handler and the receiver that onDestroy
 * tears down; finish and onDestroy both clear pending handler messages. Each broadcast action maps
 * to an overridable hook, and the default for exit, logout and update is to finish. Alert and
 * interactive dialogs are kept as single reusable instances, dismissed and refilled on each call,
 * and dismissed again in onDestroy.
 */
package com.elvetor.boxunparking.core.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.callback.OnDialogClickListener;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.manager.user.UserInfo;
import com.elvetor.boxunparking.manager.user.UserManager;
import com.elvetor.boxunparking.model.entity.Net;
import com.elvetor.boxunparking.model.entity.singleton.PermissionManager;
import com.elvetor.boxunparking.uiview.dialog.Alert;
import com.elvetor.boxunparking.uiview.dialog.InteractiveDialog;
import com.elvetor.boxunparking.utils.CacheActivityUtil;

import java.lang.ref.WeakReference;

public class BaseActivity extends AppCompatActivity {

    /**
     * Custom broadcast actions; sending one of these strings makes each BaseActivity whose
     * receiver is registered run the matching hook.
     */
    public static final String BD_EXIT_APP = "exit_bx_app";
    public static final String BD_LOG_OUT = "log_out_bx";
    public static final String BD_REQUIRED_UPDATE = "required_update";

    protected BroadcastReceiver mReceiver;
    protected Alert mAlert;
    protected InteractiveDialog mInteractiveDlg;

    private Snackbar tipBar;

    /*activity 创建时的时间戳*/
    protected long start = 0;

    /**
     * The creation time, handler and receiver are set up here. Until this runs, handler is null
     * and no broadcasts arrive, so subclasses must call super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        start = System.currentTimeMillis();
        handler = new IHandler(this);
        CacheActivityUtil.addActivity(this);
        initReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 273: 权限申请页面的请求码
        if (requestCode == 273 && data != null) {
            // The request code is read from the result intent, so PermissionManager must return
            // the extras it was started with. A missing code reads as -1, and the result is then
            // ignored.
            int request_code = data.getIntExtra("permission_code", -1);
            if (request_code != -1) {
                boolean isRequired = data.getBooleanExtra("is_required", false);
                // A refused required permission shows a toast and backs out of this screen; a
                // refused optional one does nothing. Result codes other than canceled or OK are
                // ignored.
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (isRequired) {
                        Toast.makeText(this, "未获得操作权限!", Toast.LENGTH_LONG).show();
                        onBackPressed();
                    }
                }
                if (resultCode == Activity.RESULT_OK) {
                    onPermission(request_code);
                }
            }
        }
    }

    /**
     * Hook called with the original request code once PermissionManager reports RESULT_OK; empty
     * by default.
     */
    protected void onPermission(int code) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Dropping queued messages here stops delayed handleMsg calls from running after the
        // activity starts closing.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // unregisterReceiver throws if the receiver was never registered, as when a subclass
        // overrides initReceiver without registering, so the exception is swallowed.
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
            //ignore
        }
        // Dialogs still showing at destroy time are dismissed so their windows do not outlive the
        // activity.
        if (mAlert != null && mAlert.isShowing()) {
            mAlert.dismiss();
        }
        if (mInteractiveDlg != null && mInteractiveDlg.isShowing()) {
            mInteractiveDlg.dismiss();
        }

        super.onDestroy();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public final MyApplication getMyApplication() {
        return (MyApplication) getApplication();
    }

    /**
     * Returns MyApplication's shared handler rather than the handler field created in onCreate.
     */
    protected final Handler getHandler() {
        return MyApplication.getHandler();
    }

    public <V extends BaseManager> V getManager(Class<V> manager) {
        return getMyApplication().getManager(manager);
    }

    protected UserInfo getUserInfo() {
        return getManager(UserManager.class).getUserInfo();
    }

    /**
     * Listens for connectivity changes plus the three custom actions. Overriding this without
     * registering leaves mReceiver unregistered, which onDestroy tolerates.
     */
    protected void initReceiver() {
        mReceiver = new UiBroadcastReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(BD_EXIT_APP);
        filter.addAction(BD_LOG_OUT);
        filter.addAction(BD_REQUIRED_UPDATE);
        registerReceiver(mReceiver, filter);
    }

    /**
     * Last network type seen, starting at 0 (no network). Because of that start value, a first
     * broadcast reporting no network fires no hook.
     */
    private int lastNetType;

    class UiBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                int type = Net.getNetWorkType(BaseActivity.this);
                // Hooks fire only when the type changes. For example, going from wifi (2) to
                // mobile (1) calls onChangeToMobile and stores 1, and a second mobile broadcast
                // then does nothing.
                if (lastNetType != type) {
                    // 0: 无网络, 2: wifi, 其他: 移动网络
                    if (type == 0) {
                        onChangeToNone();
                    } else if (type == 2) {
                        onChangeToWifi();
                    } else {
                        onChangeToMobile();
                    }
                    lastNetType = type;
                }
            }
            if (action.equals(BD_EXIT_APP)) {
                onExitApp();
            }
            if (action.equals(BD_LOG_OUT)) {
                onLogOut();
            }
            if (action.equals(BD_REQUIRED_UPDATE)) {
                onRequiredUpdate();
            }
        }
    }

    /**
     * Default reaction to losing the network is to log and show a long toast.
     */
    protected void onChangeToNone() {
        LogUtils.e("切换为断开网络状态");
        Toast.makeText(this, getString(R.string.internet_disconnected), Toast.LENGTH_LONG).show();
    }

    protected void onChangeToWifi() {
        LogUtils.e("切换为无线网络状态");
    }

    protected void onChangeToMobile() {
        LogUtils.e("切换为流量计费网络状态");
    }

    /**
     * Exit, logout and forced update all finish this activity by default, so each registered
     * screen that does not override these hooks closes on the broadcast.
     */
    public void onExitApp() {
        finish();
    }

    public void onLogOut() {
        finish();
    }

    public void onRequiredUpdate() {
        LogUtils.e("-------->onRequiredUpdate");
        finish();
    }

    /**
     * Holds the activity weakly so a message still queued does not keep a dead activity in memory;
     * such messages are dropped once the reference clears.
     */
    static class IHandler extends Handler {
        private WeakReference<BaseActivity> ui;

        IHandler(BaseActivity activity) {
            this.ui = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (ui != null && ui.get() != null)
                ui.get().handleMsg(msg);
        }
    }

    public void handleMsg(Message msg) {

    }

    /**
     * Created in onCreate as an IHandler bound to this activity; null before that.
     */
    protected Handler handler;

    public BaseActivity getActivity() {
        return this;
    }

    /**
     * On Lollipop and later the intent starts with a scene-transition options bundle; older
     * versions use a plain start.
     */
    public void openActivity(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null)
            startActivity(intent, ActivityOptionsCompat
                    .makeSceneTransitionAnimation(getActivity()).toBundle());
        else startActivity(intent);
    }

    /**
     * Reuses one Alert. It is created on first use with its width set to the app's screen width;
     * otherwise it is dismissed if showing. It is then refilled with the default title and button
     * text. Calls on a finishing activity are ignored.
     */
    public void alert(String msg, View.OnClickListener listener) {
        if (this.isFinishing()) {
            return;
        }
        if (mAlert == null) {
            mAlert = new Alert(this);
            mAlert.getWindow().getAttributes().width = (int) MyApplication.getInstance().screenWidth;
        } else {
            if (mAlert.isShowing()) {
                mAlert.dismiss();
            }
        }
        mAlert.setTitle(getString(R.string.ui_alert_default_title));
        mAlert.setOk(getString(R.string.ui_alert_default_ok));
        mAlert.setMsg(msg);
        mAlert.setOnClickListener(listener);
        mAlert.show();
    }

    /**
     * Follows the same reuse rules as the single-message alert, but with caller-supplied title and
     * button text.
     */
    public void alert(String title, String btnTxt, String msg, View.OnClickListener listener) {
        if (this.isFinishing()) {
            return;
        }
        if (mAlert == null) {
            mAlert = new Alert(this);
            mAlert.getWindow().getAttributes().width = (int) MyApplication.getInstance().screenWidth;
        } else {
            if (mAlert.isShowing()) {
                mAlert.dismiss();
            }
        }
        mAlert.setTitle(title);
        mAlert.setOk(btnTxt);
        mAlert.setMsg(msg);
        mAlert.setOnClickListener(listener);
        mAlert.show();
    }

    /**
     * The Snackbar is created and styled only on the first call, anchored to that first view.
     * Later calls reuse it with new text and listener even if a different view is passed.
     */
    protected void onOperateTip(View view, String msg, View.OnClickListener listener) {
        if (tipBar == null) {
            tipBar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
            tipBar.setAction("知道了", listener);
            View tipView = tipBar.getView();
            tipView.setBackgroundColor(getResources().getColor(R.color.main_color));
            TextView text_info = (TextView) tipView.findViewById(R.id.snackbar_text);
            text_info.setTextColor(getResources().getColor(R.color.white));

            tipBar.setActionTextColor(getResources().getColor(R.color.order_pro_selected));
        }
        tipBar.setText(msg);
        tipBar.setAction("知道了", listener);
        tipBar.show();
    }

    /**
     * Shares one InteractiveDialog with the variant below; the screen width is applied only when
     * this method is the one that creates it.
     */
    protected void interactiveDialog(String title, String sum, OnDialogClickListener listener) {
        if (this.isFinishing()) {
            return;
        }
        if (mInteractiveDlg == null) {
            mInteractiveDlg = new InteractiveDialog(this);
            mInteractiveDlg.getWindow().getAttributes().width = (int) MyApplication.getInstance
                    ().screenWidth;
        } else {
            if (mInteractiveDlg.isShowing()) {
                mInteractiveDlg.dismiss();
            }
        }
        mInteractiveDlg.setTitle(title);
        mInteractiveDlg.setSummary(sum);
        mInteractiveDlg.setOnDialogClickListener(listener);
        mInteractiveDlg.show();
    }

    /**
     * leftTitle becomes the OK label and rightTitle the cancel label. If this variant creates the
     * dialog first, no width is set, and later calls keep the default width.
     */
    protected void interactiveDialog(String title, String sum, String leftTitle, String
            rightTitle, OnDialogClickListener listener) {
        if (this.isFinishing()) {
            return;
        }
        if (mInteractiveDlg == null) {
            mInteractiveDlg = new InteractiveDialog(this);
        } else {
            if (mInteractiveDlg.isShowing()) {
                mInteractiveDlg.dismiss();
            }
        }
        mInteractiveDlg.setTitle(title);
        mInteractiveDlg.setSummary(sum);
        mInteractiveDlg.setOkTitle(leftTitle);
        mInteractiveDlg.setCancelTitle(rightTitle);
        mInteractiveDlg.setOnDialogClickListener(listener);
        mInteractiveDlg.show();
    }

    /**
     * Opens PermissionManager with the code and required flag; its result comes back through
     * onActivityResult under request code 273.
     */
    protected void requestMyPermissions(int request_code, boolean required) {
        Intent intent = new Intent(this, PermissionManager.class);
        intent.putExtra("permission_code", request_code);
        intent.putExtra("is_required", required);
        startActivityForResult(intent, 273);
    }
}
