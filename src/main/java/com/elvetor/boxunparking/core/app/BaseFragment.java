/*
 * Base fragment that mirrors BaseActivity's helpers. In onCreate it caches its host activity and a
 * weak-reference message handler and reads one string argument. It offers reusable alert and
 * interactive dialogs, permission requests through PermissionManager, and manager lookup via the
 * hosting BaseActivity. When setUserVisibleHint reports the fragment hidden it dismisses the
 * alert, and when shown it calls onShow.
 */
package com.elvetor.boxunparking.core.app;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.callback.OnDialogClickListener;
import com.elvetor.boxunparking.model.entity.singleton.PermissionManager;
import com.elvetor.boxunparking.uiview.dialog.Alert;
import com.elvetor.boxunparking.uiview.dialog.InteractiveDialog;

import java.lang.ref.WeakReference;

public class BaseFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the argument that onCreate copies into arg.
     */
    protected static final String ARG = "fragment_temp_arg";
    protected View rootView;
    protected String arg;

    static class IHandler extends Handler {
        private WeakReference<BaseFragment> fragment;

        IHandler(BaseFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragment != null && fragment.get() != null)
                fragment.get().handleMsg(msg);
        }
    }

    public void handleMsg(Message msg) {
    }

    protected Activity act;
    protected Handler handler;
    protected Alert mAlert;
    protected InteractiveDialog mInteractiveDlg;

    /**
     * Always builds a plain BaseFragment, so a subclass needs its own factory to carry an
     * argument.
     */
    public static BaseFragment newInstance(String arg) {
        BaseFragment fragment = new BaseFragment();
        Bundle args = new Bundle();
        args.putString(ARG, arg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.act = getActivity();
        this.handler = new IHandler(this);
        // getArguments is null when the fragment was built without arguments; the resulting
        // exception is ignored and arg stays null.
        try {
            this.arg = getArguments().getString(ARG);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Throws ClassCastException when the host is not a BaseActivity, including when the fragment
     * is detached and getActivity returns null.
     */
    protected BaseActivity getBaseActivity() {
        if (!(getActivity() instanceof BaseActivity)) {
            throw new ClassCastException("Activity 必须继承自 BaseActivity");
        }
        return (BaseActivity) getActivity();
    }

    public <V extends BaseManager> V getManager(Class<V> manager) {
        return getBaseActivity().getMyApplication().getManager(manager);
    }

    /**
     * Returns rootView as the fragment's view; it is null unless a subclass assigns it before this
     * runs.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return rootView;
    }

    protected void alert(String msg, View.OnClickListener listener) {
        // act is cached in onCreate, so a fragment not yet created, or one hosted by a finishing
        // activity, shows nothing.
        if (act == null||act.isFinishing()) {
            return;
        }
        if (mAlert == null) {
            mAlert = new Alert(act);
            int width = (int)MyApplication.getInstance().screenWidth;
            // Falls back to the display width when the application's screen width is not positive;
            // for example, 0 becomes the device's widthPixels.
            if (width <= 0) {
                width = act.getResources().getDisplayMetrics().widthPixels;
            }
            mAlert.getWindow().getAttributes().width = width;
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
     * Unlike the single-message alert, this variant has no width fallback, so a zero screen width
     * is applied as is.
     */
    public void alert(String title, String btnTxt, String msg, View.OnClickListener listener) {
        if (act == null||act.isFinishing()) {
            return;
        }
        if (mAlert == null) {
            mAlert = new Alert(act);
            mAlert.getWindow().getAttributes().width = (int)MyApplication.getInstance().screenWidth;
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

    protected void interactiveDialog(String title, String sum, String leftTitle, String
            rightTitle, OnDialogClickListener listener) {
        if (act == null||act.isFinishing()) {
            return;
        }
        if (mInteractiveDlg == null) {
            mInteractiveDlg = new InteractiveDialog(act);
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
     * Hiding dismisses only the alert, not an interactive dialog; becoming visible calls onShow
     * each time.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (mAlert != null && mAlert.isShowing()) {
                mAlert.dismiss();
            }
        } else {
            onShow();
        }
    }

    public void onShow() {

    }

    /**
     * Started from the fragment so the result arrives in this fragment's onActivityResult; does
     * nothing while detached.
     */
    protected void requestMyPermissions(int request_code, boolean required) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), PermissionManager.class);
            intent.putExtra("permission_code", request_code);
            intent.putExtra("is_required", required);
            startActivityForResult(intent, 273);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 273: 权限申请页面的请求码
        if (requestCode == 273 && data != null) {
            int request_code = data.getIntExtra("permission_code", -1);
            if (request_code != -1) {
                boolean isRequired = data.getBooleanExtra("is_required", false);
                // A refused required permission only shows a toast here; unlike BaseActivity, the
                // fragment does not go back.
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (isRequired) {
                        Toast.makeText(act, "未获得操作权限!", Toast.LENGTH_LONG).show();
                    }
                }
                if (resultCode == Activity.RESULT_OK) {
                    onPermission(request_code);
                }
            }
        }
    }

    protected void onPermission(int code) {

    }

    /**
     * Posts an auto-cancelling notification with default sound, vibration and lights under the
     * given id, and reusing an id replaces the earlier one. It is skipped when act is null.
     */
    private void notification(int id, String title, String msg) {
        if (act == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) act.getSystemService(Activity.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApplication
                .getInstance());
        builder.setContentTitle(title)
                .setContentText(msg)
                .setTicker(msg)
                .setWhen(System.currentTimeMillis())
                .setDefaults(android.app.Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.ic_launcher);
        Notification noti = builder.build();
        noti.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
        nm.notify(id, noti);
    }
}
