/*
 * Shows a paged, pull-to-refresh list of inspection stations near a searched place or the device's
 * location, both taken from the launching intent, and returns the station the user taps to the
 * caller. Each refresh or load-more builds area codes and coordinates from the searched POI when
 * present, otherwise from the location. It then asks the presenter for page curPage and sets
 * isQuery. The station-list callbacks clear isQuery, append the page and advance curPage while the
 * list holds fewer items than the reported total. With neither source, the list ends empty without
 * retry.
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

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.model.entity.Address;
import com.elvetor.boxunparking.model.entity.InspectStation;
import com.elvetor.boxunparking.model.entity.ProductService;
import com.elvetor.boxunparking.model.entity.ProductServiceTag;
import com.elvetor.boxunparking.presenter.ReserveInspectPresenter;
import com.elvetor.boxunparking.presenter.view.ReserveInspectView;
import com.elvetor.boxunparking.uiview.adapter.StationManagerAdapter;
import com.elvetor.boxunparking.utils.Util;
import com.elvetor.boxunparking.view.refreshview.OnLoadmoreListener;
import com.elvetor.boxunparking.view.refreshview.OnRefreshLoadmoreListener;
import com.elvetor.boxunparking.view.refreshview.RefreshLayout;
import com.elvetor.boxunparking.view.refreshview.SmartRefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择检车站点
 */
public class UIChooseStationActivity extends BaseActivity implements View.OnClickListener, OnLoadmoreListener,
        OnRefreshLoadmoreListener, StationManagerAdapter.OnLicenceOperateListener, ReserveInspectView {

    /**
     * Parcelable "location" extra; when it is null, poiItem is the only query source.
     */
    private AMapLocation currentLocation;//当前定位，备用
    //手动选择的行政区
    private Address proAddress;
    //手动选择的行政区
    private Address cityAddress;
    //搜索地点
    private PoiItem poiItem;
    private ReserveInspectPresenter presenter;
    private List<InspectStation> inspectStations = new ArrayList<InspectStation>();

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
    private StationManagerAdapter adapter;

    private View operatingBox;
    private AVLoadingIndicatorView operatingView;

    /**
     * Set once a station request is sent and cleared only in the four station-list callbacks;
     * while it is true, refresh and load-more return at once.
     */
    private boolean isQuery = false;
    /**
     * Next page to request, starting at 1; reset by refresh and advanced only after a success that
     * leaves stations still to fetch.
     */
    private int curPage = 1;
    private long count = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window transitions need API 21: the screen slides in from the right on entry and out to
        // the left on return, 200 ms each.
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
        setContentView(R.layout.activity_ui_choose_station);

        // All four extras may be absent. Only poiItem and currentLocation are read again when
        // building queries, and poiItem takes precedence.
        currentLocation = getIntent().getParcelableExtra("location");
        proAddress = (Address) getIntent().getSerializableExtra("proAddress");
        cityAddress = (Address) getIntent().getSerializableExtra("cityAddress");
        poiItem = getIntent().getParcelableExtra("poiItem");
        // The screen still opens; its first refresh then finds no source and shows the empty view
        // without retry.
        if (currentLocation==null&&poiItem==null){
            Util.showToast(this,"未选择省市，且定位失败");
        }
        initUI();

    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.inspect_choose_station_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        box = findViewById(R.id.drawer_layout);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadmoreListener(this);

        // Inflated with no parent, so the MATCH_PARENT RecyclerView params set below are what make
        // it fill the list area when the adapter shows it.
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
        adapter = new StationManagerAdapter(this,inspectStations);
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
            case R.id.check_empty_icon:
                retryLoad();
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A request is already running; ending the spinner here keeps a second page from being
        // appended to the same list.
        if (isQuery) {
            refreshLayout.finishRefresh();
            return;
        }
        // 下拉刷新
        inspectStations.clear();
        curPage = 1;
        adapter.notifyDataSetChanged();
        if (poiItem!=null){
            //有搜索信息，用检索点所在位置查询站点
            String areaCode= poiItem.getAdCode().substring(0,4)+"00";
            // The POI's adcode is cut to its first four characters plus "00", so "123456" becomes
            // "123400". The second code comes straight from getProvinceCode, and latitude and
            // longitude are sent as decimal strings. An adcode shorter than four characters would
            // make substring throw.
            presenter.getStationList(areaCode,poiItem.getProvinceCode(),String.valueOf(poiItem.getLatLonPoint().getLatitude()),String.valueOf(poiItem.getLatLonPoint().getLongitude()),curPage);
            isQuery = true;
            showLoading();
        }else if(currentLocation!=null){
            //有定位信息，用当前定位查询
            String areaCode= currentLocation.getAdCode();
            // Both codes come from the location's adcode: "123456" gives "123400" and "120000".
            // The adcode needs at least four characters or substring throws.
            presenter.getStationList(areaCode.substring(0,4)+"00",areaCode.substring(0,2)+"0000",String.valueOf(currentLocation.getLatitude()),String.valueOf(currentLocation.getLongitude()),curPage);
            isQuery = true;
            // When neither poiItem nor currentLocation is set, no request is made, isQuery stays
            // false and the refresh ends with the empty view shown. onCreate has already shown a
            // toast for that case.
            showLoading();
        }else{
            // Nothing to query: the refresh spinner stops and the empty view shows without retry,
            // since a retry would reach this same branch.
            refreshLayout.finishRefresh();
            hideLoading(true,false,null);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        if (isQuery) {
            refreshLayout.finishLoadmore();
            return;
        }
        // 加载更多
        if (poiItem!=null){
            //有搜索信息，用检索点所在位置查询站点
            String areaCode= poiItem.getAdCode().substring(0,4)+"00";
            // Same source order as refresh, but the list is kept, and curPage is the value the
            // last success advanced, e.g. page 2 after the first page.
            presenter.getStationList(areaCode,poiItem.getProvinceCode(),String.valueOf(poiItem.getLatLonPoint().getLatitude()),String.valueOf(poiItem.getLatLonPoint().getLongitude()),curPage);
            isQuery = true;
            showLoading();
        }else if(currentLocation!=null){
            //有定位信息，用当前定位查询
            String areaCode= currentLocation.getAdCode();
            presenter.getStationList(areaCode.substring(0,4)+"00",areaCode.substring(0,2)+"0000",String.valueOf(currentLocation.getLatitude()),String.valueOf(currentLocation.getLongitude()),curPage);
            isQuery = true;
            showLoading();
        }
    }

    @Override
    public void onCarItemClicked(InspectStation station) {
        // Returns the tapped station under "selectedStation" with RESULT_OK, the same key
        // UIChooseServiceActivity reads from its launching intent.
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putSerializable("selectedStation", station);
        intent.putExtras(bundle);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onRefreshStationListSuccess(List<InspectStation> list, long count) {
        isQuery = false;
        refreshLayout.finishRefresh();
        // A null list, or a count of zero or less, is shown as the empty view with
        // list_empty_title and a retry tap.
        if (list != null && count > 0) {
            this.count = count;
            inspectStations.addAll(list);
            adapter.notifyDataSetChanged();
            // E.g. a total of 12 with pages of 5: after page 1, 12 > 5, so curPage becomes 2;
            // after page 3 the list holds 12 and load-more is marked finished.
            if (this.count > inspectStations.size()) {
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
    public void onRefreshStationListFailed(int code, String msg) {
        isQuery = false;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        Util.showToast(this, msg);
        // With no rows, the error text fills the empty view and offers retry; with rows already
        // listed, they stay and the toast alone reports the error.
        if(inspectStations.size()==0){
            hideLoading(true,true,msg);
        }else{
            hideLoading(false,false,null);
        }
    }

    @Override
    public void onLoadMoreStationListSuccess(List<InspectStation> list, long count) {
        isQuery = false;
        refreshLayout.finishLoadmore();
        Util.showToast(this, "加载成功");
        this.count = count;
        inspectStations.addAll(list);
        adapter.notifyDataSetChanged();
        if (this.count > inspectStations.size()) {
            curPage++;
            refreshLayout.setLoadmoreFinished(false);
        } else {
            refreshLayout.setLoadmoreFinished(true);
        }
    }

    @Override
    public void onLoadMoreStationListFailed(int code, String msg) {
        // curPage is not advanced, so the next load-more requests the same page.
        isQuery = false;
        refreshLayout.finishLoadmore();
        Util.showToast(this, msg);
    }

    /**
     * This screen only requests station lists, so the remaining ReserveInspectView callbacks do
     * nothing.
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
    public void onRefreshServiceListSuccess(List<ProductService> list, long count) {

    }

    @Override
    public void onRefreshServiceListFailed(int code, String msg) {

    }

    @Override
    public void onLoadMoreServiceListSuccess(List<ProductService> list, long count) {

    }

    @Override
    public void onLoadMoreServiceListFailed(int code, String msg) {

    }

    @Override
    public void onGetProductTagListSuccess(List<ProductServiceTag> list) {

    }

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
        // A null or empty msg keeps the last text, so an earlier error stays until replaced.
        if(!TextUtils.isEmpty(msg))emptyMsgVew.setText(msg);
        if(retry){
            // Routes icon taps to onClick, which calls retryLoad.
            emptyIcon.setOnClickListener(this);
        }else{
            emptyIcon.setOnClickListener(null);
        }
        if (loadingView.getVisibility()==View.VISIBLE)loadingView.setVisibility(View.INVISIBLE);
        loadingView.hide();
    }

    /**
     * A full refresh from page 1, skipped while a request is running, using the same
     * POI-then-location order.
     */
    private void retryLoad(){
        onRefresh(refreshLayout);
    }
}
