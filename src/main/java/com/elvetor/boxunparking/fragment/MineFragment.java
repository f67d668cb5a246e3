package com.elvetor.boxunparking.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.activity.CollectActivity;
import com.elvetor.boxunparking.uiview.activity.UICouponActivity;
import com.elvetor.boxunparking.activity.LicenseBindActivity;
import com.elvetor.boxunparking.activity.LoginActivity;
import com.elvetor.boxunparking.activity.MyReserveActivity;
import com.elvetor.boxunparking.activity.ParkRecordeActivity;
import com.elvetor.boxunparking.uiview.activity.UIForFriendsActivity;
import com.elvetor.boxunparking.activity.SettingActivity;
import com.elvetor.boxunparking.activity.WalletActivity;
import com.elvetor.boxunparking.base.BaseFragment;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.gigamole.library.ShadowLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

public class MineFragment extends BaseFragment {

    @Bind(R.id.iv_setting)
    ImageView iv_setting;
    @Bind(R.id.iv_user_picture)
    ImageView iv_user_picture;
    @Bind(R.id.iv_user_nickname)
    TextView iv_user_nickname;
    @Bind(R.id.sl_suspend)
    ShadowLayout sl_suspend;
    @Bind(R.id.ll_suspend)
    LinearLayout ll_suspend;
    @Bind(R.id.ll_wallet)
    LinearLayout ll_wallet;
    @Bind(R.id.ll_reserve)
    LinearLayout ll_reserve;
    @Bind(R.id.ll_coupon)
    LinearLayout ll_coupon;

    @Bind(R.id.rl_park_manage)
    RelativeLayout rl_park_manage;
    @Bind(R.id.rl_car_number_manage)
    RelativeLayout rl_car_number_manage;
    @Bind(R.id.rl_park_record)
    RelativeLayout rl_park_record;
    @Bind(R.id.rl_mine_collect)
    RelativeLayout rl_mine_collect;
    @Bind(R.id.rl_mine_notice)
    RelativeLayout rl_mine_notice;
    @Bind(R.id.rl_join_us)
    RelativeLayout rl_join_us;
    @Bind(R.id.rl_for_friend)
    RelativeLayout rl_for_friend;

    private long localTime;

    public MineFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mine, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the bound view fields after the view is destroyed. Code must not touch them
        // until onCreateView binds them again.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // init runs on every resume, not once. Changes made on the login or settings screens, such
        // as a new name or avatar, show up when the user returns here.
        init();
        /**
         *友盟自定义页面开始时调用：“MineFragment”为页面名称，可自定义
         */
        MobclickAgent.onPageStart("MineFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPageEnd is paired with onPageStart in onResume under the same page name. Renaming one
        // without the other breaks the page timing.
        MobclickAgent.onPageEnd("MineFragment");
    }

    private void init() {
        String USER_ID = SharedpreferenceUtils.getSp(UIUtils.getContext()).getString(ConstantUtil.USER_ID, "");
        String USER_NAME = SharedpreferenceUtils.getSp(UIUtils.getContext()).getString(ConstantUtil.USER_NAME, "");
        String WEIXIN_NICKNAME = SharedpreferenceUtils.getSp(UIUtils.getContext())
                .getString(ConstantUtil.WEIXIN_USER_NICKNAME, "");
        String PHONE_TEXT = SharedpreferenceUtils.getSp(UIUtils.getContext()).getString(ConstantUtil.PHONE_TEXT, "");
        // The WEIXIN_USER_IMG value is read but never used. The avatar comes only from
        // "IMAGE_ICON" below.
        SharedpreferenceUtils.getSp(UIUtils.getContext()).getString(ConstantUtil.WEIXIN_USER_IMG, "");
        // An empty USER_ID is the only test for "logged out" on this screen. onClick uses the same
        // check, so the label and the click routing agree.
        if (TextUtils.isEmpty(USER_ID)) {
            iv_user_nickname.setText("点击登录...");
        } else {
            // The literal "WEIXIN_USER_NICKNAME" is treated as no nickname, the same as empty. The
            // fallback order is nickname, then USER_NAME, then PHONE_TEXT. If all three are empty
            // the label keeps whatever text it already had.
            if (!TextUtils.isEmpty(WEIXIN_NICKNAME) && !WEIXIN_NICKNAME.equals("WEIXIN_USER_NICKNAME")) {
                iv_user_nickname.setText(WEIXIN_NICKNAME);
            } else if(!TextUtils.isEmpty(USER_NAME)){
                iv_user_nickname.setText(USER_NAME);
            } else if(!TextUtils.isEmpty(PHONE_TEXT)){
                    iv_user_nickname.setText(PHONE_TEXT);
                } else {
                // The nickname label is left unchanged here, so a logged-in user with no stored
                // name still sees the previous text.
                Log.e(getActivity().getPackageName(), "user name is null");
            }
        }
        // The avatar URL is read under the raw key "IMAGE_ICON", not a ConstantUtil name. If it is
        // empty or fails to load, the circular default icon is shown instead.
        String ImageUrl = SharedpreferenceUtils.getSp(UIUtils.getContext()).getString("IMAGE_ICON", "");
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.mine_cicle_icon)
                .showImageOnFail(R.mipmap.mine_cicle_icon)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new CircleBitmapDisplayer()).build();
        ImageLoader.getInstance().displayImage(ImageUrl, iv_user_picture, options);

        // The shadow is reapplied with the same fixed values on each resume. An angle of 70,
        // radius 12 and distance 2 give the same look every time.
        sl_suspend.setIsShadowed(true);
        sl_suspend.setShadowAngle(70);
        sl_suspend.setShadowRadius(12);
        sl_suspend.setShadowDistance(2);
        sl_suspend.setShadowColor(UIUtils.getColor(R.color.shadow_color));

    }

    @OnClick({R.id.iv_setting, R.id.iv_user_picture,R.id.iv_user_nickname,
            R.id.ll_wallet, R.id.ll_reserve, R.id.ll_coupon,
            R.id.rl_park_manage, R.id.rl_car_number_manage, R.id.rl_park_record,
            R.id.rl_mine_collect, R.id.rl_mine_notice, R.id.rl_join_us, R.id.rl_for_friend})
    public void onClick(View view) {
        // Clicks that arrive within 1000 ms of the last handled click are dropped entirely. Every
        // bound view shares this one timestamp, so a tap on one item also blocks a quick tap on
        // any other. localTime starts at 0, so the first click always passes.
        if ((System.currentTimeMillis() - localTime) >= 1000) {
            Intent intent = null;
            String userid = SharedpreferenceUtils.getSp(UIUtils.getContext()).getString(ConstantUtil.USER_ID, "");
            switch (view.getId()) {
                case R.id.iv_setting:
                    if (TextUtils.isEmpty(userid)) {
                        UIUtils.showToastSafe("您还没有登录,请先登录...");
                        intent = new Intent(getActivity(), LoginActivity.class);
                    } else {
                        intent = new Intent(getActivity(), SettingActivity.class);
                    }
                    break;
                // A logged-in tap on the nickname leaves intent null, so nothing opens. Only
                // logged-out users are sent to login from here.
                case R.id.iv_user_nickname:
                    if (TextUtils.isEmpty(userid)) {
                        intent = new Intent(getContext(), LoginActivity.class);
                    }
                    break;
                case R.id.iv_user_picture:
                    UIUtils.showToastSafe(UIUtils.getString(R.string.string_function_no_tips));
                    break;
                case R.id.rl_park_manage:
                    UIUtils.showToastSafe(UIUtils.getString(R.string.string_function_no_tips));
                    break;
                case R.id.rl_car_number_manage:
                    if (TextUtils.isEmpty(userid)) {
                        UIUtils.showToastSafe("您还没有登录,请先登录...");
                        intent = new Intent(getActivity(), LoginActivity.class);
                    } else {
                        intent = new Intent(getActivity(), LicenseBindActivity.class);
                    }
                    break;
                case R.id.rl_park_record:
                    if (TextUtils.isEmpty(userid)) {
                        UIUtils.showToastSafe("您还没有登录,请先登录...");
                        intent = new Intent(getActivity(), LoginActivity.class);
                    } else {
                        intent = new Intent(getActivity(), ParkRecordeActivity.class);
                    }
                    break;
                case R.id.rl_mine_collect:
                    if (TextUtils.isEmpty(userid)) {
                        UIUtils.showToastSafe("您还没有登录,请先登录...");
                        intent = new Intent(getActivity(), LoginActivity.class);
                    } else {
                        intent = new Intent(getActivity(), CollectActivity.class);
                    }
                    break;
                case R.id.rl_mine_notice:
                    UIUtils.showToastSafe(UIUtils.getString(R.string.string_function_no_tips));
                    break;
                case R.id.rl_join_us:
                    UIUtils.showToastSafe(UIUtils.getString(R.string.string_function_no_tips));
                    break;
                // This is the only navigation item that opens its screen without checking login.
                case R.id.rl_for_friend:
                    intent = new Intent(getActivity(), UIForFriendsActivity.class);
                    break;
                case R.id.ll_wallet:
                    if (TextUtils.isEmpty(userid)) {
                        UIUtils.showToastSafe("您还没有登录,请先登录...");
                        intent = new Intent(getActivity(), LoginActivity.class);
                    } else {
                        intent = new Intent(getActivity(), WalletActivity.class);
                    }
                    break;
                case R.id.ll_coupon:
                    if (TextUtils.isEmpty(userid)) {
                        UIUtils.showToastSafe("您还没有登录,请先登录...");
                        intent = new Intent(getActivity(), LoginActivity.class);
                    } else {
                        intent = new Intent(getActivity(), UICouponActivity.class);
                    }
                    break;
                case R.id.ll_reserve:
                    if (TextUtils.isEmpty(userid)) {
                        UIUtils.showToastSafe("您还没有登录,请先登录...");
                        intent = new Intent(getActivity(), LoginActivity.class);
                    } else {
                        intent = new Intent(getActivity(), MyReserveActivity.class);
                        // MyReserveActivity receives "reserveFlag" as the string "0", not an int.
                        // The reader must use getStringExtra.
                        intent.putExtra("reserveFlag", "0");
                    }
                    break;
            }
            // Items that only show a toast leave intent null. This check keeps them from calling
            // startActivity.
            if (intent != null) {
                startActivity(intent);
            }
            // The timestamp is reset even when no activity was started, so toast-only items also
            // start the 1000 ms block.
            localTime = System.currentTimeMillis();
        }
    }
}
