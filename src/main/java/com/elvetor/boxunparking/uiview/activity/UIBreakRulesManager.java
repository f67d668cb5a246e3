/*
 * Shows the user's car-illegal records in a paged list and lets the user delete or repost an
 * entry. AutoServicePresenter does every request and calls back into the AutoServiceView methods
 * here. The first page is requested at the end of initUI, and scrolling to the bottom asks for the
 * next page. onGetMyListSuccess filters each page by status, then either replaces records or
 * appends to it, and decides whether load-more stays on. Delete and repost go through a confirm
 * dialog and an operate overlay, and records is patched locally when they succeed. The adapter's
 * empty view holds both the loading spinner and a tap-to-retry icon.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.callback.OnDialogClickListener;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.http.response.CarIllegalDetailResponse;
import com.elvetor.boxunparking.http.response.CarIllegalListResponse;
import com.elvetor.boxunparking.http.response.CarIllegalPoolListResponse;
import com.elvetor.boxunparking.model.entity.result.BreakResult;
import com.elvetor.boxunparking.model.entity.result.CarIllegalItem;
import com.elvetor.boxunparking.presenter.AutoServicePresenter;
import com.elvetor.boxunparking.presenter.view.AutoServiceView;
import com.elvetor.boxunparking.uiview.adapter.CarIllegalListAdapter;
import com.elvetor.boxunparking.view.refreshview.OnLoadmoreListener;
import com.elvetor.boxunparking.view.refreshview.RefreshLayout;
import com.elvetor.boxunparking.view.refreshview.SmartRefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UIBreakRulesManager extends BaseActivity implements View.OnClickListener,
        AutoServiceView, CarIllegalListAdapter.OnBreakRulesItemClickListener, OnLoadmoreListener {
    /**
     * Request code passed to startActivityForResult when a record's detail screen is opened.
     */
    public static final int REQUEST_QUERY_DETAIL_CODE = 0x11;

    private TextView tv_title;
    //view - refresh
    private SmartRefreshLayout refreshLayout;

    private RecyclerView listView;
    private CarIllegalListAdapter adapter;
    /**
     * The same list object is handed to the adapter, and every handler edits it in place and then
     * calls notifyDataSetChanged.
     */
    private List<CarIllegalItem> records = new ArrayList<>();
    /**
     * Total reported by the last non-null list response; it is compared with records.size() to
     * switch load-more on or off.
     */
    private int count = 0;
    /**
     * Number of list entries received from the server before the status filter, less those
     * deleted since.
     */
    private int fetchedCount = 0;

    //empty view
    private View emptyView;
    private View emptyIcon;
    private View emptyBox;
    private TextView emptyMsgVew;
    /**
     * Text shown in the empty box until hideLoading is given a non-empty message.
     */
    private String defaultEmptyMsg;
    private AVLoadingIndicatorView loadingView;

    private View operateBox;
    private AVLoadingIndicatorView operateloadingView;

    private AutoServicePresenter presenter;

    /**
     * On API 21 and above the screen slides in from the right and slides out to the left, taking
     * 200 ms each way; setContentView must run before initUI, because initUI looks up views.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slideTransition = new Slide();
            slideTransition.setSlideEdge(Gravity.RIGHT);
            slideTransition.setDuration(200);
            getWindow().setEnterTransition(slideTransition);
            Slide slideReturn = new Slide();
            slideReturn.setMode(Slide.MODE_OUT);
            slideReturn.setSlideEdge(Gravity.LEFT);
            slideReturn.setDuration(200);
            getWindow().setReturnTransition(slideReturn);
        }
        setContentView(R.layout.ui_break_rules_manager);
        initUI();
    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.message_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnLoadmoreListener(this);
        //init listview
        listView = (RecyclerView) findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(UIBreakRulesManager.this));
        adapter = new CarIllegalListAdapter(this,records);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        //init empty recordlist
        emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = getString(R.string.default_empty_msg);

        emptyMsgVew = (TextView) emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);

        emptyBox = emptyView.findViewById(R.id.check_empty_box);

        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        adapter.setEmptyView(emptyView);
        loadingView = (AVLoadingIndicatorView) emptyView.findViewById(R.id.check_loading_view);
        loadingView.setIndicator("BallBeatIndicator");
        loadingView.setIndicatorColor(getResources().getColor(R.color.black));
        // The spinner starts right away because the first page request is sent at the end of this
        // method.
        loadingView.show();
        operateBox = findViewById(R.id.operate_box);
        operateloadingView = (AVLoadingIndicatorView) findViewById(R.id.operating_view);
        operateloadingView.setIndicator("BallBeatIndicator");
        operateloadingView.setIndicatorColor(getResources().getColor(R.color.black));
        // The operate overlay stays hidden until a delete or repost is confirmed.
        operateloadingView.hide();
        //loaddata
        presenter = new AutoServicePresenter(this,this);
        // The reply arrives in onGetMyListSuccess or onGetMyListFailed; page 1 means records is
        // replaced, not appended to.
        presenter.getMyList(1);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.iv_app_return){
            finish();
        }else if(v.getId()==R.id.check_empty_icon){
            reload();
        }
    }

    /**
     * Requests page 1 again, so a successful reply replaces whatever records holds.
     */
    private void reload() {
        presenter.getMyList(1);
        showLoading();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Assumes pages of 10 and works out the next page from how many entries were fetched
        // before filtering. With 20 fetched, 20/10 = 2, so page 3 is requested. With 15, page 2 is
        // requested again, and onLoadMore drops the 5 entries already held.
        int page = fetchedCount/10;
        presenter.getMyList(page + 1);
    }

    @Override
    public void onDelPublishInfo(final String id) {
        // Cancel does nothing; OK shows the overlay, and the result returns in onDelSuccess or
        // onDelFailed.
        interactiveDialog("删除发布信息","确认删除已发布的信息吗?", new OnDialogClickListener() {
            @Override
            public void onOk() {
                showOperateView();
                presenter.onDelRecord(id);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onRefreshPublishInfo(final String id) {
        // Same flow as delete, but the result returns in onRepostSuccess or onRepostFailed.
        interactiveDialog("刷新发布信息","确认刷新此条发布的信息吗?", new OnDialogClickListener() {
            @Override
            public void onOk() {
                showOperateView();
                presenter.repostMyInfo(id);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onGetMyListSuccess(int page, CarIllegalListResponse result) {
        // Stops the load-more animation first, so it ends on every path, including a null result.
        refreshLayout.finishLoadmore();
        if(result!=null){
            // count is updated even when the response carries no list.
            count = result.getCount();
        }
        if(result==null||result.getInsCarIllegalDtoList()==null){
            // With no result or no list, records and the loading or empty views stay exactly as
            // they were.
            return;
        }
        List<CarIllegalItem> dataLists = result.getInsCarIllegalDtoList();
        fetchedCount = (page<=1 ? 0 : (page-1)*10) + dataLists.size();
        if(page<=1) {
            records.clear();
            for(CarIllegalItem item : dataLists) {
                // Keeps only entries whose status is above 0 and not 3. Statuses 1, 2 and 4 pass;
                // 0, 3 and negative values are dropped.
                if(item.getStatus()>0&&item.getStatus()!=3) {
                    records.add(item);
                }
            }

            if(records.size()==0) {
                // A first page that is empty after filtering shows the empty box with tap-to-retry
                // switched on.
                hideLoading(true,true,getString(R.string.list_empty_title));
            }else {
                hideLoading(false,false,null);
            }

        }else {
            //去掉dataLists中与records当前页重复的数据后追加

            List<CarIllegalItem> onPageLists = new ArrayList<>();
            for(CarIllegalItem item : dataLists) {
                if(item.getStatus()>0&&item.getStatus()!=3) {
                    onPageLists.add(item);
                }
            }
            // Later pages are filtered the same way and then merged, with duplicates dropped, by
            // onLoadMore.
            onLoadMore(onPageLists);
        }

        // When every reported record is held, load-more is turned off; when count is larger, it is
        // turned back on.
        if(count==records.size()) {
            refreshLayout.setEnableLoadmore(false);
        } else if(count>records.size()) {
            refreshLayout.setEnableLoadmore(true);
        }

        adapter.notifyDataSetChanged();
    }

    /** 去掉与已缓存的当前页重复的数据后追加到records
     *
     * @param onPageLists 新加载的一页数据
     */
    private void onLoadMore(List<CarIllegalItem> onPageLists) {
        // Compares the new page only with the last, possibly partial, block of 10 in records,
        // since a repeated page request overlaps only that block. With 25 held, x = 2 and records
        // 20–24 are compared; with 30, records 20–29; with 7, all of them.
        List<CarIllegalItem> onCachedLists = new ArrayList<>();
       try{
           int size = records.size();
           if(size<10) {
               onCachedLists.addAll(records);
           }else if(size%10==0) {
               onCachedLists.addAll(records.subList(size-10,size));
           }else {
               int x = size/10;
               onCachedLists.addAll(records.subList(x*10,size));
           }

           for(CarIllegalItem item :onCachedLists) {
               for(CarIllegalItem itemOn : onPageLists) {
                   if(TextUtils.equals(item.getId(),itemOn.getId())) {
                       // Breaking right after the removal stops the for-each from advancing over
                       // the changed list; each cached entry removes at most one match.
                       onPageLists.remove(itemOn);
                       break;
                   }
               }
           }
           //append
           records.addAll(onPageLists);
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    /**
     * Not used by this screen; kept to satisfy AutoServiceView.
     */
    @Override
    public void onGetSumListFailed(String errorCode, String msg) {
    }

    @Override
    public void onGetMyListFailed(String errorCode,String msg) {
        refreshLayout.finishLoadmore();
        // With nothing on screen, the server message goes in the empty box and tap-to-retry is
        // turned on; otherwise the current list stays visible.
        if(records.size()==0) {
            hideLoading(true,true,msg);
        }else {
            hideLoading(false,false,null);
        }
    }

    @Override
    public void onGetMyBuyDetailSuccess(CarIllegalDetailResponse result) {

    }

    @Override
    public void onGetBuyDetailFailed(String errorCode, String msg) {

    }

    @Override
    public void onGetMyDetailSuccess(CarIllegalDetailResponse result) {

    }

    @Override
    public void onGetMyDetailFailed(String errorCode, String msg) {

    }

    @Override
    public void onRepostSuccess(String id) {
        // Sets only the first entry with a matching id to status 1, which still passes the list
        // filter, so the entry stays in the list.
        for(CarIllegalItem item : records) {
            if(TextUtils.equals(item.getId(),id)) {
                item.setStatus(1);
                break;
            }
        }
        hideOperateView("刷新成功");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRepostFailed(String id, String msg) {
        hideOperateView(msg);
    }

    @Override
    public void onDelSuccess(String ID) {
        // The iterator lets the entry be removed during the walk; only the first match is removed.
        Iterator<CarIllegalItem> iter = records.iterator();
        while(iter.hasNext()) {
            CarIllegalItem item = iter.next();
            if(TextUtils.equals(item.getId(),ID)) {
                iter.remove();
                fetchedCount--;
                break;
            }
        }
        hideOperateView("删除成功!");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDelFailed(String id, String msg) {
        hideOperateView(msg);
    }

    @Override
    public void onBreakRuleClicked(CarIllegalItem item) {
        // The detail screen receives the record id under the "query_id" extra.
        Intent queryDetail = new Intent(UIBreakRulesManager.this,UIQueryDetail.class);
        queryDetail.putExtra("query_id",item.getId());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // If the scene transition setup throws, the exception is printed and no screen is
            // opened.
            try{
                ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
                startActivityForResult(queryDetail,REQUEST_QUERY_DETAIL_CODE,transitionActivityOptions.toBundle());
            }catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            startActivityForResult(queryDetail,REQUEST_QUERY_DETAIL_CODE);
        }

    }

    /**
     * Hides the empty box and shows the spinner in its place; used when the user taps retry.
     */
    private void showLoading(){
        if(emptyBox.getVisibility()==View.VISIBLE){
            emptyBox.setVisibility(View.INVISIBLE);
        }
        if(loadingView.getVisibility()!=View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
        loadingView.show();
    }

    /**
     * showEmpty switches the empty box, and reload arms or clears the retry tap on the icon. An
     * empty message keeps the previous text, so the default or last error stays on screen.
     */
    private void hideLoading(boolean showEmpty, boolean reload,String message){

        if(loadingView.getVisibility()==View.VISIBLE) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        loadingView.hide();
        if(showEmpty){
            if(emptyBox.getVisibility()!=View.VISIBLE){
                emptyBox.setVisibility(View.VISIBLE);
            }
        }else {
            if(emptyBox.getVisibility()==View.VISIBLE){
                emptyBox.setVisibility(View.INVISIBLE);
            }
        }
        if(!TextUtils.isEmpty(message)){
            emptyMsgVew.setText(message);
        }
        if(reload){
            emptyIcon.setOnClickListener(this);
        }else {
            emptyIcon.setOnClickListener(null);
        }
    }


    private void showOperateView() {
        if (operateBox.getVisibility() != View.VISIBLE) {
            operateBox.setVisibility(View.VISIBLE);
        }
        // The null check guards show(), so this method can run before the view is found.
        if (operateloadingView != null) {
            operateloadingView.show();
        }
    }

    private void hideOperateView(String message) {
        if (operateBox.getVisibility() == View.VISIBLE) {
            operateBox.setVisibility(View.INVISIBLE);
        }
        if (operateloadingView != null) {
            operateloadingView.hide();
        }
        // The toast appears only for a non-empty message; the overlay is hidden either way.
        if(!TextUtils.isEmpty(message)){
            Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            toast.show();
        }
    }
    /**
     * These interface callbacks are not used by this screen and do nothing.
     */
    @Override
    public void onQueryBreakResultFailed(int errorCode, String msg) {

    }
    @Override
    public void onQueryBreakRuleSuccess(BreakResult result) {

    }
    @Override
    public void onPostSuccess() {

    }
    @Override
    public void onPostFailed(String errorCode, String msg) {

    }

    @Override
    public void onGetBuyListSuccess(int page, CarIllegalPoolListResponse result) {

    }

    @Override
    public void onGetAllListSuccess(int page, CarIllegalPoolListResponse result) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only hands the result to the superclass; this screen does not act on what the detail
        // screen returns.
        super.onActivityResult(requestCode, resultCode, data);

    }
}
