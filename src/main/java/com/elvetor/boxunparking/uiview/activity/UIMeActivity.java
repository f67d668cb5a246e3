/*
 * Shows the user's profile screen with a menu of account pages, a customer-service call and the
 * app version. Login state comes from the Me singleton, and an empty id sends the account-related
 * menu entries to the login screen. refreshUser redraws the header for either state. Login and
 * profile editing are started for a result, and a RESULT_OK reply redraws the header; the other
 * pages open without a result. An update check is started in initUI, and its VersionEvent reply
 * arrives through EventBus between onCreate and onDestroy and recolors the version label.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.activity.AboutBXActivity;
import com.elvetor.boxunparking.callback.OnDialogClickListener;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.AppModel;
import com.elvetor.boxunparking.model.entity.event.VersionEvent;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.utils.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UIMeActivity  extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the two screens whose RESULT_OK reply means the shown profile may be
     * stale; onActivityResult matches them to decide when to call refreshUser.
     */
    private static final int REQUEST_LOGIN_CODE = 0x102;
    private static final int REQUEST_EDIT_USER_CODE = 0x103;

    private RelativeLayout rl_user_info;
    private ImageView profile_avatar;
    private LinearLayout user_info_view;
    private TextView login_title;
    private TextView profile_nick,profile_phone,intro_view,tv_version_info,tv_car_info;
    /**
     * versionName is the installed version shown by default; lastVersionName starts equal to it
     * and is replaced by the version a VersionEvent reports.
     */
    private String lastVersionName = null,versionName;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Clear translucent status and navigation bars
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // From Lollipop on, the layout is drawn under the status and navigation bars, which
            // are made transparent so the screen's own header shows through them.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Draw the view into the system status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Set the status bar color to transparent
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_ui_me);
        // Registered before initUI, because initUI starts the update check whose reply needs a
        // subscriber; onDestroy undoes this.
        EventBus.getDefault().register(this);
        initUI();
    }

    private void initUI() {
        rl_user_info = (RelativeLayout)findViewById(R.id.rl_user_info);
        profile_avatar = (ImageView)findViewById(R.id.profile_avatar);
        user_info_view = (LinearLayout)findViewById(R.id.user_info_view);
        login_title = (TextView)findViewById(R.id.login_title);
        profile_nick = (TextView)findViewById(R.id.profile_nick);
        profile_phone = (TextView)findViewById(R.id.profile_phone);
        intro_view = (TextView)findViewById(R.id.intro_view);
        tv_version_info = (TextView)findViewById(R.id.tv_version_info);
        tv_car_info = (TextView)findViewById(R.id.tv_car_info);

        // Every menu entry and the header share this one listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.iv_menu_return).setOnClickListener(this);
        findViewById(R.id.iv_menu_setting).setOnClickListener(this);
        findViewById(R.id.rb_menu_wallet).setOnClickListener(this);
        findViewById(R.id.rb_menu_message).setOnClickListener(this);
        findViewById(R.id.rb_menu_coupons).setOnClickListener(this);
        findViewById(R.id.rl_menu_car).setOnClickListener(this);
        findViewById(R.id.rl_menu_inspect_order).setOnClickListener(this);
        findViewById(R.id.rl_menu_for_friends).setOnClickListener(this);
        findViewById(R.id.rl_menu_for_us).setOnClickListener(this);
        findViewById(R.id.rl_menu_customer_service).setOnClickListener(this);
        rl_user_info.setOnClickListener(this);
        versionName = "3.1.15";
        lastVersionName = "3.1.15";
        tv_version_info.setText(versionName);

        // The result comes back asynchronously as a VersionEvent in onCheckUpdate, through the
        // registration in onCreate.
        AppModel.getModel().boxunCheckUpdate();
        // The header is drawn only after all the views it writes have been bound above.
        refreshUser();
    }

    @Override
    public void onClick(View v) {
        // The header, wallet, messages, coupons, car and inspect-order entries first test
        // Me.info().id, and TextUtils.isEmpty also treats a null id as empty. With no id they open
        // login instead; the header opens profile editing once an id exists. Settings, share,
        // about and customer service open whatever the login state.
        switch (v.getId()){
            case R.id.rl_user_info://登录
                if(TextUtils.isEmpty(Me.info().id))
                    gotoLogin();
                else
                    gotoEditUser();
                break;
            case R.id.iv_menu_return://返回
                finish();
                break;
            case R.id.iv_menu_setting://设置
                gotoSetting();
                break;
            case R.id.rb_menu_wallet:
                if(TextUtils.isEmpty(Me.info().id))
                    gotoLogin();
                else
                gotoWallet();
                break;
            case R.id.rb_menu_message:
                if(TextUtils.isEmpty(Me.info().id))
                    gotoLogin();
                else
                gotoMessage();
                break;
            case R.id.rb_menu_coupons:
                if(TextUtils.isEmpty(Me.info().id)){
                    gotoLogin();
                }else
                gotoCoupon();
                break;
            case R.id.rl_menu_car:
                if(TextUtils.isEmpty(Me.info().id))
                    gotoLogin();
                else
                onMyLicenceManager();
                break;
            case R.id.rl_menu_inspect_order:
                if(TextUtils.isEmpty(Me.info().id))
                    gotoLogin();
                else
                    onOpenMyChecks();
                break;
            case R.id.rl_menu_for_friends:
                gotoForFriends();
                break;
            case R.id.rl_menu_for_us:
                gotoAboutUs();
                break;
            case R.id.rl_menu_customer_service:
                callServer();
                break;
        }
    }

    private void callServer(){
        // Only the dialog's onOk leads to a call; cancel just closes it.
        interactiveDialog(getResources().getString(R.string.call_server_title),
                getResources().getString(R.string.call_server_phone),
                "联系客服", getResources().getString(R.string.dialog_cancel), new OnDialogClickListener() {
                    @Override
                    public void onOk() {
                        // On API 21 and above the phone permission goes through BaseActivity's
                        // requestMyPermissions with request code 1005, and onPermission then
                        // places the call; below that, call() runs at once.
                        if (Build.VERSION.SDK_INT>= 21) {
                            requestMyPermissions(1005, true);
                        } else {
                            call();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void call(){
        String number = getResources().getString(R.string.call_server_phone);

        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        // ACTION_CALL dials directly and needs CALL_PHONE; without the grant the method returns
        // and nothing is shown.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    @Override
    protected void onPermission(int requestCode) {
        super.onPermission(requestCode);
        // Any request code reaching this hook leads to call(), which checks CALL_PHONE itself
        // before dialing.
        call();
    }

    protected void refreshUser() {
        // With no id, the profile block is hidden, the login prompt shown and the bundled avatar
        // used. With an id, the block is filled from Me.info().
        if(TextUtils.isEmpty(Me.info().id)){
            user_info_view.setVisibility(View.GONE);
            login_title.setVisibility(View.VISIBLE);
            // Every avatar load goes through Glide with a CircleCrop transform, so the bundled
            // image and a remote one are both drawn round.
            Glide.with(UIMeActivity.this)
                    .load(R.mipmap.user_avatar)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(profile_avatar);
        }else{
            user_info_view.setVisibility(View.VISIBLE);
            login_title.setVisibility(View.GONE);
            // An empty avatar falls back to the bundled image instead of giving Glide an empty
            // source.
            if(TextUtils.isEmpty(Me.info().avatar)){
                Glide.with(UIMeActivity.this)
                        .load(R.mipmap.user_avatar)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(profile_avatar);
            }else {
                String avatar = Me.info().avatar;
                Glide.with(UIMeActivity.this)
                        .load(avatar)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(profile_avatar);
            }
            // An empty intro and an empty licence each get a fixed placeholder text, while nick
            // and phone are set as they are, even when empty.
            if(TextUtils.isEmpty(Me.info().intro))
                intro_view.setText("这家伙很懒，什么都没留下");
            else
                intro_view.setText(Me.info().intro);


            profile_nick.setText(Me.info().nick);
            profile_phone.setText(Me.info().phone);
            if(TextUtils.isEmpty(Me.info().licence)){
                tv_car_info.setText("未绑定出行车牌");
            }else{
                tv_car_info.setText(Me.info().licence);
            }
        }
    }

    @SuppressLint("RestrictedApi")
    private void gotoEditUser(){
        Intent intent = new Intent(this, UIEditUserActivity.class);
        // The scene transition needs Lollipop and a non-null getActivity(); otherwise the plain
        // call is made with the same request code, so onActivityResult treats both paths alike.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null) {
            startActivityForResult(intent, REQUEST_EDIT_USER_CODE, ActivityOptionsCompat
                    .makeSceneTransitionAnimation(getActivity()).toBundle());
        } else {
            startActivityForResult(intent, REQUEST_EDIT_USER_CODE);
        }
    }

    @SuppressLint("RestrictedApi")
    private void gotoLogin() {
        Intent intent = new Intent(this,UIMsgLogin.class);
        // Same choice as gotoEditUser, but with REQUEST_LOGIN_CODE so a successful login redraws
        // this header.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null) {
            startActivityForResult(intent, REQUEST_LOGIN_CODE, ActivityOptionsCompat
                    .makeSceneTransitionAnimation(getActivity()).toBundle());
        } else {
            startActivityForResult(intent, REQUEST_LOGIN_CODE);
        }
    }

    private void gotoSetting(){
        // These pages open through BaseActivity.openActivity with no request code, so coming back
        // from them does not redraw the header.
        super.openActivity(new Intent(this,UISettingActivity.class));
    }

    private void gotoWallet(){
        super.openActivity(new Intent(this,UIWalletActivity.class));
    }

    private void gotoMessage(){
      super.openActivity(new Intent(this,UIBreakRulesManager.class));
    }

    private void gotoCoupon(){
        super.openActivity(new Intent(this,UICouponActivity.class));
    }

    private void gotoAboutUs(){
        super.openActivity(new Intent(this,AboutBXActivity.class));
    }

    private void gotoForFriends(){
        super.openActivity(new Intent(this,UIForFriendsActivity.class));
    }

    /**
     * 打开“我的检车预约”页面
     */
    private void onOpenMyChecks() {
        super.openActivity(new Intent(this,UIMemberOrderManager.class));
    }

    /**
     * onMyLicenceManager 车牌管理
     */
    private final void onMyLicenceManager() {
        super.openActivity(new Intent(this,UILicenceManager.class));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK redraws the header; a cancelled or other result leaves it as it is.
        if (requestCode == REQUEST_LOGIN_CODE && resultCode == Activity.RESULT_OK) {
            refreshUser();
        }
        if (requestCode == REQUEST_EDIT_USER_CODE && resultCode == Activity.RESULT_OK) {
            refreshUser();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no VersionEvent reaches this activity while it is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the label can be changed directly whatever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckUpdate(VersionEvent event) {
        // A null event means the check failed; it is logged and the label keeps what it showed.
        if (event == null) {
            LogUtils.e("检测更新失败，点击后后重新检测...");
            return;
        }


        lastVersionName = event.getApk().getVersionName();
        // A negative result from Util.compareVersions marks an update, and the label then shows
        // the new-version text with lastVersionName in red. Any other result shows the installed
        // version in cyan.
        if (Util.compareVersions(versionName, lastVersionName) < 0) {
            tv_version_info.setText("发现新版本：" + lastVersionName);
            tv_version_info.setTextColor(getResources().getColor(R.color.red));
        } else {
            //如果版本一致
            tv_version_info.setText(versionName);
            tv_version_info.setTextColor(getResources().getColor(R.color.cyan));
        }
    }
}
