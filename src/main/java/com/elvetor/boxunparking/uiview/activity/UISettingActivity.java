/*
 * Settings screen for push notifications, the payment-password entry and logout. The push switch
 * state is persisted under JIGUANG_SETTING_FLAG (default true), and JPush is started or stopped to
 * match it. Opening the payment-password screen needs a logged-in user whose IS_ADMIN preference
 * is not "1". Logout first asks for confirmation through TipDlg, whose onOk calls LogOut to wipe
 * the user's local state and return to MainActivity.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.db.RecordSQLiteOpenHelper;
import com.elvetor.boxunparking.index.MainActivity;
import com.elvetor.boxunparking.model.entity.event.OnUserStateChange;
import com.elvetor.boxunparking.model.entity.singleton.JPushManager;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.model.entity.singleton.ParkUser;
import com.elvetor.boxunparking.uiview.dialog.TipDlg;
import com.elvetor.boxunparking.utils.CacheActivityUtil;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.Util;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置页，包含了切换通知、注销页面，以及修改密码
 */
public class UISettingActivity extends BaseActivity implements View.OnClickListener ,TipDlg.OnOperationListener{
    private TextView tv_title;
    private TipDlg dlg=null;
    /**
     * Mirrors the persisted push preference; it is read in initUI and written again whenever the
     * switch changes.
     */
    private boolean settingFlag;
    ToggleButton TogBtn;
    TextView settingPhoneTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // android.transition.Slide exists only from API 21, so older devices open with the default
        // animation.
        if (Build.VERSION.SDK_INT >= 21) {
            Slide slideTransition_in = new Slide();
            slideTransition_in.setSlideEdge(Gravity.RIGHT);
            slideTransition_in.setDuration(200);
            getWindow().setEnterTransition(slideTransition_in);

            Slide slideTransition_ret = new Slide();
            slideTransition_ret.setMode(Slide.MODE_OUT);
            slideTransition_ret.setSlideEdge(Gravity.LEFT);
            slideTransition_ret.setDuration(200);
            getWindow().setReturnTransition(slideTransition_ret);
        }
        setContentView(R.layout.activity_ui_setting);
        initUI();
    }
    private void initUI() {
        tv_title = ((TextView)findViewById(R.id.tv_title));
        tv_title.setText(getResources().getString(R.string.settings_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        // When the key has never been written, or has been cleared on logout, the switch starts
        // checked.
        settingFlag = SharedpreferenceUtils.getSp(this).getBoolean("JIGUANG_SETTING_FLAG",true);
        TogBtn=(ToggleButton) findViewById(R.id.mTogBtn);
        settingPhoneTv=(TextView) findViewById(R.id.setting_phone_tv);
        TogBtn.setChecked(settingFlag);
        // With no phone on record the text view keeps whatever the layout gives it.
        if(!TextUtils.isEmpty(Me.info().phone)){
            settingPhoneTv.setText(Me.info().phone);
        }

        findViewById(R.id.setting_pay_pwd_rl).setOnClickListener(this);
        findViewById(R.id.setting_logout_rl).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_app_return:
                finish();
                break;
            case R.id.mTogBtn:
                onNoticeSwitch();
                break;
            case R.id.setting_logout_rl:
                onLogout();
                break;
            case R.id.setting_pay_pwd_rl:
                // No break here, but it falls into default, which only breaks.
                onSetPayPwd();
            default:
                break;
        }
    }
    /**
     * Order matters: a user who is not logged in is sent to the login screen before the admin flag
     * is checked; when IS_ADMIN is "1" only a toast is shown.
     */
    public void onSetPayPwd(){
        String isAdmin = SharedpreferenceUtils.getSp(this).getString("IS_ADMIN","");
        if (TextUtils.isEmpty(Me.info().id))
        {
            Util.showToast(this, "您还没有登录,请先登录...");
            super.openActivity(new Intent(this, UIMsgLogin.class));
            return;
        }

        if(isAdmin!=null && isAdmin.equals("1")){
            Util.showToast(this,"请联系星桥科技修改支付密码。");
            return;
        }
        super.openActivity(new Intent(this, UISetPayPassword.class));
    }
    public void onLogout(){
        if (TextUtils.isEmpty(Me.info().id))
        {
            Util.showToast(this, "您还没有登录...");
            return;
        }

        // The dialog is built once and reused; this activity is its listener, so onOk and onCancel
        // land here.
        if (dlg == null)
        {
            dlg = new TipDlg(this);
            dlg.setListener(this);
        }
        dlg.show();
    }
    public void onNoticeSwitch(){
        initToggleBtn();
    }
    private  void initToggleBtn() {
        // The check state is read after the click has toggled it, so checked means the user turned
        // push on.
        if (TogBtn.isChecked()) {
            JPushInterface.resumePush(getApplicationContext());
            settingFlag = true;
            SharedpreferenceUtils.getEditor(this).putBoolean("JIGUANG_SETTING_FLAG", settingFlag).commit();
        } else {
            //判断是否已停止工作,如果是，不作操作，否则停止Jpush推送
            if(JPushInterface.isPushStopped(getApplicationContext())){
                return;
            }
            JPushInterface.stopPush(getApplicationContext());
            settingFlag = false;
            SharedpreferenceUtils.getEditor(this).putBoolean("JIGUANG_SETTING_FLAG", settingFlag).commit();
        }

    }
    @Override
    public void onOk() {
        // Logout runs only after the user confirms in the dialog; onCancel does nothing.
        LogOut();
    }

    @Override
    public void onCancel() {
    }

    private void LogOut() {
         /*清除登录信息*/
        Me.info().logout();

        SharedPreferences.Editor editor = SharedpreferenceUtils.getEditor(this);
        editor.putString("WEIXIN_USER_IMG", "");
        editor.putString("WEIXIN_USER_NICKNAME", "");
        editor.putString("IS_ADMIN","");
        editor.putString("ADMIN_ZHIFUBAO_ACCOUNT","");
        editor.putString("ADMIN_ZHIFUBAO_NAME","");
        editor.putString(ParkUser.LICENCE_BIND_INFO,"");
        // SharedPreferences applies clear() first at commit no matter when it was called, so every
        // key is removed and then the six emptied keys are written back as "".
        editor.clear().commit();
        editor.commit();
        // Written after the wipe, so "First" is false from now on, and JIGUANG_SETTING_FLAG is
        // gone and reads as true next time.
        editor.putBoolean("First", false).commit();
        //清除数据
       RecordSQLiteOpenHelper helper = new RecordSQLiteOpenHelper(UISettingActivity.this);
       // Clears the TB_LOCKS table, then calls the helper's onDestory.
       helper.clearRecords("TB_LOCKS");
       helper.onDestory();
        //通知用户状态变化
        EventBus.getDefault().post(new OnUserStateChange());
        JPushManager.getManager().removeAlias();

        CacheActivityUtil.finishActivity();

        // MainActivity is opened only after CacheActivityUtil.finishActivity has run.
        super.openActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void finish() {
        // A dialog still showing is dismissed and dropped so its window isn't left attached to a
        // finishing activity; onDestroy repeats this for teardown that doesn't go through finish.
        if(dlg!=null){
            if(dlg.isShowing()){
                dlg.dismiss();
                dlg=null;
            }
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if(dlg!=null){
            if(dlg.isShowing()){
                dlg.dismiss();
                dlg=null;
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
