/*
 * Shows a member's inspection orders in five tabs, with an optional plate-number search,
 * pull-to-refresh, paging and per-order actions that open other screens. Each tab keeps its own
 * cached list, and the list on screen (records) is rebuilt from the selected tab's cache whenever
 * the tab changes or a presenter callback arrives. The presenter's list callbacks carry the tab
 * index they were issued for, and results for a tab that is no longer selected are not shown. The
 * isQuery flag keeps a refresh, load-more or search from starting while another is in flight.
 * Results from child screens and pay-success events update matching rows in place rather than
 * reloading.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Slide;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.core.app.MyApplication;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.entity.AppraiseInfo;
import com.elvetor.boxunparking.model.entity.CheckItem;
import com.elvetor.boxunparking.model.entity.event.OnPaySuccessEvent;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;
import com.elvetor.boxunparking.presenter.MemberOrderManagerPresenter;
import com.elvetor.boxunparking.presenter.TakeBackPresenter;
import com.elvetor.boxunparking.presenter.view.MemberOrderManagerView;
import com.elvetor.boxunparking.presenter.view.TakeBackView;
import com.elvetor.boxunparking.uiview.adapter.BasePagerAdapter;
import com.elvetor.boxunparking.uiview.adapter.OrderManagerAdapter;
import com.elvetor.boxunparking.uiview.adapter.TabBarAdapter;
import com.elvetor.boxunparking.uiview.dialog.LoadingDlg;
import com.elvetor.boxunparking.uiview.dialog.TakeBackDlg;
import com.elvetor.boxunparking.view.custom.LicenceKeyboard;
import com.elvetor.boxunparking.view.refreshview.OnRefreshLoadmoreListener;
import com.elvetor.boxunparking.view.refreshview.RefreshLayout;
import com.elvetor.boxunparking.view.refreshview.SmartRefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own listener for clicks, plate text changes, pager changes, refresh/load-more,
 * adapter row actions, the take-back dialog, and both presenters' callbacks, so every flow meets
 * in this one instance.
 */
public class UIMemberOrderManager extends BaseActivity implements View.OnClickListener, TextWatcher, ViewPager.OnPageChangeListener, MemberOrderManagerView, OnRefreshLoadmoreListener, OrderManagerAdapter.OnCheckOrderItemClickListener, TakeBackView, TakeBackDlg.OnTakeBackListener {
    /**
     * Intent extra key used both for the order handed in when this screen starts and for the order
     * passed to UIOrderCreatePay; the create-pay result is read back under the same literal value.
     */
    public final static String ORDER = "pre_pay_order";
    /**
     * The four request codes pick the branch taken in onActivityResult, so each must stay
     * distinct.
     */
    public final static int SHOW_DETAIL_REQUEST_CODE = 1;
    public final static int ORDER_REQUEST_CREATE_PAY_CODE = 2;
    public final static int ORDER_TAKE_OVER_REQUEST_CODE = 3;
    public final static int ORDER_TAKE_BACK_REQUEST_CODE = 4;

    /**
     * Tab titles; a title's index is the pager position, the currentPage value and the case number
     * used to choose among the five cached lists below.
     */
    private final static String[] TITLES = {"全部", "未付款", "待接车", "检车中", "已完成"};
    /**
     * Plate character cells in on-screen order; onClick passes indexes 0 to 6 into this array, and
     * onLicenceChanged joins it in this order to form searchKey.
     */
    private TextView[] inputs;
    private TextView pInput, cInput, firstInput, secondInput, thirdInput, fourthInput, fifthInput;
    private View licenceBox;
    private TextView titleView;
    private ImageView searchIcon;
    private MagicIndicator tabLayout;
    private TabBarAdapter tabBarAdapter;
    private ViewPager pager;
    private KeyboardView keyboardView;
    private LicenceKeyboard keyboard;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView listView;
    private OrderManagerAdapter adapter;
    //列表数据
    private List<CheckOrder> all = new ArrayList<>();
    private List<CheckOrder> waitPayList = new ArrayList<>();
    private List<CheckOrder> waitPickList = new ArrayList<>();
    private List<CheckOrder> checkList = new ArrayList<>();
    private List<CheckOrder> finishList = new ArrayList<>();
    /**
     * Backing list handed to the adapter at construction, so it is only ever cleared and refilled
     * in place; assigning a new list would leave the adapter showing the old one.
     */
    private List<CheckOrder> records = new ArrayList<>();
    //empty layout
    private View emptyView;
    private View emptyIcon;
    private TextView emptyMsgVew;
    private View emptyBox;
    private AVLoadingIndicatorView loadingView;
    //查询
    private MemberOrderManagerPresenter presenter;
    /**
     * True while a list query is in flight; refresh, load-more and search return early while it is
     * set, and every list callback clears it.
     */
    private boolean isQuery = false;
    /**
     * Selected tab index, sent with each query so the callback's page can be compared with it to
     * drop results meant for another tab.
     */
    private int currentPage = 0;
    /**
     * Concatenation of the seven plate cells, or null before any cell changes; passed as the
     * filter for refresh and load-more.
     */
    private String searchKey = null;
    private String defaultEmptyMsg;
    //提交付款
    private CheckOrder preOrder;
    private CheckOrder currentPayOrder;
    //确认提车
    private TakeBackDlg takeBackDlg;
    /**
     * Order the take-back dialog acts on; set before the dialog is shown and read again in
     * onTakeBack and onTakeBackSuccess.
     */
    private CheckOrder takeBackOrder;
    private TakeBackPresenter takeBackPresenter;
    private LoadingDlg loadingDlg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else so pay-success events reach setOnPaySuccessEvent;
        // onDestroy unregisters to match.
        EventBus.getDefault().register(this);

        preOrder = (CheckOrder) getIntent().getSerializableExtra(ORDER);

        // Transitions set on the window are only available from Lollipop on, so older devices open
        // without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.RIGHT);
            slide.setDuration(200);
            getWindow().setEnterTransition(slide);

            Slide slide1 = new Slide();
            slide1.setMode(Slide.MODE_OUT);
            slide1.setSlideEdge(Gravity.LEFT);
            slide1.setDuration(200);
            getWindow().setReturnTransition(slide1);
        }
        setContentView(R.layout.ui_member_order_manager);

        // Forces the incoming order's status to 1 before opening its detail; this happens before
        // initUI, so the first query is started after the detail screen has been launched.
        if (preOrder != null) {
            preOrder.setStatus(1);
            onOrderDetail(preOrder);
        }
        initUI();
    }

    private void initUI() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.root_view).setOnClickListener(this);
        titleView = findViewById(R.id.title_view);
        searchIcon = findViewById(R.id.top_right_menu_view);
        searchIcon.setOnClickListener(this);

        licenceBox = findViewById(R.id.licence_box);
        pInput = findViewById(R.id.province_view);
        pInput.addTextChangedListener(this);
        pInput.setOnClickListener(this);
        cInput = findViewById(R.id.code_view);
        cInput.addTextChangedListener(this);
        cInput.setOnClickListener(this);
        // The code cell starts selected, apparently as the default focused cell for the licence
        // keyboard.
        cInput.setSelected(true);
        firstInput = findViewById(R.id.first_view);
        firstInput.addTextChangedListener(this);
        firstInput.setOnClickListener(this);
        secondInput = findViewById(R.id.second_view);
        secondInput.addTextChangedListener(this);
        secondInput.setOnClickListener(this);
        thirdInput = findViewById(R.id.third_view);
        thirdInput.addTextChangedListener(this);
        thirdInput.setOnClickListener(this);
        fourthInput = findViewById(R.id.fourth_view);
        fourthInput.addTextChangedListener(this);
        fourthInput.setOnClickListener(this);
        fifthInput = findViewById(R.id.fifth_view);
        fifthInput.addTextChangedListener(this);
        fifthInput.setOnClickListener(this);
        // Order here must match the indexes used in onClick (province 0, code 1, then first to
        // fifth as 2 to 6).
        inputs = new TextView[]{pInput, cInput, firstInput, secondInput, thirdInput, fourthInput, fifthInput};

        tabLayout = findViewById(R.id.tab_bar);
        pager = findViewById(R.id.view_pager);
        pager.addOnPageChangeListener(this);
        // The pager only supplies page count and swipe position; all pages share the single list
        // below, which is refilled in onPageSelected.
        pager.setAdapter(new BasePagerAdapter(TITLES.length));
        tabBarAdapter = new TabBarAdapter(this, TITLES, pager);
        initTabBar();

        keyboardView = findViewById(R.id.keyboard_view);
        // The keyboard writes into the input cells, and each change comes back through
        // afterTextChanged to rebuild searchKey.
        keyboard = new LicenceKeyboard(this, keyboardView, inputs);
        initListView();
    }

    private void initTabBar() {
        tabLayout.setBackgroundColor(Color.WHITE);
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(tabBarAdapter);
        // Adjust mode spreads the five tabs over the bar width instead of scrolling.
        navigator.setAdjustMode(true);
        tabLayout.setNavigator(navigator);
        // Binding lets the indicator follow pager swipes, while the tab adapter receives the pager
        // so tapping a tab can switch pages.
        ViewPagerHelper.bind(tabLayout, pager);
    }

    private void initListView() {
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadmoreListener(this);

        // The empty view holds both the empty/retry box and the loading spinner; the adapter shows
        // it when records is empty.
        emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = getString(R.string.default_empty_msg);
        emptyMsgVew = emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        // -1 is MATCH_PARENT for both width and height, so the empty view fills the list area.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(-1, -1);
        emptyView.setLayoutParams(params);
        loadingView = emptyView.findViewById(R.id.check_loading_view);
        loadingView.setIndicator("BallBeatIndicator");
        loadingView.setIndicatorColor(getResources().getColor(R.color.black));
        // Spinner starts visible because the first query is issued a few lines below.
        loadingView.smoothToShow();

        listView = findViewById(R.id.list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        adapter = new OrderManagerAdapter(this, records);
        adapter.setListener(this);
        adapter.setEmptyView(emptyView);
        listView.setAdapter(adapter);

        presenter = new MemberOrderManagerPresenter(this, this);
        // Initial load: tab 0, no plate filter, page 1; isQuery is raised right after so a pull
        // gesture cannot start a second query before the reply.
        presenter.queryList(currentPage, null, 1);
        isQuery = true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_bar_back) {
            onBackPressed();
        } else if (v.getId() == R.id.top_right_menu_view) {
            toggleSearch();
        } else if (v.getId() == R.id.province_view) {
            showLicenceKeyBoard(0);
        } else if (v.getId() == R.id.code_view) {
            showLicenceKeyBoard(1);
        } else if (v.getId() == R.id.first_view) {
            showLicenceKeyBoard(2);
        } else if (v.getId() == R.id.second_view) {
            showLicenceKeyBoard(3);
        } else if (v.getId() == R.id.third_view) {
            showLicenceKeyBoard(4);
        } else if (v.getId() == R.id.fourth_view) {
            showLicenceKeyBoard(5);
        } else if (v.getId() == R.id.fifth_view) {
            showLicenceKeyBoard(6);
        } else if (v.getId() == R.id.root_view) {
            hideLicenceKeyboard();
        } else if (v.getId() == R.id.check_empty_icon) {//重新加载
            retryLoad();
        }
    }

    /**
     * Passes the cell index to the keyboard, which moves input to that cell; null before initUI
     * creates the keyboard.
     */
    private void showLicenceKeyBoard(int index) {
        if (keyboard != null)
            keyboard.toggleIndex(index);
    }

    /**
     * First tap swaps the title for the plate box; later taps search when searchKey has text, or
     * close the box again when it is empty.
     */
    private void toggleSearch() {
        if (searchIcon.isSelected()) {
            if (licenceBox.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(searchKey)) {
                    searchIcon.setSelected(false);
                    licenceBox.setVisibility(View.INVISIBLE);
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    doSearch();
                }
            }
        } else {
            searchIcon.setSelected(true);
            if (licenceBox.getVisibility() != View.VISIBLE) {
                licenceBox.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.INVISIBLE);
                // Repeats the selection set two lines up and has no further effect.
                searchIcon.setSelected(true);
            }
        }
    }

    /**
     * Rebuilds searchKey from all seven cells on any change, so an empty cell simply contributes
     * nothing; for example cells "A","B","1","2","" give "AB12".
     */
    private void onLicenceChanged() {
        if (inputs != null) {
            StringBuffer buffer = new StringBuffer();

            for (TextView textView : inputs) {
                buffer.append(textView.getText());
            }
            searchKey = buffer.toString();
        }
    }

    //刷新
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A query is already running, so the pull indicator is closed immediately and no second
        // request starts.
        if (isQuery) {
            refreshLayout.finishRefresh();
            return;
        }
        isQuery = true;
        // Refresh always restarts at page 1 of the current tab with the current plate filter.
        presenter.queryList(currentPage, searchKey, 1);
    }

    //加载更多
    @Override
    public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
        if (isQuery) {
            refreshLayout.finishLoadmore();
            return;
        }

        isQuery = true;
        // Page number is inferred from a page size of 10: with 23 records shown it asks for page
        // 3; with 7 records it gives 1, so the first page is reloaded instead.
        int pageNum = records.size() / 10 + 1;
        LogUtils.d(currentPage + "记录条数：" + records.size());
        LogUtils.e(currentPage + "已加载页数：" + records.size() / 10);

        if (pageNum > 1) {
            LogUtils.d(currentPage + "加载更多");
            presenter.loadMoreList(currentPage, searchKey, pageNum);
        } else {
            LogUtils.d(currentPage + "刷新第一页");
            presenter.queryList(currentPage, searchKey, 1);
        }
    }

    @Override
    public void onRefreshListSuccess(int page, List<CheckOrder> records) {
        // Cleared and both indicators closed before the page check, so a reply for a tab that is
        // no longer selected still ends the in-flight state without touching the list.
        isQuery = false;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if (currentPage == page) {
            // Cleared here because onRefreshSuccess appends; without it the refreshed page would
            // be added after the old rows.
            this.records.clear();
            switch (page) {
                case 0:
                    all.clear();
                    all.addAll(records);
                    onRefreshSuccess(all);
                    break;
                case 1:
                    waitPayList.clear();
                    waitPayList.addAll(records);
                    onRefreshSuccess(waitPayList);
                    break;
                case 2:
                    waitPickList.clear();
                    waitPickList.addAll(records);
                    onRefreshSuccess(waitPickList);
                    break;
                case 3:
                    checkList.clear();
                    checkList.addAll(records);
                    onRefreshSuccess(checkList);
                    break;
                case 4:
                    finishList.clear();
                    finishList.addAll(records);
                    onRefreshSuccess(finishList);
                    break;
            }
        }
    }

    @Override
    public void onRefreshListFailed(int statusCode, int page, String msg) {
        isQuery = false;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if (currentPage == page) {
            if (this.records.size() == 0)
                hideLoading(true, true, msg);
            else
                hideLoading(false, false, null);
        }
    }

    /**
     * Appends the tab's cache to the cleared records and shows the empty message when the tab has
     * no orders.
     */
    private void onRefreshSuccess(List<CheckOrder> list) {
        records.addAll(list);
        if (records.size() == 0) {
            hideLoading(true, true, getString(R.string.list_empty_title));
        } else {
            hideLoading(false, false, null);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreListSuccess(int page, List<CheckOrder> models) {
        isQuery = false;
        refreshLayout.finishLoadmore();
        if (currentPage == page) {
            records.clear();
            onLoadMore(page, models);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMoreListFailed(int statusCode, String msg) {
        isQuery = false;
        refreshLayout.finishLoadmore();
    }

    /**
     * 根据车牌搜索
     */
    private void doSearch() {
        // Ignored while another query runs; the list is emptied first so the spinner shows instead
        // of stale rows during the search.
        if (isQuery)
            return;
        isQuery = true;
        records.clear();
        adapter.notifyDataSetChanged();
        presenter.queryList(currentPage, searchKey, 1);
        showLoading();
    }

    /**
     * Reloads page 1 of the current tab without the plate filter and does not set isQuery, so a
     * refresh can still start while it runs.
     */
    private void retryLoad() {
        presenter.queryList(currentPage, null, 1);
        showLoading();
    }

    /**
     * 订单详情
     *
     * @param order
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onOrderDetail(final CheckOrder order) {
        // The detail screen returns the order under operate_order, read in the
        // SHOW_DETAIL_REQUEST_CODE branch of onActivityResult.
        Intent intent = new Intent(this, UIMemberOrderDetail.class);
        intent.putExtra("operate_order", order);
        intent.putExtra("order_id", order.getId());
        // No shared-element animation when this screen was opened with a preset order, since the
        // detail is launched from onCreate before the layout views exist.
        if ((preOrder != null) || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            startActivityForResult(intent, SHOW_DETAIL_REQUEST_CODE);
        } else {
            startActivityForResult(intent, SHOW_DETAIL_REQUEST_CODE, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        }
    }

    /**
     * 订单支付
     *
     * @param order
     */
    @Override
    public void onOrderPay(final CheckOrder order) {
        // Stored in a field because createOrderPay reads the order from here rather than from a
        // parameter.
        this.currentPayOrder = order;
        createOrderPay();
    }

    /**
     * 修改订单
     *
     * @param order
     */
    @Override
    public void onEditOrder(final CheckOrder order) {
        LogUtils.e("-------->orderID:" + order.toString());
        // Amount and status are passed as strings.
        UIInspectActivity.startThis(this, order.getId(), String.valueOf(order.getAmount()), order.getStatus() + "", order.getOrderNo());
    }

    /**
     * 创建支付
     */
    @SuppressLint("RestrictedApi")
    private void createOrderPay() {
        Intent intent = new Intent(this, UIOrderCreatePay.class);
        intent.putExtra(ORDER, currentPayOrder);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            startActivityForResult(intent, ORDER_REQUEST_CREATE_PAY_CODE);
        } else {
            startActivityForResult(intent, ORDER_REQUEST_CREATE_PAY_CODE, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        }
    }

    /**
     * 查看进度
     */
    @Override
    public void onOrderProgress(final CheckOrder order) {
        Intent intent = new Intent(this, UIOrderProgress.class);
        intent.putExtra("order_info", order);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent);
        } else {
            startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        }
    }

    /**
     * 操作订单
     *
     * @param order
     */
    @Override
    public void onOrderOperate(final CheckOrder order) {
        // Agent-model orders act only at status 9 through the in-page dialog; other orders open
        // the take-over screen at status 5 or the take-back screen at status 8 or 9, and the two
        // checks cannot both match.
        int status = order.getStatus();
        if (order.getAgentModel() == 1) {//代客
            if (status == 9) {//待送车
                takeBackOrder = order;
                showTakeBackDlg();
            }
        } else {//自主
            if (status == 5) {//接车
                takeOverCar(order);
            }

            if (status == 8 || status == 9) {//送车
                takeBackCar(order);
            }
        }
    }

    /**
     * 接车
     *
     * @param order
     */
    @SuppressLint("RestrictedApi")
    private void takeOverCar(CheckOrder order) {
        Intent intent = new Intent(this, UITakeOver.class);
        LogUtils.d("takeOverCar订单状态：" + order.getStatus());
        intent.putExtra("order", order);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            startActivityForResult(intent, ORDER_TAKE_OVER_REQUEST_CODE);
        } else {
            startActivityForResult(intent, ORDER_TAKE_OVER_REQUEST_CODE, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        }
    }

    /**
     * 送车
     *
     * @param order
     */
    @SuppressLint("RestrictedApi")
    private void takeBackCar(CheckOrder order) {
        Intent intent = new Intent(this, UITakeBack.class);
        intent.putExtra("order", order);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            startActivityForResult(intent, ORDER_TAKE_BACK_REQUEST_CODE);
        } else {
            startActivityForResult(intent, ORDER_TAKE_BACK_REQUEST_CODE, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        }
    }

    private void showTakeBackDlg() {
        // Does nothing without a target order; the dialog is built once, stretched to screen
        // width, and reused for later orders.
        if (takeBackOrder != null) {
            if (takeBackDlg == null) {
                takeBackDlg = new TakeBackDlg(this);
                takeBackDlg.getWindow().getAttributes().width = (int) MyApplication.screenWidth;
                takeBackDlg.setListener(this);
            }
            takeBackDlg.show();
        }
    }

    /**
     * 确认送车
     */
    @Override
    public void onTakeBack() {
        // Created lazily on the first confirmation and reused afterwards.
        if (takeBackPresenter == null) {
            takeBackPresenter = new TakeBackPresenter(this, this);
        }

        // Always requests the BACKED_ALL state for the order chosen before the dialog opened; the
        // loading dialog stays up until a success or failure callback hides it.
        takeBackPresenter.takeBackCar(takeBackOrder.getId(), CheckOrder.MemberState.BACKED_ALL.code);
        showLoadingDlg();
    }

    private void showLoadingDlg() {
        // Built once and reused; width follows the screen width held by the application class.
        if (loadingDlg == null) {
            loadingDlg = new LoadingDlg(this);
            loadingDlg.getWindow().getAttributes().width = (int) MyApplication.screenWidth;
        }

        loadingDlg.show();
    }

    private void hideLoadingDlg() {
        // Safe to call when the dialog was never created or is already closed.
        if (loadingDlg != null && loadingDlg.isShowing()) {
            loadingDlg.dismiss();
        }
    }

    @Override
    public void onTakeBackSuccess(int status) {
        // The status from the reply is written onto the order object first, so both the completion
        // screen and the adapter refresh see it.
        takeBackOrder.setStatus(status);
        hideLoadingDlg();

        // The completion screen opens only when the server reports the BACKED_ALL state; any other
        // returned status just updates the row.
        if (status == CheckOrder.MemberState.BACKED_ALL.code) {
            Intent intent = new Intent(this, UIOrderCompleteTip.class);
            intent.putExtra("show_order", takeBackOrder);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                startActivity(intent);
            } else {
                startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
            }
        }
        adapter.refreshByOrder(takeBackOrder);
    }

    @Override
    public void onTakeBackFailed(int status, String msg) {
        hideLoadingDlg();
        // The server message is not shown; the user sees a fixed failure text.
        Toast.makeText(this, "确认收车失败", Toast.LENGTH_LONG).show();
    }

    private void onDelOrder(String orderNum) {
        // Removal on screen happens only in onDelOrderSuccess, once the server confirms.
        presenter.delOrder(orderNum);
        showLoadingDlg();
    }

    @Override
    public void onDelOrderSuccess(String orderNum) {
        // Removes only the first order in the all-tab cache whose id matches; the other tab caches
        // are left as they are.
        Iterator<CheckOrder> iterator = all.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().getId(), orderNum)) {
                iterator.remove();
                break;
            }
        }

        // Only the all tab shows that cache, so other tabs need no redraw.
        if (currentPage == 0)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onDelOrderFailed(int statusCode, String msg) {

    }

    @Override
    public void onLoadFormSuccess(CheckItem item, List<String> models, String errorRate) {

    }

    @Override
    public void onLoadFormFailed(int statusCode, String msg) {

    }

    private void showLoading() {
        // Hides the empty/retry box and brings the spinner back, used when a query starts while
        // the empty view is on screen.
        if (emptyBox.getVisibility() == View.VISIBLE)
            emptyBox.setVisibility(View.INVISIBLE);
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
        loadingView.smoothToShow();
    }

    /**
     * show controls the empty box, canRetry binds or removes the retry tap on the icon, and
     * message replaces the text only when non-empty so the previous text otherwise stays; the
     * spinner is always hidden.
     */
    private void hideLoading(boolean show, boolean canRetry, String message) {
        if (show) {
            if (emptyBox.getVisibility() != View.VISIBLE) {
                emptyBox.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyBox.getVisibility() == View.VISIBLE)
                emptyBox.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(message))
            emptyMsgVew.setText(message);

        if (canRetry)
            emptyIcon.setOnClickListener(this);
        else
            emptyIcon.setOnClickListener(null);

        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        loadingView.hide();
    }

    /**
     * Picks the cache list of the given tab, then appends the new page to it and copies the whole
     * cache into records, which the caller has already cleared.
     */
    private void onLoadMore(int page, List<CheckOrder> models) {
        // Stays null for a page outside 0 to 4; the catch block below then leaves records empty.
        List<CheckOrder> list = null;
        switch (page) {
            case 0:
                list = all;
                break;
            case 1:
                list = waitPayList;
                break;
            case 2:
                list = waitPickList;
                break;
            case 3:
                list = checkList;
                break;
            case 4:
                list = finishList;
                break;
        }

        List<CheckOrder> result = new ArrayList<>();

        try {
            int size = list.size();

            if (size < 10)
                result.addAll(list);
            else if (size % 10 == 0) {
                result.addAll(list.subList(size - 10, size));
            } else {
                result.addAll(list.subList((size / 10) * 10, size));
            }

            // drop one already loaded duplicate from the new page per existing order
            for (CheckOrder existing : list) {
                for (CheckOrder loaded : models) {
                    // Removing from models inside its own for-each is followed by break, so that
                    // iteration never continues after the change; each existing order removes at
                    // most one matching new entry.
                    if (TextUtils.equals(existing.getId(), loaded.getId())) {
                        models.remove(loaded);
                        break;
                    }
                }
            }

            // The cache grows by the de-duplicated page, and records shows the whole cache so
            // earlier pages remain on screen.
            list.addAll(models);
            records.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SHOW_DETAIL_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                CheckOrder order = (CheckOrder) data.getSerializableExtra("operate_order");
                int status = order.getStatus();

                // A non-empty appraise_id marks the matching row as appraised by giving it a new
                // empty AppraiseInfo.
                String appraiseId = data.getStringExtra("appraise_id");
                if (!TextUtils.isEmpty(appraiseId)) {
                    for (CheckOrder appraise : records) {
                        if (TextUtils.equals(appraise.getId(), appraiseId)) {
                            appraise.setAppraise(new AppraiseInfo());
                            break;
                        }
                    }
                }

                // Only the status is copied onto the matching row; other fields returned by the
                // detail screen are not applied.
                if (order != null) {
                    LogUtils.d("刷新列表");
                    for (CheckOrder targetOrder : records) {
                        if (TextUtils.equals(targetOrder.getId(), order.getId())) {
                            targetOrder.setStatus(order.getStatus());
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == ORDER_TAKE_OVER_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                if (adapter != null) {
                    // The take-over screen returns the updated order under the key order; the
                    // adapter finds and redraws its row.
                    CheckOrder order = (CheckOrder) data.getSerializableExtra("order");
                    if (order != null) {
                        adapter.refreshByOrder(order);
                    }
                }
            }
        } else if (requestCode == ORDER_REQUEST_CREATE_PAY_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                // The literal equals ORDER, the key the pay screen was started with.
                CheckOrder order = (CheckOrder) data.getSerializableExtra("pre_pay_order");
                if (order != null) {
                    adapter.refreshByOrder(order);
                    Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == ORDER_TAKE_BACK_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null && adapter != null) {
                CheckOrder order = (CheckOrder) data.getSerializableExtra("order");
                if (order != null) {
                    adapter.refreshByOrder(order);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any change in any of the seven cells rebuilds searchKey; no search starts until the
        // search icon is tapped.
        onLicenceChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Clears isQuery because a reply for the previous tab will fail its page check, so waiting
        // on it would block this tab's refresh.
        this.currentPage = position;
        isQuery = false;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        boolean reload = false;
        // records is refilled from the new tab's cache; an empty cache triggers a fresh unfiltered
        // load after the list is redrawn empty.
        records.clear();
        switch (this.currentPage) {
            case 0:
                if (all.size() == 0) {
                    reload = true;
                } else {
                    records.addAll(all);
                }
                break;
            case 1:
                if (waitPayList.size() == 0) {
                    reload = true;
                } else {
                    records.addAll(waitPayList);
                }
                break;
            case 2:
                if (waitPickList.size() == 0) {
                    reload = true;
                } else {
                    records.addAll(waitPickList);
                }
                break;
            case 3:
                if (checkList.size() == 0) {
                    reload = true;
                } else {
                    records.addAll(checkList);
                }
                break;
            case 4:
                if (finishList.size() == 0) {
                    reload = true;
                } else {
                    records.addAll(finishList);
                }
                break;
        }
        adapter.notifyDataSetChanged();
        if (reload)
            retryLoad();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any swipe state change, including the start of a drag, closes the plate keyboard so it
        // does not cover the list.
        hideLicenceKeyboard();
    }

    public void hideLicenceKeyboard() {
        if (keyboard != null)
            keyboard.hideKeyboard();
    }

    @Override
    public void finish() {
        // Dismisses the loading dialog before the window goes away, so it is not left attached to
        // a finishing activity.
        hideLoadingDlg();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setOnPaySuccessEvent(OnPaySuccessEvent event) {
        CheckOrder checkOrder = event.getCheckOrder();

        if (checkOrder != null) {
            LogUtils.d("刷新列表");
            for (CheckOrder order : records) {
                if (TextUtils.equals(order.getId(), checkOrder.getId())) {
                    order.setStatus(checkOrder.getStatus());
                    break;
                }
            }
        }

        // Redraws even when the event carries no order.
        adapter.notifyDataSetChanged();
    }
}
