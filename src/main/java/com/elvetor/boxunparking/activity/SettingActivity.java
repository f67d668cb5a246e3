/*
 * Settings screen with the stored phone number, a push notification toggle, password entries, an
 * about link and logout. onCreate registers the activity with CacheActivityUtil, restores the
 * toggle from the JIGUANG_SETTING_FLAG preference, and shows the phone if one is stored. onClick
 * routes each bound view by id and builds at most one Intent, which is started after the switch.
 * Logout goes through TipDlg: confirming calls onOk, which clears the stored login data, resets
 * the push alias, opens MainActivity and finishes the cached activities.
 */
package com.elvetor.boxunparking.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.elvetor.boxunparking.index.MainActivity;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.utils.CacheActivityUtil;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.elvetor.boxunparking.uiview.dialog.TipDlg;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import java.util.Set;

/*
设置页面
 */
public class SettingActivity extends BaseActivity implements TipDlg.OnOperationListener {

    @Bind(R.id.setting_phone_tv)
    TextView settingPhoneTv;
    @Bind(R.id.mTogBtn)
    ToggleButton TogBtn;
    private PushAgent mPushAgent;
    /**
     * Mirrors the toggle and the JIGUANG_SETTING_FLAG preference. It defaults to true when nothing
     * is stored, so push shows as on at first run.
     */
    private boolean settingFlag;
    /**
     * Created on the first logout tap and reused after that. finish and onDestroy dismiss it and
     * drop the reference.
     */
    private TipDlg dlg = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets the logout path's finishActivity close this screen along with the
        // others CacheActivityUtil tracks.
        CacheActivityUtil.addActivity(SettingActivity.this);
        setContentView(R.layout.activity_setting);
        getSupportActionBar().hide();
        ButterKnife.bind(this);

        settingFlag = SharedpreferenceUtils.getSp(SettingActivity.this).getBoolean("JIGUANG_SETTING_FLAG", true);
        TogBtn.setChecked(settingFlag);

        mPushAgent = PushAgent.getInstance(SettingActivity.this);

        String phone = SharedpreferenceUtils.getSp(SettingActivity.this).getString(ConstantUtil.PHONE_TEXT, "");

        if (!TextUtils.isEmpty(phone)) {

            settingPhoneTv.setText(phone);
        }


    }

    @OnClick({R.id.top_back, R.id.setting_change_pwd_rl, R.id.setting_pay_pwd_rl, R.id.setting_logout_rl, R.id.mTogBtn, R.id.settings_about_link})
    public void onClick(View view) {
        Intent intent = null;

        // Both values are read on every click. An empty user id means not logged in, and IS_ADMIN
        // equal to "1" marks an admin account.
        String userid = SharedpreferenceUtils.getSp(SettingActivity.this).getString(ConstantUtil.USER_ID, "");
        String isAdmin = SharedpreferenceUtils.getSp(SettingActivity.this).getString(ConstantUtil.IS_ADMIN, "");
        switch (view.getId()) {
            case R.id.top_back:

                finish();

                break;
            case R.id.setting_change_pwd_rl:
                // Without a login the intent is set to the login screen and break skips the
                // password screen. The intent is started after the switch.
                if (TextUtils.isEmpty(userid)) {
                    UIUtils.showToastSafe("您还没有登录,请先登录...");
                    intent = new Intent(SettingActivity.this, LoginActivity.class);
                    break;
                }
                // For an admin only a toast is shown and intent stays null, so nothing is opened.
                if (isAdmin != null) {
                    if (isAdmin.equals("1")) {
                        UIUtils.showToastSafe("请到管理端修改登录密码。");
                        break;
                    }
                }

                intent = new Intent(SettingActivity.this, ChangePasswordActivity.class);

                break;
            case R.id.setting_pay_pwd_rl:
                if (TextUtils.isEmpty(userid)) {
                    UIUtils.showToastSafe("您还没有登录,请先登录...");
                    intent = new Intent(SettingActivity.this, LoginActivity.class);
                    break;
                }
                if (isAdmin != null) {
                    if (isAdmin.equals("1")) {
                        UIUtils.showToastSafe("请联系示例公司修改支付密码。");
                        break;
                    }
                }

                intent = new Intent(SettingActivity.this, PayPasswordActivity.class);

                break;
            // ToggleButton flips its checked state before the click is delivered, so initToggleBtn
            // sees the new state.
            case R.id.mTogBtn:
                initToggleBtn();
                break;
            case R.id.settings_about_link: {

                // This is started directly rather than through intent, so the check after the
                // switch finds intent null.
                Intent ab = new Intent(SettingActivity.this, AboutBXActivity.class); // 关于我们的链接
                startActivity(ab);
                break;
            }
            case R.id.setting_logout_rl: //退出

                if (TextUtils.isEmpty(userid)) {
                    UIUtils.showToastSafe("您还没有登录...");
                    break;
                } else {

                    // The dialog is only shown here. The actual logout runs in onOk after the user
                    // confirms, and onCancel does nothing.
                    if (dlg == null) {
                        dlg = new TipDlg(this);
                        dlg.setListener(this);
                    }
                    dlg.show();

                }

                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onOk() {
        LogOut();
    }

    @Override
    public void onCancel() {

    }

    /**
     * When checked, resumes JPush and stores true. When unchecked, stops JPush and stores false
     * only if push is not already stopped; otherwise the flag and preference are left as they are.
     */
    private void initToggleBtn() {
        if (TogBtn.isChecked()) {
            JPushInterface.resumePush(getApplicationContext());
            settingFlag = true;
            SharedpreferenceUtils.getEditor(SettingActivity.this).putBoolean("JIGUANG_SETTING_FLAG", settingFlag).commit();
        } else {
            if (!JPushInterface.isPushStopped(getApplicationContext())) {
                JPushInterface.stopPush(getApplicationContext());
                settingFlag = false;
                SharedpreferenceUtils.getEditor(SettingActivity.this).putBoolean("JIGUANG_SETTING_FLAG", settingFlag).commit();
            }
        }
    }

    /**
     * 开启友盟推送
     */
    private void enablePush() {
        mPushAgent.enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                UIUtils.showToastSafe("接受推送消息");
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
    }

    /**
     * 关闭友盟推送
     */
    private void disablePush() {
        mPushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                UIUtils.showToastSafe("消息免打扰开启");
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
    }

    /**
     * Clears login state in one commit, resets the JPush alias asynchronously, then starts
     * MainActivity and closes the tracked activities. The alias callback may run after this
     * activity has finished: code 0 clears JIGUANG_PUSH_INFO, and any other code is only logged.
     */
    private void LogOut() {
        // 退出登录时清除保存的用户信息
        SharedPreferences.Editor editor = SharedpreferenceUtils.getEditor(this);
        // Login fields are overwritten with empty strings, which this screen's own checks treat as
        // logged out. PHONE_TEXT is removed outright instead.
        editor.putString(ConstantUtil.USER_ID, "");
        editor.putString(ConstantUtil.USER_NAME, "");
        editor.putString(ConstantUtil.WEIXIN_USER_IMG, "");
        editor.putString(ConstantUtil.WEIXIN_USER_NICKNAME, "");
        editor.putString(ConstantUtil.IS_ADMIN, "");
        editor.putString(ConstantUtil.ADMIN_ZHIFUBAO_ACCOUNT, "");
        editor.putString(ConstantUtil.ADMIN_ZHIFUBAO_NAME, "");
        editor.putString(ConstantUtil.LICENCE_BIND_INFO, "");
        editor.remove(ConstantUtil.PHONE_TEXT);
        editor.commit();

        JPushInterface.setAlias(this, "", new TagAliasCallback() {

            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                switch (code) {
                    case 0:
                        Log.d(getPackageName() + " JPUSH", "logout");

                        SharedpreferenceUtils.getEditor(SettingActivity.this).putString(ConstantUtil.JIGUANG_PUSH_INFO, "").commit();

                        break;
                    default:
                        Log.e(getPackageName() + " JPUSH", "Failed with errorCode = " + code);
                        break;
                }
            }
        });

        // MainActivity is started before the cached activities are finished, so a screen remains
        // once they close.
        Intent intent = new Intent(SettingActivity.this, MainActivity.class);

        startActivity(intent);
        // 关闭所有的activity
        CacheActivityUtil.finishActivity();
        CacheActivityUtil.finishSingleActivity(SettingActivity.this);
    }

    /**
     * A showing dialog is dismissed before the activity goes away so its window is not leaked. dlg
     * is set to null, so a later tap creates a fresh one.
     */
    @Override
    public void finish() {
        if (null != dlg && dlg.isShowing()) {
            dlg.dismiss();
            dlg = null;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The same cleanup runs when the activity is destroyed without finish, for example on a
        // configuration change.
        if (null != dlg && dlg.isShowing()) {
            dlg.dismiss();
            dlg = null;
        }
        super.onDestroy();
    }
}
