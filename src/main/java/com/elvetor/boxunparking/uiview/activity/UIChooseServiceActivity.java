/*
 * Shows a paged, pull-to-refresh list of product services for the inspection station passed in the
 * launching intent, and returns the service the user taps to the caller. initUI wires the adapter,
 * its inflated empty view with a spinner, and the presenter, then runs the first refresh. Refresh
 * and load-more each request one page and set isQuery. The service-list callbacks clear isQuery,
 * append the page and advance curPage while the list holds fewer items than the reported total.
 * showLoading and hideLoading switch the empty view between spinner, message and retry.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.model.entity.InspectStation;
import com.elvetor.boxunparking.model.entity.ProductService;
import com.elvetor.boxunparking.model.entity.ProductServiceTag;
import com.elvetor.boxunparking.presenter.ReserveInspectPresenter;
import com.elvetor.boxunparking.presenter.view.ReserveInspectView;
import com.elvetor.boxunparking.uiview.adapter.ServiceManagerAdapter;
import com.elvetor.boxunparking.utils.Util;
import com.elvetor.boxunparking.view.refreshview.OnRefreshLoadmoreListener;
import com.elvetor.boxunparking.view.refreshview.RefreshLayout;
import com.elvetor.boxunparking.view.refreshview.SmartRefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择服务套餐
 */
public class UIChooseServiceActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadmoreListener,
        ServiceManagerAdapter.OnLicenceOperateListener, ReserveInspectView {

    /**
     * Null when the intent lacks a "selectedStation" extra; refresh and load-more then send no
     * request.
     */
    private InspectStation selectedStation;
    private ReserveInspectPresenter presenter;

    /**
     * Given to the adapter at construction; every change here is followed by notifyDataSetChanged.
     */
    private List<ProductService> productServices = new ArrayList<ProductService>();

    private TextView tv_title;
    private SmartRefreshLayout refreshLayout;
    private View box;
    private View emptyIcon;
    private View emptyBox;
    private View emptyView;
    private TextView emptyMsgVew;
    private String defaultEmptyMsg;
    private AVLoadingIndicatorView loadingView;
    private RecyclerView listView;
    private ServiceManagerAdapter adapter;

    private View operatingBox;
    private AVLoadingIndicatorView operatingView;

    /**
     * Set once a page is requested and cleared only in the four service-list callbacks; while it
     * is true, refresh and load-more end at once.
     */
    private boolean isQuery=false;
    /**
     * Next page to request, starting at 1; reset by refresh and advanced only after a success that
     * leaves items still to fetch.
     */
    private int curPage = 1;
    /**
     * Total from the last successful answer, -1 before any; compared with the list size to turn
     * load-more on or off.
     */
    private long count = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide and window transitions need API 21: the screen slides in from the right on entry
        // and out to the left on return, 200 ms each.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            Slide slide=new Slide();
            slide.setSlideEdge(Gravity.RIGHT);
            slide.setDuration(200L);
            getWindow().setEnterTransition(slide);
            Slide returnSlide=new Slide();
            returnSlide.setMode(Slide.MODE_OUT);//退出模式
            returnSlide.setSlideEdge(Gravity.LEFT);
            returnSlide.setDuration(200L);
            getWindow().setReturnTransition(returnSlide);
        }
        setContentView(R.layout.activity_ui_choose_service);

        selectedStation = (InspectStation) getIntent().getSerializableExtra("selectedStation");
        initUI();
    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.inspect_choose_service_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        box = findViewById(R.id.drawer_layout);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadmoreListener(this);

        // Inflated with no parent, so the MATCH_PARENT RecyclerView params set below are what let
        // it fill the list when shown.
        emptyView= LayoutInflater.from(this).inflate(R.layout.check_list_empty_view,null,false);
        emptyIcon=emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg=getString(R.string.default_empty_msg);
        emptyMsgVew= (TextView) emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox=emptyView.findViewById(R.id.check_empty_box);
        RecyclerView.LayoutParams layoutParams=new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);
        loadingView= (AVLoadingIndicatorView) emptyView.findViewById(R.id.check_loading_view);
        loadingView.setIndicator("BallBeatIndicator");
        loadingView.setIndicatorColor(getResources().getColor(R.color.black));
        loadingView.show();
        listView = (RecyclerView) findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ServiceManagerAdapter(this,productServices);
        adapter.setEmptyView(emptyView);
        adapter.setListener(this);
        listView.setAdapter(adapter);

        presenter = new ReserveInspectPresenter(this,this);

        operatingBox=findViewById(R.id.operating_box);
        operatingBox.setVisibility(View.INVISIBLE);
        operatingView= (AVLoadingIndicatorView) findViewById(R.id.operating_view);
        operatingView.setIndicator("BallBeatIndicator");
        operatingView.setIndicatorColor(getResources().getColor(R.color.black));
        operatingView.show();

        onRefresh(refreshLayout);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_app_return:
                finish();
                break;
            // Reachable only after hideLoading ran with retry true, which is the only place the
            // icon gets this listener.
            case R.id.check_empty_icon:
                retryLoad();
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A request is already running; stopping the spinner here keeps a second page from being
        // appended to the same list.
        if (isQuery) {
            refreshLayout.finishRefresh();
            return;
        }
        // 下拉刷新
        productServices.clear();
        curPage = 1;
        adapter.notifyDataSetChanged();
        if (selectedStation!=null){
            // Asks for page 1 for the station's id. isQuery is set only when a request is sent, so
            // without a station the guard stays open.
            presenter.getProductServiceList(selectedStation.getId(),curPage,"");
            isQuery = true;
            showLoading();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        if (isQuery) {
            refreshLayout.finishLoadmore();
            return;
        }
        // 加载更多
        if (selectedStation!=null){
            // Unlike refresh, the list is kept, and curPage is the value the last success
            // advanced, so after page 1 this asks for page 2.
            presenter.getProductServiceList(selectedStation.getId(), curPage, "");
            isQuery = true;
            showLoading();
        }
    }

    @Override
    public void onCarItemClicked(ProductService productService) {
        // Returns the tapped service under "selectedService" with RESULT_OK and closes this
        // screen.
        Intent intent=new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectedService",productService);
        intent.putExtras(bundle);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onDetailClicked(ProductService service) {
        // Opens the detail screen through BaseActivity.openActivity while this list stays open
        // beneath it.
        Intent intent = new Intent(this, UIProductServiceDetailActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("productService", service);
        intent.putExtras(bundle);
        super.openActivity(intent);
    }

    @Override
    public void onRefreshServiceListSuccess(List<ProductService> list, long count) {
        isQuery = false;
        refreshLayout.finishRefresh();
        // A null list, or a count of zero or less, shows the empty view with list_empty_title and
        // a retry tap.
        if (list != null && count > 0) {
            this.count = count;
            productServices.addAll(list);
            adapter.notifyDataSetChanged();
            // With a total of 25 and pages of 10: after page 1, 25 > 10, so curPage becomes 2 and
            // load-more stays on; after page 3 the list holds 25 and load-more is finished.
            if (this.count > productServices.size()) {
                curPage++;
                refreshLayout.setLoadmoreFinished(false);
            } else {
                refreshLayout.setLoadmoreFinished(true);
            }

            hideLoading(false,false,null);
        } else {
            hideLoading(true,true,getString(R.string.list_empty_title));
        }
    }

    @Override
    public void onRefreshServiceListFailed(int code, String msg) {
        isQuery = false;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        Util.showToast(this, msg);
        // With nothing loaded, the error text fills the empty view and the icon offers retry; with
        // rows already shown, they stay and only the toast reports the error.
        if(productServices.size()==0){
            hideLoading(true,true,msg);
        }else{
            hideLoading(false,false,null);
        }
    }

    @Override
    public void onLoadMoreServiceListSuccess(List<ProductService> list, long count) {
        isQuery = false;
        refreshLayout.finishLoadmore();
        Util.showToast(this, "加载成功");
        this.count = count;
        productServices.addAll(list);
        adapter.notifyDataSetChanged();
        if (this.count > productServices.size()) {
            curPage++;
            refreshLayout.setLoadmoreFinished(false);
        } else {
            refreshLayout.setLoadmoreFinished(true);
        }
    }

    @Override
    public void onLoadMoreServiceListFailed(int code, String msg) {
        // curPage is not advanced, so the next load-more asks for the same page.
        isQuery = false;
        refreshLayout.finishLoadmore();
        Util.showToast(this, msg);
    }

    /**
     * This screen only calls getProductServiceList, so the other ReserveInspectView callbacks
     * below do nothing.
     */
    @Override
    public void onGetProductFailed(int code, String msg) {

    }

    @Override
    public void onGetProductSuccess(ProductService productService) {

    }

    @Override
    public void onGetProductTagListFailed(int code, String msg) {

    }

    @Override
    public void onRefreshStationListSuccess(List<InspectStation> list, long count) {

    }

    @Override
    public void onRefreshStationListFailed(int code, String msg) {

    }

    @Override
    public void onLoadMoreStationListSuccess(List<InspectStation> list, long count) {

    }

    @Override
    public void onLoadMoreStationListFailed(int code, String msg) {

    }

    @Override
    public void onGetProductTagListSuccess(List<ProductServiceTag> list) {

    }

    /**
     * Hides the message box and shows the animated spinner; each visibility change is made only
     * when it would alter something.
     */
    private void showLoading(){
        if (emptyBox.getVisibility()==View.VISIBLE)emptyBox.setVisibility(View.INVISIBLE);
        if (loadingView.getVisibility()!=View.VISIBLE)loadingView.setVisibility(View.VISIBLE);
        loadingView.smoothToShow();
    }

    /**
     * empty shows or hides the message box, retry makes the icon reload on tap, and a non-empty
     * msg replaces the message; the spinner is always hidden.
     */
    private void hideLoading(boolean empty,boolean retry,String msg){
        if(empty){
            if (emptyBox.getVisibility()!=View.VISIBLE)emptyBox.setVisibility(View.VISIBLE);
        }else{
            if (emptyBox.getVisibility()==View.VISIBLE)emptyBox.setVisibility(View.INVISIBLE);
        }
        // A null or empty msg keeps the last text, so an earlier error message stays until another
        // one replaces it.
        if(!TextUtils.isEmpty(msg))emptyMsgVew.setText(msg);
        if(retry){
            // The icon is routed to this activity's onClick, which retries the load.
            emptyIcon.setOnClickListener(this);
        }else{
            emptyIcon.setOnClickListener(null);
        }
        if (loadingView.getVisibility()==View.VISIBLE)loadingView.setVisibility(View.INVISIBLE);
        loadingView.hide();
    }

    /**
     * A full refresh from page 1, ignored while a request is running.
     */
    private void retryLoad(){
        onRefresh(refreshLayout);
    }
}
