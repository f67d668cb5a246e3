/*
 * Home screen that loads a banner carousel, up to five hot-info items, the device's city and the
 * app-update check, and routes taps to other screens. Presenters report banner and hot-info
 * results through the HomeBannerView and HotInfoView callbacks, while update results arrive as
 * EventBus events on the main thread. Banner autoplay and location start-up both run through
 * handleMsg messages on the shared handler. The update path runs in order: version event, update
 * dialog, optional storage permission, download task, install-permission checks, then the install
 * intent.
 */
package com.elvetor.boxunparking.index;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.core.app.MyApplication;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.AppModel;
import com.elvetor.boxunparking.model.entity.Banner;
import com.elvetor.boxunparking.model.entity.HotInfo;
import com.elvetor.boxunparking.model.entity.event.OnRequiredUpdateEvent;
import com.elvetor.boxunparking.model.entity.event.VersionEvent;
import com.elvetor.boxunparking.model.entity.result.ReleaseApk;
import com.elvetor.boxunparking.model.entity.singleton.AMP;
import com.elvetor.boxunparking.model.entity.singleton.INotification;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.HomeBannerPresenter;
import com.elvetor.boxunparking.presenter.HotInfoPresenter;
import com.elvetor.boxunparking.presenter.view.HomeBannerView;
import com.elvetor.boxunparking.presenter.view.HotInfoView;
import com.elvetor.boxunparking.presenter.view.IndexMemberView;
import com.elvetor.boxunparking.services.UpdateTask;
import com.elvetor.boxunparking.uiview.activity.UIBreakActivity;
import com.elvetor.boxunparking.uiview.activity.UIHotInfoActivity;
import com.elvetor.boxunparking.uiview.activity.UIHotInfoDesc;
import com.elvetor.boxunparking.uiview.activity.UIInspectActivity;
import com.elvetor.boxunparking.uiview.activity.UILoveLabelActivity;
import com.elvetor.boxunparking.uiview.activity.UIMapParkActivity;
import com.elvetor.boxunparking.uiview.activity.UIMeActivity;
import com.elvetor.boxunparking.uiview.activity.UIMsgLogin;
import com.elvetor.boxunparking.uiview.activity.UIWebviewActivity;
import com.elvetor.boxunparking.uiview.activity.WelCome;
import com.elvetor.boxunparking.uiview.adapter.BannerAdapter;
import com.elvetor.boxunparking.uiview.adapter.HotInfoAdapter;
import com.elvetor.boxunparking.uiview.adapter.UpdateDlg;
import com.elvetor.boxunparking.utils.Util;
import com.elvetor.boxunparking.view.custom.CirclePageIndicator;
import com.elvetor.boxunparking.view.custom.RingProgressView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener,
        AMapLocationListener, IndexMemberView, HotInfoAdapter.OnItemHotInfoClickListener, HotInfoView, HomeBannerView, BannerAdapter.OnItemBannerClickListener, UpdateDlg.OnUpdateDlgListener {

    /**
     * Request code for the runtime request of REQUEST_INSTALL_PACKAGES; its result is matched in
     * onRequestPermissionsResult.
     */
    public static final int INSTALL_PACKAGES_REQUEST = 101;
    /**
     * Request code for the unknown-sources settings screen; its result is matched in
     * onActivityResult, which either installs or rechecks with isFromSetting true.
     */
    public static final int CHECK_UNKNOWN_APP_REQUEST = 102;
    private ScrollView drawer_layout;

    private TextView titleView;

    /**
     * Must run after setContentView, because every lookup here reads views from activity_main; it
     * also starts the location, update, banner and hot-info requests whose callbacks fill those
     * views.
     */
    private void initUI() {
        drawer_layout = (ScrollView) findViewById(R.id.drawer_layout);
        checkUpdateCoverBox = findViewById(R.id.check_update_cover_box);
        titleView = (TextView) findViewById(R.id.check_update_cover);
        titleView.setOnClickListener(this);
        initBannerView();
        iv_me = (ImageView) findViewById(R.id.iv_me);
        iv_me.setOnClickListener(this);
        btn_location = (RadioButton) findViewById(R.id.btn_location);
        rl_inspect_box = (RelativeLayout) findViewById(R.id.rl_inspect_box);
        ll_parking_box = (LinearLayout) findViewById(R.id.ll_parking_box);
        ll_break_box = (LinearLayout) findViewById(R.id.ll_break_box);
        ll_msg_box = (LinearLayout) findViewById(R.id.ll_msg_box);
        ll_shop_box = (LinearLayout) findViewById(R.id.ll_shop_box);
        rl_inspect_box.setOnClickListener(this);
        ll_parking_box.setOnClickListener(this);
        ll_break_box.setOnClickListener(this);
        ll_msg_box.setOnClickListener(this);
        ll_shop_box.setOnClickListener(this);
        tv_activity_more = (TextView) findViewById(R.id.tv_activity_more);
        tv_activity_more.setOnClickListener(this);
        iv_activity_more = (ImageView) findViewById(R.id.iv_activity_more);
        iv_activity_more.setOnClickListener(this);
        // The empty view is inflated with no parent and handed to the hot-info adapter, so its
        // loading spinner, icon and message are the list's placeholder until hideLoading changes
        // them.
        emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = getString(R.string.default_empty_msg);
        emptyMsgVew = (TextView) emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        // Both -1 values are MATCH_PARENT, so the placeholder fills the RecyclerView's width and
        // height.
        RecyclerView.LayoutParams emptyParams = new RecyclerView.LayoutParams(-1, -1);
        emptyView.setLayoutParams(emptyParams);
        loadingView = (AVLoadingIndicatorView) emptyView.findViewById(R.id.check_loading_view);
        loadingView.setIndicator("BallBeatIndicator");
        loadingView.setIndicatorColor(getResources().getColor(R.color.black));
        loadingView.show();
        //hotActivitiesList
        list_view = (RecyclerView) findViewById(R.id.list_view);
        list_view.setLayoutManager(new LinearLayoutManager(this));
        // This manager replaces the one set just above and returns false from canScrollVertically,
        // so the RecyclerView itself never scrolls vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        list_view.setLayoutManager(layoutManager);
        hotInfoAdapter = new HotInfoAdapter(this, mHotInfos);
        hotInfoAdapter.setListener(this);
        hotInfoAdapter.setEmptyView(emptyView);
        list_view.setHasFixedSize(true);
        list_view.setAdapter(hotInfoAdapter);
        // On Lollipop and later, location starts only when onPermission receives code 1002;
        // earlier versions post REQUEST_LOCATION directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestMyPermissions(1002, true);
        } else {
            handler.sendEmptyMessage(REQUEST_LOCATION);
        }
        //check update.
        AppModel.getModel().boxunCheckUpdate();
        // Each presenter reports back through this activity's success or failure callbacks, which
        // is why the adapters and views above must already exist.
        homeBannerPresenter = new HomeBannerPresenter(this, this);
        homeBannerPresenter.getHomeBanner();
        hotInfoPresenter = new HotInfoPresenter(this, this);
        hotInfoPresenter.getHotInfo();
    }

    private ImageView iv_activity_more;
    private ImageView iv_me;
    private RadioButton btn_location;
    private RecyclerView list_view;
    private TextView tv_activity_more;
    private LinearLayout ll_parking_box;
    private LinearLayout ll_break_box;
    private LinearLayout ll_shop_box;
    private LinearLayout ll_msg_box;
    private RelativeLayout rl_inspect_box;
    private String defaultEmptyMsg;
    private TextView emptyMsgVew;

    private AMapLocation currentLocation;
    private String curCityName;

    /**
     * What value for handleMsg that creates and starts the location client.
     */
    private static final int REQUEST_LOCATION = 0x102;

    private static final int REQUEST_LOGIN_CODE = 0x103;
    private AMapLocationClient client;

    private View emptyView;

    private View emptyIcon;

    private View emptyBox;

    private AVLoadingIndicatorView loadingView;

    private HomeBannerPresenter homeBannerPresenter;
    private HotInfoPresenter hotInfoPresenter;

    /**
     * Data list shared with bannerAdapter; it is filled in place, so the adapter must be refreshed
     * after each change.
     */
    private List<HotInfo> banners = new ArrayList<>();
    private CirclePageIndicator mIndicator;
    private ViewPager bannersPager;
    private View bannersBox;

    private BannerAdapter bannerAdapter;

    private RelativeLayout.LayoutParams params;
    private View indicatorBar;
    /**
     * Direction of the banner autoplay: false moves toward maxPosition, true moves back toward 0.
     */
    private boolean isReverse = false;
    /**
     * Index of the last banner, set to size minus one when banners load; with one banner it is 0.
     */
    private int maxPosition = 0;


    /**
     * Applies window flags, registers for EventBus, sets the layout, then builds the UI, in that
     * order.
     */
    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before content is set, so this precedes
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Removes the translucent flags and lets the system bars draw their own transparent
            // backgrounds, so the layout runs behind the status and navigation bars.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            //底部导航栏
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // Needed before initUI, because the update check started there answers with a VersionEvent
        // that only a registered subscriber receives; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Clears any release from an earlier check, so onPermission code 1004 cannot download a
        // stale apk.
        apk = null;
        setContentView(R.layout.activity_main);
        initUI();
        // Sends WelCome.ACTION_MAIN once the home UI is built.
        sendBroadcast(new Intent(WelCome.ACTION_MAIN));
    }


    /**
     * What value that advances the banner pager one step in handleMsg.
     */
    private static final int HANDLE_MSG_NEXT_BANNER = 769;

    /**
     * Sets up the pager, its adapter and the dot indicator before any banner data exists.
     */
    private void initBannerView() {
        bannersBox = findViewById(R.id.banner_box_view);
        bannersPager = (ViewPager) bannersBox.findViewById(R.id.banners_viewpager);
        bannersPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each page change cancels any pending step and schedules the next in 3 seconds,
                // so a manual swipe restarts the timer and every autoplay step queues the
                // following one.
                handler.removeMessages(HANDLE_MSG_NEXT_BANNER);
                handler.sendEmptyMessageDelayed(HANDLE_MSG_NEXT_BANNER, 3000L);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Placeholder item so the pager has one page before onHomeBannerSuccess replaces the list.
        banners.add(new HotInfo());
        bannerAdapter = new BannerAdapter(this, banners);
        bannerAdapter.setListener(this);
        bannersPager.setAdapter(bannerAdapter);
        indicatorBar = bannersBox.findViewById(R.id.banner_indicator_bar);
        // Kept so onHomeBannerSuccess can resize the indicator bar to the banner count.
        params = (RelativeLayout.LayoutParams) indicatorBar.getLayoutParams();
        mIndicator = (CirclePageIndicator) bannersBox.findViewById(R.id.banner_indicators);
        mIndicator.setViewPager(bannersPager);
    }

    /**
     * Resets autoplay to page 0 moving forward and posts the first step by hand, since no
     * onPageSelected fires when the pager is already on page 0.
     */
    public void startPlay() {
        handler.removeMessages(HANDLE_MSG_NEXT_BANNER);
        isReverse = false;
        bannersPager.setCurrentItem(0, true);
        handler.sendEmptyMessageDelayed(HANDLE_MSG_NEXT_BANNER, 3000L);
    }

    /**
     * Handles messages on the handler inherited from BaseActivity after the base class has
     * processed them.
     */
    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case REQUEST_LOCATION:
                // Creates the location client only once, so a repeated REQUEST_LOCATION never
                // starts a second client.
                if (client == null) {
                    client = AMP.getAmp().createClient();
                    client.setLocationListener(this);
                    client.startLocation();
                }
                break;
            // Bounces between the ends: with maxPosition 2 the pages run 0, 1, 2, 1, 0, 1 and so
            // on, each move triggering onPageSelected, which schedules the next step.
            case HANDLE_MSG_NEXT_BANNER:
                if (isReverse) {
                    if (bannersPager.getCurrentItem() == 0) {
                        isReverse = false;
                        bannersPager.setCurrentItem(bannersPager.getCurrentItem() + 1, true);
                    } else {
                        bannersPager.setCurrentItem(bannersPager.getCurrentItem() - 1, true);
                    }
                } else {
                    // At the last page the direction flips and the pager steps back one, instead
                    // of passing maxPosition.
                    if (bannersPager.getCurrentItem() == maxPosition) {
                        isReverse = true;
                        bannersPager.setCurrentItem(bannersPager.getCurrentItem() - 1, true);
                    } else {
                        bannersPager.setCurrentItem(bannersPager.getCurrentItem() + 1, true);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * One listener serves all the entry tiles, the more buttons, the retry icon and the update
     * cover, and dispatches on view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_parking_box:
                gotoMapPark();
                break;
            case R.id.tv_activity_more:
                gotoHotInfo();
                break;
            case R.id.iv_activity_more:
                gotoHotInfo();
                break;
            case R.id.iv_me:
                gotoMe();
                break;
            case R.id.rl_inspect_box:
                // Inspection, messages and the break screen need a non-empty user id; without one
                // the tap opens login instead.
                if (!TextUtils.isEmpty(Me.info().id)) {
                    gotoInspect();
                } else {
                    gotoLogin();
                }
                break;
            case R.id.ll_msg_box:
                if (!TextUtils.isEmpty(Me.info().id)) {
                    gotoLoveNote();
                } else {
                    gotoLogin();
                }
                break;
            case R.id.ll_break_box:
                if (!TextUtils.isEmpty(Me.info().id)) {
                    gotoBreak();
                } else {
                    gotoLogin();
                }
                break;
            case R.id.ll_shop_box:
                Util.showToast(this, getResources().getString(R.string.string_function_not_developed));
                break;
            // This listener is attached only when hideLoading runs with clickable true, so tapping
            // the icon retries the hot-info request.
            case R.id.check_empty_icon:
                hotInfoPresenter.getHotInfo();
                break;
            // Tapping the update cover shows the checking text again and repeats the version
            // check.
            case R.id.check_update_cover:
                if (titleView != null) {
                    titleView.setText(title);
                }
                AppModel.getModel().boxunCheckUpdate();
                break;
            default:
                break;
        }
    }

    /**
     * Handles the request codes passed to requestMyPermissions: 1002 starts location and 1004
     * starts the apk download.
     */
    @Override
    protected void onPermission(final int requestCode) {
        super.onPermission(requestCode);
        if (requestCode == 1002) {
            handler.sendEmptyMessage(REQUEST_LOCATION);
        } else if (requestCode == 1004) {
            // Downloads the release stored in the apk field by the latest VersionEvent, not the
            // one passed to onDownloadApk.
            startDownloadApk(apk);
        }
    }

    /**
     * A non-zero error code, like a null location, only shows a toast that no position was found;
     * the previous city label stays.
     */
    @Override
    public void onLocationChanged(AMapLocation loc) {
        if (null != loc) {
            int errorCode = loc.getErrorCode();
            // Error code 0 marks a successful fix, so only then are the location and city saved
            // and the city shown on the location button.
            if (errorCode == 0) {
                currentLocation = loc;
                curCityName = currentLocation.getCity();
                btn_location.setText(curCityName);
            } else {
                // 定位错误
                Util.showToast(this, "未定位到当前位置!");
            }
        } else {
            Util.showToast(this, "未定位到当前位置!");
        }
    }

    //进入个人中心
    private void gotoMe() {
        Intent meIntent = new Intent(this, UIMeActivity.class);
        super.openActivity(meIntent);
    }

    //进入巡检界面
    private void gotoInspect() {
        Intent inspectIntent = new Intent(this, UIInspectActivity.class);
        super.openActivity(inspectIntent);
    }

    private void gotoMapPark() {
        Intent mapIntent = new Intent(this, UIMapParkActivity.class);
        super.openActivity(mapIntent);
    }

    private void gotoBreak() {
        Intent gotoBreakIntent = new Intent(this, UIBreakActivity.class);
        super.openActivity(gotoBreakIntent);
    }

    private void gotoLoveNote() {
        Intent gotoLoveNoteIntent = new Intent(this, UILoveLabelActivity.class);
        super.openActivity(gotoLoveNoteIntent);
    }

    /**
     * Login opens for a result with REQUEST_LOGIN_CODE, unlike the other screens, which go through
     * openActivity.
     */
    private void gotoLogin() {
        Intent loginIntent = new Intent(this, UIMsgLogin.class);
        // The scene transition is used only on Lollipop and later and only when getActivity
        // returns an activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null) {
            //5.0及以上版本使用转场动画
            startActivityForResult(loginIntent, REQUEST_LOGIN_CODE,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity()).toBundle());
        } else {
            startActivityForResult(loginIntent, REQUEST_LOGIN_CODE);
        }
    }

    private void gotoHotInfo() {
        Intent hotIntent = new Intent(this, UIHotInfoActivity.class);
        super.openActivity(hotIntent);
    }

    /**
     * Only CHECK_UNKNOWN_APP_REQUEST is handled, for the return from the unknown-sources settings
     * screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK installs at once; any other result rechecks with isFromSetting true, which
        // shows a toast and stops if install permission is still missing.
        if (requestCode == CHECK_UNKNOWN_APP_REQUEST) {
            if (resultCode == RESULT_OK) {
                startUpdateInstall();
            } else {
                checkUpdateInstall(true);
            }
        }
    }

    /**
     * Stops location, cancels any running download and unregisters from EventBus before the base
     * class tears down.
     */
    @Override
    public void onDestroy() {
        if (null != client) {
            client.stopLocation();
            client.onDestroy();
        }
        checkAndCancelTask();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private HotInfoAdapter hotInfoAdapter;

    /**
     * Null items are ignored; otherwise the detail screen receives the item under the key
     * hot_info.
     */
    @Override
    public void onItemHotInfoClicked(HotInfo info) {
        if (null != info) {
            Intent hotIntent = new Intent(this, UIHotInfoDesc.class);
            hotIntent.putExtra("hot_info", info);
            super.openActivity(hotIntent);
        }
    }

    /**
     * Backing list shared with hotInfoAdapter and filled in place on each successful load.
     */
    private List<HotInfo> mHotInfos = new ArrayList<>();

    /**
     * Replaces the list with at most five items, for example the first 5 of an 8-item result, and
     * switches to the empty message only when nothing is left.
     */
    @Override
    public void onHotInfoSuccess(List<HotInfo> list) {
        // 有数据
        if (null != list) {
            // Clearing first keeps a reload from appending duplicates to the earlier items.
            if (mHotInfos.size() > 0) {
                mHotInfos.clear();
            }
            if (list.size() > 5) {
                for (int i = 0; i < 5; i++) {
                    mHotInfos.add(i, list.get(i));
                }
            } else {
                mHotInfos.addAll(list);
            }
            hotInfoAdapter.notifyDataSetChanged();
            // With items shown, the loading view is left as it is.
            if (mHotInfos.size() == 0) {
                this.hideLoading(true, true, getString(R.string.list_empty_title));
            }
        } else {
            // 数据为null
            this.hideLoading(true, true, getString(R.string.list_empty_title));
        }
    }

    /**
     * With an empty list, the server's message is shown and the retry icon is made tappable; with
     * items already shown, the box is hidden and the icon made inert.
     */
    @Override
    public void onHotInfoFailed(int status, String errorMitas2) {
        // Existing items stay on screen after a failed reload.
        if (mHotInfos.size() == 0) {
            // 错误
            this.hideLoading(true, true, errorMitas2);
        } else {
            this.hideLoading(false, false, null);
        }
    }

    /**
     * The first argument true makes the empty box visible and false hides it; the spinner is
     * hidden in every case.
     */
    private void hideLoading(boolean hasData, boolean clickable, String value) {
        if (hasData) {
            if (emptyBox.getVisibility() != View.VISIBLE) {
                emptyBox.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyBox.getVisibility() == View.VISIBLE) {
                emptyBox.setVisibility(View.INVISIBLE);
            }
        }
        // A null or empty value keeps the current message, which starts as the default empty text.
        if (!TextUtils.isEmpty(value)) {
            emptyMsgVew.setText(value);
        }

        // A non-null listener routes icon taps to onClick, whose check_empty_icon case reloads hot
        // info.
        if (clickable) {
            emptyIcon.setOnClickListener(this);
        } else {
            emptyIcon.setOnClickListener(null);
        }

        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        loadingView.hide();
    }

    /**
     * Replaces the placeholder banner only when the list is not null; a null list keeps whatever
     * is already there.
     */
    @Override
    public void onHomeBannerSuccess(List<HotInfo> list) {
        if (list != null) {
            if (banners.size() > 0) {
                banners.clear();
            }
            banners.addAll(list);
        }
        bannerAdapter.refresh(true);
        int bannerSize = banners.size();
        // For example, 3 banners give maxPosition 2; an empty list gives -1, and autoplay does not
        // start.
        maxPosition = bannerSize - 1;
        if (bannerSize > 0) {
            // The indicator bar gets 15dp per banner, for example 4 banners give a 60dp-wide bar
            // in pixels.
            int barWidth = bannerSize * Util.dip2px(getActivity(), 15.0F);
            params.width = barWidth;
            indicatorBar.setLayoutParams(params);
        }
        // Autoplay starts only with two or more banners, since a single page has nowhere to move.
        if (this.banners.size() > 1) {
            isReverse = false;
            startPlay();
        }
    }

    @Override
    public void onHomeBannerFailed(int errorCode, String msg) {

    }

    @Override
    public void onBannerLoaded(List<Banner> list) {
    }

    /**
     * Banner taps need a signed-in user; otherwise login opens.
     */
    @Override
    public void onItemBannerClicked(HotInfo hotInfo) {
        if (!TextUtils.isEmpty(Me.info().id)) {
            if (null != hotInfo) {
                // A position id of exactly "0" sends the ad link to an external VIEW intent; any
                // other value, empty included, opens the in-app web view with the user's id, phone
                // and the banner.
                if (!TextUtils.isEmpty(hotInfo.getPositionId()) && hotInfo.getPositionId().equals("0")) {
                    Intent it = new Intent();
                    it.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(hotInfo.getAdLink());
                    it.setData(content_url);
                    startActivity(it);
                } else {
                    Intent intent = new Intent(this, UIWebviewActivity.class);
                    intent.putExtra("user_id", Me.info().id);
                    intent.putExtra("user_phone", Me.info().phone);
                    intent.putExtra("hot_info", hotInfo);
                    super.openActivity(intent);
                }
            }
        } else {
            gotoLogin();
        }
    }

    //版本更新
    private ReleaseApk apk = null;
    /**
     * Local path of the downloaded package, set when the download finishes and cleared once the
     * install intent starts.
     */
    private String installApk = null;
    /**
     * Text shown on the update cover while a check is running.
     */
    private String title = "正在检测更新...";
    /**
     * Text shown on the update cover after a failed check, inviting a tap that calls the check
     * again.
     */
    private String button = "点击重试";


    private RingProgressView updateLoading;
    private TextView progressView;
    private View updateLoadingView;
    /**
     * Current download task; checkAndCancelTask cancels and drops it.
     */
    private UpdateTask updateTask;
    private UpdateDlg updateDlg;
    //检测更新
    private View checkUpdateCoverBox;

    /**
     * Runs when an update is required; it starts a fresh check only if no update dialog is
     * showing, to avoid stacking a second check behind an open dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckUpdate(OnRequiredUpdateEvent updateEvent) {
        // Only when no dialog is showing does it recheck and show the cover with the checking
        // text.
        if (updateDlg == null || (updateDlg != null && !updateDlg.isShowing())) {
            AppModel.getModel().boxunCheckUpdate();
            LogUtils.e("接口拒绝需要检测更新....");
            if (checkUpdateCoverBox != null && checkUpdateCoverBox.getVisibility() != View.VISIBLE) {
                checkUpdateCoverBox.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }
        }
        // The required_update broadcast is sent every time, even when a dialog is already open.
        sendBroadcast(new Intent("required_update"));
    }

    /** Home stays open on its own required_update broadcast: the update is offered here. */
    @Override
    public void onRequiredUpdate() {}

    /**
     * Skips a finishing activity, whose window should not show a dialog.
     */
    protected final void showUpdate(ReleaseApk ea) {
        if (isFinishing()) {
            return;
        }
        // The dialog is built once and reused; later calls only pass in the new release.
        if (null == updateDlg) {
            updateDlg = new UpdateDlg(this);
            // Dialog width is set to the screen width stored in MyApplication.
            updateDlg.getWindow().getAttributes().width = (int) MyApplication.screenWidth;
            updateDlg.setUpdateDlgListener(this);
        }
        updateDlg.show(ea);
    }

    /**
     * Cancels and clears the download so it cannot report progress to a destroyed activity.
     */
    private void checkAndCancelTask() {
        if (updateTask != null) {
            updateTask.cancelTask();
            updateTask = null;
        }
    }

    /**
     * Callback from the update dialog's download choice.
     */
    @Override
    public void onDownloadApk(ReleaseApk apk) {
        // Only versions strictly above Lollipop request permission 1004 first; Lollipop and older
        // download the passed apk at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            requestMyPermissions(1004, true);
        } else {
            startDownloadApk(apk);
        }
    }

    /**
     * Builds the progress view on first use and runs an UpdateTask that reports progress from 0 to
     * 100 and a file path when done.
     */
    @SuppressLint("StaticFieldLeak")
    private void startDownloadApk(final ReleaseApk apkRe) {
        // A ViewStub can inflate only once, so the null check on updateLoadingView keeps later
        // downloads from inflating it again.
        if (null == updateLoadingView) {
            ViewStub stub = (ViewStub) findViewById(R.id.stub_update_view);
            stub.inflate();
            updateLoadingView = findViewById(R.id.update_loading_view);
            updateLoadingView.setVisibility(View.VISIBLE);
            updateLoadingView = findViewById(R.id.update_loading_view);
            updateLoading = (RingProgressView) findViewById(R.id.update_ring_view);
            updateLoading.setMax(100);
            progressView = (TextView) findViewById(R.id.update_ring_title);
        }
        // Each download resets the ring and text to 0 before the new task runs.
        if (null != updateLoadingView) {
            updateLoadingView.setVisibility(View.VISIBLE);
            updateLoading.setProgress(0);
            progressView.setText("0");
            updateTask = new UpdateTask(apkRe) {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    updateLoading.setProgress(0);
                }

                @Override
                protected void onPostExecute(String filePath) {
                    super.onPostExecute(filePath);
                    LogUtils.d("下载文件路径：" + filePath);
                    updateLoadingView.setVisibility(View.INVISIBLE);
                    updateLoading.setProgress(0);
                    progressView.setText("0");
                    // An empty path means the download failed: a toast shows and this activity
                    // finishes.
                    if (!TextUtils.isEmpty(filePath)) {
                        installApk = filePath;
                        // A forced-install value of 1 goes straight to the install-permission
                        // check; otherwise a notification holding the file path is shown.
                        if (updateApk.getForceInstall() == 1) {
                            LogUtils.d("强制安装");
                            checkUpdateInstall(false);
                        } else {
                            String updateInfo = "安途验车新版安装包已下载完成，点击安装新版本!";
                            INotification.getAppNotification().showNotification("安途验车下载", updateInfo, filePath);
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "更新失败!", Toast.LENGTH_LONG).show();
                        MainActivity.this.finish();
                    }
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);
                    updateLoading.setProgress(values[0]);
                    progressView.setText(String.valueOf(values[0]));
                }
            };
            updateTask.execute();
        }
    }

    /**
     * Installs at once when allowed; on Android O and later, a missing install permission leads to
     * a runtime request, or to a toast when isFromSetting is true.
     */
    private void checkUpdateInstall(boolean isFromSetting) {
        if (isFinishing()) {
            return;
        }
        // canRequestPackageInstalls exists only from Android O; earlier versions install without
        // this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            // Coming back from settings without permission stops here, so the user is not sent to
            // settings again in a loop.
            if (!haveInstallPermission && isFromSetting) {
                Toast.makeText(this, "您未设置允许[安途验车]安装外部程序!", Toast.LENGTH_LONG).show();
                return;
            }
            if (haveInstallPermission) {
                startUpdateInstall();
            } else {
                // Its result comes back in onRequestPermissionsResult with
                // INSTALL_PACKAGES_REQUEST.
                requestPermissions(new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_PACKAGES_REQUEST);
            }
        } else {
            startUpdateInstall();
        }
    }

    //发起在线升级
    private void startUpdateInstall() {
        // With no downloaded path, nothing happens.
        if (!TextUtils.isEmpty(installApk)) {
            // INotification.install builds the install intent for the file path; a null intent
            // leaves the path set so a later call can try again.
            Intent intent = INotification.install(MyApplication.getInstance(), installApk);
            if (intent != null) {
                LogUtils.d("发起安装！");
                startActivity(intent);
                finish();
                // The path is cleared after launching the installer, so a repeat call does not
                // start a second install.
                installApk = null;
            }
        }
    }

    /**
     * A cancelled required update closes the home screen; an optional one leaves it open.
     */
    @Override
    public void onCancelUpdate(boolean isRequiredUpdate) {
        if (isRequiredUpdate) finish();
    }

    /**
     * Receives the version check result on the main thread; it is ignored while the update dialog
     * is open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckUpdate(VersionEvent updateEvent) {
        if (updateDlg != null) {
            if (updateDlg.isShowing()) return;
        }
        // The release is stored so that onPermission code 1004 can download it later.
        apk = updateEvent.getApk();
        LogUtils.e("版本检测更新事件：" + (apk == null) + "@" + (apk == null ? null : apk.getVersionName()));
        if (null != apk) {
            // Any non-null release hides the update cover, whether or not it is newer.
            onCheckUpdate(apk);
            String versionName = apk.getVersionName();
            if (!TextUtils.isEmpty(versionName)) {
                LogUtils.e("服务器版本号：" + versionName);
                // The installed version is the literal "3.1.15", compared with the server's
                // version name below.
                String versionCode = "3.1.15";
                LogUtils.e("当前版本号：" + versionCode);
                // A negative result means the installed version sorts below the server's, for
                // example "3.1.15" against "3.2.0", and only then is the dialog shown.
                if (Util.compareVersions(versionCode, versionName) < 0) {
                    showUpdate(apk);
                }
            }
        } else {
            // A null release means the check failed: the cover shows the retry text, and tapping
            // it rechecks through onClick.
            LogUtils.e("检测更新失败，点击后后重新检测...");
            if (checkUpdateCoverBox != null && checkUpdateCoverBox.getVisibility() != View.VISIBLE) {
                checkUpdateCoverBox.setVisibility(View.VISIBLE);
                titleView.setText(button);
            }
        }
    }

    /**
     * Hides the update cover once a release has arrived.
     */
    protected void onCheckUpdate(ReleaseApk ea) {
        if (checkUpdateCoverBox != null && checkUpdateCoverBox.getVisibility() == View.VISIBLE) {
            checkUpdateCoverBox.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handles only INSTALL_PACKAGES_REQUEST: a grant installs at once, and a denial opens the
     * unknown-sources settings for this package.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array counts as a denial and goes to the settings screen.
        if (requestCode == INSTALL_PACKAGES_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startUpdateInstall();
            } else {
                // If the settings screen cannot be opened, a toast asks the user to allow installs
                // in security settings and the stack trace is printed.
                try {
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent packageIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    startActivityForResult(packageIntent, CHECK_UNKNOWN_APP_REQUEST);
                } catch (Exception interE) {
                    Toast.makeText(this, "请在安全设置中允许[安途验车]安装外部程序!", Toast.LENGTH_LONG).show();
                    interE.printStackTrace();
                }
            }
        }
    }
}
