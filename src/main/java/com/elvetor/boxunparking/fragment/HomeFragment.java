/*
 * Runs the home screen. It sizes and fills a banner pager from a carousel request, cycles its
 * pages back and forth on a timer, shows the stored licence plate binding, and routes six menu
 * clicks to other screens. A single Handler is the hub: the network callback, the timer thread,
 * EventBus bind events and startLocation all post messages to it, so list, page and label changes
 * happen on its looper. A one-shot AMap fix fills city, lat and lng, which the park search needs,
 * and isRequestLocation holds that search back until the first callback. EventBus registration,
 * the location client and the timer are torn down in onDestroyView.
 */
package com.elvetor.boxunparking.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.uiview.activity.UIInspectActivity;
import com.elvetor.boxunparking.uiview.activity.UILicenceManager;
import com.elvetor.boxunparking.activity.LoginActivity;
import com.elvetor.boxunparking.uiview.activity.UILoveLabelActivity;
import com.elvetor.boxunparking.activity.ScanCouponResultActivity;
import com.elvetor.boxunparking.activity.ScanActivity;
import com.elvetor.boxunparking.activity.SearchParkByKeyActivity;
import com.elvetor.boxunparking.uiview.activity.UIWalletActivity;
import com.elvetor.boxunparking.adapter.HomeAdInfoAdapter;
import com.elvetor.boxunparking.application.BaseApplication;
import com.elvetor.boxunparking.base.BaseFragment;
import com.elvetor.boxunparking.model.BindCarEvent;
import com.elvetor.boxunparking.model.CarouselFigureModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.CurrentNetWorkState;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.elvetor.boxunparking.view.ViewPagerIntroduction;
import com.squareup.okhttp.Request;
import com.umeng.message.PushAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseFragment implements AMapLocationListener {
    /**
     * Message codes for handler; each value selects one case of its switch.
     */
    private static final int HANDLE_MSG_REFRESH_B = 1;
    private static final int HANDLE_MSG_NEXT_PHOTO = 2;
    private static final int HANDLE_MSG_LOCATION = 3;
    private static final int HANDLE_MSG_REFRESH_BIND = 5;

    /**
     * Container of the pager. initView casts its layout params to LinearLayout.LayoutParams, so
     * its parent must be a LinearLayout.
     */
    @Bind(R.id.banner_box)
    RelativeLayout bannerBox;
    @Bind(R.id.top_viewpager)
    ViewPager bannerPage;
    @Bind(R.id.indicator)
    ViewPagerIntroduction introduction;
    @Bind(R.id.tv_bind_link_view)
    TextView linkView;
    @Bind(R.id.tv_bind_link_view_tips)
    TextView linkTipView;

    private HomeAdInfoAdapter bannerAdapter;
    /**
     * The list instance passed to the adapter in initView; the refresh message clears and refills
     * it in place rather than reassigning it.
     */
    private List<CarouselFigureModel.Carousel> banners = new ArrayList<>();
    private Timer timer;
    private TimerTask task;
    /**
     * Auto-play state: currentPosition moves between 0 and maxPosition, and isReverse says whether
     * the next tick steps down instead of up.
     */
    private int currentPosition = 0;
    private int maxPosition = 0;
    private boolean isReverse = false;
    /**
     * True while the timer is scheduled; the refresh case checks it so a later refresh does not
     * schedule the task again.
     */
    private boolean isPlay = false;
    private String userId = null;
    private String carNumber = null;
    private int sw;
    private String city = null;
    private double lat;
    private double lng;
    /**
     * Starts true so search() refuses until the first location callback arrives; onLocationChanged
     * clears it.
     */
    private boolean isRequestLocation = true;
    public static final String TAG = "HomeFragment";
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Registers early so bind events are received. onCreateView registers again only if needed,
     * because onDestroyView unregisters while the fragment itself may live on and build a new
     * view.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        // Binding must come before initView, which reads the bound views.
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //友盟推送启动
        PushAgent.getInstance(BaseApplication.context).onAppStart();
        initView();
        // Sent after initView because the response message uses bannerAdapter and introduction.
        getAllCarousel();
        return view;
    }

    /**
     * Reads userId and sizes the banner to the full screen width at a 720:400 ratio, truncated by
     * integer division. A 1080-pixel screen gives 1080 * 400 / 720 = 600 pixels high, and a
     * 1079-pixel one gives 599. It then attaches the page listener and the adapter and sets the
     * binding label.
     */
    private void initView() {
        userId = SharedpreferenceUtils.getSp(getContext()).getString(ConstantUtil.USER_ID, "");
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerBox.getLayoutParams();
        sw = (int) getWidthInPx(getContext());
        params.height = (sw * 400) / 720;
        params.width = sw;
        bannerBox.setLayoutParams(params);
        bannerPage.addOnPageChangeListener(onPageChangeListener);
        bannerAdapter = new HomeAdInfoAdapter(getContext(), banners);
        bannerPage.setAdapter(bannerAdapter);
        checkBindState();
    }

    /**
     * Only posts a request; the handler starts the client only while no city is known, so calls
     * after a successful fix do nothing.
     */
    public void startLocation() {
        if (handler != null) {
            handler.sendEmptyMessage(HANDLE_MSG_LOCATION);
        }
    }

    /**
     * Builds a new client with this fragment as listener and asks for a single low-power fix with
     * address lookup, so the result carries a city name. Each call replaces mLocationClient.
     */
    private void initLocation() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getActivity());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
// 设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次（默认false）
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置，默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔(默认2000毫秒)
        mLocationOption.setInterval(20 * 1000);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * Any callback ends the pending state. A null result falls back to fixed coordinates and
     * clears city, so search() treats it as a failure and asks for a new fix.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        isRequestLocation = false;
        if (null != aMapLocation) {
            city = aMapLocation.getCity();
            lat = aMapLocation.getLatitude();
            lng = aMapLocation.getLongitude();
            Log.i(TAG, "定位成功：" + city);
        } else {
            lat = 26.639838;
            lng = 106.646391;
            city = null;
        }
    }

    /**
     * With no plate saved (null or empty), this shows the bind prompt and tips; otherwise it shows
     * the usage label with the plate as the tip text.
     */
    private void checkBindState() {
        carNumber = SharedpreferenceUtils.getSp(getContext()).getString(ConstantUtil.LICENCE_BIND_INFO, null);
        if (TextUtils.isEmpty(carNumber)) {
            linkView.setText(R.string.car_number_bind_hint);
            linkTipView.setText(R.string.home_car_bind_tips);
        } else {
            linkView.setText(R.string.car_number_use_string);
            linkTipView.setText(carNumber);
        }

    }

    /**
     * Re-reads userId on every click, so a login made in another screen is seen before choosing
     * between the login screen and the target screen. Ids not listed fall to default and do
     * nothing.
     */
    @OnClick({R.id.iv_scan, R.id.note_menu, R.id.wallet_menu, R.id.search_park_menu, R.id.service_menu, R.id.bind_link_view})
    public void onClick(View view) {
        userId = SharedpreferenceUtils.getSp(UIUtils.getContext()).getString(ConstantUtil.USER_ID, null);
        switch (view.getId()) {
            case R.id.bind_link_view:
                gotoBind();
                break;
            case R.id.iv_scan:
                goScan();
                break;
            case R.id.note_menu:
                goLoveNote();
                break;
            case R.id.wallet_menu:
                goWallet();
                break;
            case R.id.service_menu:
                carService();
                break;
            case R.id.search_park_menu:
                search();
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the label each time the fragment returns, as the plate may have changed in another
     * screen.
     */
    @Override
    public void onResume() {
        checkBindState();
        super.onResume();
    }

    /**
     * Does not touch views here. Posting to handler makes the label update run on its looper,
     * whatever thread EventBus delivers on. A null event is ignored.
     */
    @Subscribe
    public void onBindNewCarNumber(BindCarEvent event) {
        if (event != null && handler != null) {
            handler.sendEmptyMessage(HANDLE_MSG_REFRESH_BIND);
        }
    }

    private void gotoBind() {
        if (TextUtils.isEmpty(userId)) {
            login();
        } else {
            Intent scan = new Intent(getActivity(), UILicenceManager.class);
            startActivity(scan);
        }
    }

    /**
     * Request code 289 is matched in onActivityResult.
     */
    private void goScan() {
        Intent scan = new Intent(getActivity(), ScanActivity.class);
        startActivityForResult(scan, 289);
    }

    private void goLoveNote() {
        Intent love = new Intent(getActivity(), UILoveLabelActivity.class);
        startActivity(love);
    }

    private void goWallet() {
        if (TextUtils.isEmpty(userId)) {
            login();
        } else {
            Intent wallet = new Intent(getActivity(), UIWalletActivity.class);
            startActivity(wallet);
        }
    }

    private void carService() {
        Intent car = new Intent(getActivity(), UIInspectActivity.class);
        startActivity(car);
    }

    /**
     * There are three outcomes. While a fix is pending, it shows a wait toast. If the fix finished
     * with no city, it sets the pending flag again and restarts locating. Otherwise the city and
     * coordinates go as extras to the search screen.
     */
    private void search() {
        if (isRequestLocation) {
            UIUtils.showToastSafe("正在定位，请稍后再试!");
        } else {
            if (TextUtils.isEmpty(city)) {
                UIUtils.showToastSafe("定位失败，正在重新定位...");
                isRequestLocation = true;
                mLocationClient.startLocation();
            } else {
                Intent search = new Intent(getActivity(), SearchParkByKeyActivity.class);
                search.putExtra("city", city);
                search.putExtra("lat", lat);
                search.putExtra("lng", lng);
                startActivity(search);
            }
        }
    }

    private void login() {
        Intent login = new Intent(getContext(), LoginActivity.class);
        startActivity(login);
    }

    /**
     * The TimerTask runs on the timer's own thread, so it only posts HANDLE_MSG_NEXT_PHOTO and the
     * page change happens in handler. The first tick comes after 1 s, then every 3 s, and the
     * timer thread is a daemon. A TimerTask can be scheduled only once, and Timer.schedule throws
     * IllegalStateException on reuse. Call this only while not playing, as the refresh case does
     * by checking isPlay.
     */
    public void playViewPager() {
        isPlay = true;
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(HANDLE_MSG_NEXT_PHOTO);
                }
            };
        }
        if (timer == null) {
            timer = new Timer(true);
        }
        timer.schedule(task, 1000, 3000);
    }

    /**
     * Cancels and drops both task and timer, so the next playViewPager builds fresh ones; a
     * cancelled Timer or TimerTask cannot be scheduled again.
     */
    private void stopPlay() {
        isPlay = false;
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register calls in onCreate and onCreateView.
        EventBus.getDefault().unregister(this);
        // Stops and releases the client; if city is still empty, a later startLocation builds a
        // new one through initLocation.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // Stops the ticks so they no longer post page changes for a view that is gone.
        stopPlay();
        super.onDestroyView();
    }

    /**
     * Posts to the carousel URL with one empty parameter pair. On success the list is handed to
     * handler rather than applied in the callback, and a non-success state shows the server's
     * message. With no network, only a toast is shown and nothing is requested.
     */
    private void getAllCarousel() {
        if (CurrentNetWorkState.isNetworkConnected(getActivity())) {
            String url = ConstantUtil.HOME_CAROUSEL_FIGURE_URL;
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("", "")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.d(UIUtils.getContext().getPackageName(), e.toString());
                            UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(UIUtils.getContext().getPackageName(), response);
                            CarouselFigureModel model = (CarouselFigureModel) GsonUtils.jsonToBean(response, CarouselFigureModel.class);
                            if (model.getState() != null && model.getState().equals("success")) {
                                //刷新广告列表
                                Message msg = handler.obtainMessage();
                                msg.what = HANDLE_MSG_REFRESH_B;
                                msg.obj = model.getCarouselList();
                                handler.sendMessage(msg);
                            } else {
                                UIUtils.showToastSafe(model.getMessage());
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getActivity().getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the fragment, where its views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Refills the shared list, resets the indicator to the first dot and sets
                // maxPosition; with 3 banners, maxPosition is 2. Auto-play starts only for more
                // than one banner, and only if not already playing.
                case HANDLE_MSG_REFRESH_B:
                    List<CarouselFigureModel.Carousel> banners = (List<CarouselFigureModel.Carousel>) msg.obj;
                    HomeFragment.this.banners.clear();
                    HomeFragment.this.banners.addAll(banners);
                    bannerAdapter.refresh(true);
                    introduction.setSize(bannerAdapter.getCount());
                    introduction.select(0);
                    int pages = HomeFragment.this.banners.size();
                    maxPosition = pages - 1;
                    if (HomeFragment.this.banners.size() > 1 && !isPlay) {
                        playViewPager();
                    }
                    break;
                // Ping-pong stepping that holds each end for one extra tick while the direction
                // flips. With maxPosition 2, starting at 0, the pages go 0, 1, 2, 2, 1, 0, 0, 1
                // and so on.
                case HANDLE_MSG_NEXT_PHOTO:
                    if (isReverse) {
                        if (currentPosition == 0) {
                            isReverse = false;
                        } else {
                            currentPosition--;
                        }
                    } else {
                        if (currentPosition == maxPosition) {
                            isReverse = true;
                        } else {
                            currentPosition++;
                        }
                    }
                    bannerPage.setCurrentItem(currentPosition, true);
                    break;
                // Starts locating only while no city is known.
                case HANDLE_MSG_LOCATION:
                    if (TextUtils.isEmpty(city)) {
                        initLocation();
                    }
                    break;
                // Re-reads the stored plate after a bind event.
                case HANDLE_MSG_REFRESH_BIND:
                    checkBindState();
                default:
                    break;
            }
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            introduction.select(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Handles only a successful scan started by goScan. A non-empty scan_result_key string is
     * forwarded to the coupon result screen, which enters from the right; anything else is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && 289 == requestCode) {
            if (data != null) {
                String result = data.getStringExtra("scan_result_key");
                if (!TextUtils.isEmpty(result)) {
                    Intent showResult = new Intent(getContext(), ScanCouponResultActivity.class);
                    showResult.putExtra("scan_result_key", result);
                    startActivity(showResult);
                    if (getActivity() != null)
                        getActivity().overridePendingTransition(
                                R.anim.in_from_right,
                                0);
                }
            }
        }
    }


    /**
     * Multiplies by display density and adds 0.5 before truncation to round to the nearest pixel;
     * 11 dp at density 1.5 gives 16.5 + 0.5 = 17.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns screen height in pixels
     *
     * @param context Context
     * @return height in pixels
     */
    public static final float getHeightInPx(Context context) {

        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Returns screen width in pixels
     *
     * @param context Context
     * @return width in pixels
     */
    public static final float getWidthInPx(Context context) {

        // widthPixels is an int widened to float; initView casts it back to int.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

}
