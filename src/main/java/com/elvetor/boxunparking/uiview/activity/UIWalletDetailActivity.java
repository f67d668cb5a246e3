/*
 * Lists wallet income and expense records under three tabs, paging through them with
 * pull-to-refresh and load-more. Changing tabs sets the type filter and restarts from page 1; both
 * refresh and load-more ask WalletDetailsPresenter for page curPageNum of that type, and the
 * answer comes back through the WalletDetailsView callbacks. While a request is out, isQuery is
 * set, so a second pull is closed at once instead of sending another request; every callback
 * clears the flag. Rows are kept in mList, which the adapter is built from and told to redraw
 * after each change.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.model.entity.Details;
import com.elvetor.boxunparking.presenter.WalletDetailsPresenter;
import com.elvetor.boxunparking.presenter.view.WalletDetailsView;
import com.elvetor.boxunparking.uiview.adapter.BasePagerAdapter;
import com.elvetor.boxunparking.uiview.adapter.TabBarAdapter;
import com.elvetor.boxunparking.uiview.adapter.WalletDetailAdapter;
import com.elvetor.boxunparking.utils.Util;
import com.elvetor.boxunparking.view.refreshview.OnRefreshLoadmoreListener;
import com.elvetor.boxunparking.view.refreshview.RefreshLayout;
import com.elvetor.boxunparking.view.refreshview.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

//收支明细
public class UIWalletDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener, OnRefreshLoadmoreListener, WalletDetailsView {
    /**
     * Tab order must match the positions handled in onPageSelected: position 0 sends an empty
     * type, 1 sends "1", and 2 sends "2".
     */
    public static final String[] TITLES = {"全部", "收入", "支出"};
    private TextView                tv_title;
    private WalletDetailsPresenter presenter;
    private List<Details> mList   = new ArrayList<>();
    MagicIndicator      tabLayout;
    ViewPager           pager;
    private int currentPage;
    private TabBarAdapter         tabBarAdapter;
    LinearLayout       ll_wallet_detail_empty;
    RecyclerView       rcl_detail;
    SmartRefreshLayout refresh_layout;
    private WalletDetailAdapter mWalletDetailAdapter;
    /**
     * True while a page request is in flight; it blocks further refreshes and load-mores until a
     * callback clears it.
     */
    private boolean isQuery = false;
    /**
     * Set when the tab changes while a request is in flight; that request's answer is dropped and
     * the new tab is loaded from page 1 instead.
     */
    private boolean reloadPending = false;
    /**
     * Next page to request; it starts at 1 and goes up by one after each non-empty page.
     */
    private int curPageNum = 1;
    /**
     * Type filter for the current tab; it is empty for the first tab.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide enter = new Slide();
            enter.setSlideEdge(Gravity.RIGHT);
            enter.setDuration(200);
            getWindow().setEnterTransition(enter);
            Slide exit = new Slide();
            exit.setMode(Slide.MODE_OUT);
            exit.setSlideEdge(Gravity.LEFT);
            exit.setDuration(200);
            getWindow().setReturnTransition(exit);
        }
        setContentView(R.layout.activity_ui_wallet_detail);
        initUI();
    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.wallet_title_operation));
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        rcl_detail = (RecyclerView) findViewById(R.id.rcl_detail);
        tabLayout = (MagicIndicator) findViewById(R.id.tab_bar);
        ll_wallet_detail_empty = (LinearLayout) findViewById(R.id.ll_wallet_detail_empty);
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);

        pager = (ViewPager) findViewById(R.id.view_pager);
        rcl_detail.setLayoutManager(new LinearLayoutManager(this));

        pager.addOnPageChangeListener(this);
        // The pager gets one page per title, but the records themselves go into rcl_detail rather
        // than into pager pages.
        pager.setAdapter(new BasePagerAdapter(TITLES.length));

        tabBarAdapter = new TabBarAdapter(this, TITLES, pager);
        initTabBar();

        refresh_layout.setOnRefreshLoadmoreListener(this);
        // The adapter and presenter must exist before the first onRefresh, which clears the list,
        // redraws it and then sends the request.
        mWalletDetailAdapter = new WalletDetailAdapter(this, mList);
        rcl_detail.setAdapter(mWalletDetailAdapter);
        presenter = new WalletDetailsPresenter(this, this);
        // The first tab's load is started here directly, since type is still empty at this point.
        onRefresh(refresh_layout);
    }

    //初始化标签栏并绑定ViewPager
    private void initTabBar() {
        tabLayout.setBackgroundColor(Color.WHITE);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(tabBarAdapter);
        commonNavigator.setAdjustMode(true);
        tabLayout.setNavigator(commonNavigator);

        // ViewPagerHelper links the indicator to the pager's scrolling and page selection.
        ViewPagerHelper.bind(tabLayout, pager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_app_return: {
                finish();
            }
            break;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // While a request is out, the load-more spinner is closed at once and nothing is sent;
        // curPageNum already points at the next page.
        if (isQuery) {
            refreshLayout.finishLoadmore();
            return;
        }
        presenter.loadWalletDetails(curPageNum, type);
        isQuery = true;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (isQuery) {
            refreshLayout.finishRefresh();
            return;
        }
        // A refresh restarts from page 1 and empties the list first, redrawing it so old rows
        // don't stay on screen while the request runs.
        curPageNum = 1;
        mList.clear();
        mWalletDetailAdapter.notifyDataSetChanged();
        presenter.loadWalletDetails(curPageNum, type);
        isQuery = true;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Switching tabs closes both spinners; if a request for the old tab is still out, its
        // answer is dropped and the new tab's refresh is sent once it arrives.
        this.currentPage = position;
        reloadPending = isQuery;
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadmore();
        mList.clear();
        mWalletDetailAdapter.notifyDataSetChanged();
        curPageNum = 1;
        // Example: selecting position 1 sets type "1", and onRefresh then asks for page 1 of that
        // type.
        switch (currentPage) {
            case 0: {
                type = "";
                onRefresh(refresh_layout);
            }
            break;
            case 1: {
                type = "1";
                onRefresh(refresh_layout);
            }
            break;
            case 2: {
                type = "2";
                onRefresh(refresh_layout);
            }
            break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private boolean dropStaleResult() {
        if (!reloadPending) {
            return false;
        }
        reloadPending = false;
        isQuery = false;
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadmore();
        onRefresh(refresh_layout);
        return true;
    }

    @Override
    public void onRefreshListSuccess(List<Details> detailses) {
        if (dropStaleResult()) {
            return;
        }
        // Every callback clears isQuery and closes both spinners, because either a refresh or a
        // load-more may have been waiting.
        isQuery = false;
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadmore();
        // A non-empty page is appended and moves curPageNum on; for example, a first page of 10
        // rows leaves 10 rows shown and curPageNum at 2.
        if (detailses != null && detailses.size() > 0) {
            curPageNum++;
            refresh_layout.setLoadmoreFinished(false);
            mList.addAll(detailses);
            refresh_layout.setVisibility(View.VISIBLE);
            ll_wallet_detail_empty.setVisibility(View.GONE);
            if (mWalletDetailAdapter != null) {
                mWalletDetailAdapter.notifyDataSetChanged();
            } else {
                mWalletDetailAdapter = new WalletDetailAdapter(this, mList);
                rcl_detail.setAdapter(mWalletDetailAdapter);
            }
        } else {
            // An empty first page shows the empty view and stops further load-more.
            refresh_layout.setVisibility(View.GONE);
            ll_wallet_detail_empty.setVisibility(View.VISIBLE);
            refresh_layout.setLoadmoreFinished(true);
        }
    }

    @Override
    public void onRefreshListFailed(String errorCode, String errorMsg) {
        if (dropStaleResult()) {
            return;
        }
        // On failure the list and page number are kept, so the next pull asks for the same page
        // again.
        isQuery = false;
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadmore();
        Util.showToast(this, errorMsg);
    }

    @Override
    public void onLoadMoreListSuccess(List<Details> detailses) {
        if (dropStaleResult()) {
            return;
        }
        isQuery = false;
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadmore();
        // Rows from the next page are added after the existing ones rather than replacing them.
        if (detailses != null && detailses.size() > 0) {
            curPageNum++;
            refresh_layout.setLoadmoreFinished(false);
            mList.addAll(detailses);
            if (mList.size() > 0) {
                refresh_layout.setVisibility(View.VISIBLE);
                ll_wallet_detail_empty.setVisibility(View.GONE);
            } else {
                refresh_layout.setVisibility(View.GONE);
                ll_wallet_detail_empty.setVisibility(View.VISIBLE);
            }
            if (mWalletDetailAdapter != null) {
                mWalletDetailAdapter.notifyDataSetChanged();
            } else {
                mWalletDetailAdapter = new WalletDetailAdapter(this, mList);
                rcl_detail.setAdapter(mWalletDetailAdapter);
            }
        } else {
            // An empty page marks the end: load-more stops, and the rows already shown stay in
            // place.
            refresh_layout.setLoadmoreFinished(true);
        }
    }

    @Override
    public void onLoadMoreListFailed(String errorCode, String errorMsg) {
        if (dropStaleResult()) {
            return;
        }
        // Recovers the same way as a failed refresh: the flag is cleared so the user can retry the
        // same page.
        isQuery = false;
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadmore();
        Util.showToast(this, errorMsg);
    }
}
