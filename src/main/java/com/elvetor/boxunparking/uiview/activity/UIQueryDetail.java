/*
 * Shows a car's traffic violation records, either the user's own car by record id through
 * AutoServicePresenter.getMyDetail or any car by plate through queryBreak. Both paths clear and
 * refill recordList, which backs BreakRuleListAdapter, and fill three header counters: the id path
 * copies them from the response, while the plate path sums them itself in staticsHeadCount. On the
 * plate path unhandled records can show the tv_operation button or, three seconds later via
 * handler message 101, open BreakInfoPostDlg; confirming the dialog posts with the stored id
 * through postMyInfo. An empty plate result opens UIQueryEmpty and closes this screen, and finish
 * and onDestroy dismiss an open dialog.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.core.app.MyApplication;
import com.elvetor.boxunparking.http.response.CarIllegalDetailResponse;
import com.elvetor.boxunparking.http.response.CarIllegalListResponse;
import com.elvetor.boxunparking.http.response.CarIllegalPoolListResponse;
import com.elvetor.boxunparking.model.entity.BreakRuleRecord;
import com.elvetor.boxunparking.model.entity.result.BreakResult;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.AutoServicePresenter;
import com.elvetor.boxunparking.presenter.view.AutoServiceView;
import com.elvetor.boxunparking.uiview.adapter.BreakRuleListAdapter;
import com.elvetor.boxunparking.uiview.dialog.BreakInfoPostDlg;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UIQueryDetail extends BaseActivity implements View.OnClickListener,AutoServiceView,RequestListener,BreakInfoPostDlg.OnPostBreakRuleListener {

    /**
     * Intent extra keys; a non-empty QUERY_ID selects the own-car path, otherwise QUERY_LICENCE is
     * required and the engine, type and code values go along with it to queryBreak.
     */
    public static final String QUERY_ID = "query_id";

    public static final String QUERY_LICENCE = "query_licence";

    public static final String QUERY_ENGINE = "query_engine";

    public static final String QUERY_TYPE = "query_type";

    public static final String QUERY_CODE = "query_code";

    /**
     * Set as Glide's default options on manager, so every image loaded through it is requested at
     * half size, cropped to a circle and shown without animation.
     */
    private RequestOptions options;
    private RequestManager manager;
    private ImageView avatarView;
    private TextView licenceView;
    private TextView unProcessView;
    private TextView breakCountView;
    private TextView amountView;
    private RecyclerView listView;

    private BreakRuleListAdapter adapter;

    /**
     * Visible while the first fetch runs; hideLoading hides it once any result or failure arrives.
     */
    private View loadingBox;
    private AVLoadingIndicatorView loadingView;

    /**
     * Starts hidden; the post callbacks hide it again.
     */
    private View postLoadingBox;
    private AVLoadingIndicatorView postLoading;

    private AutoServicePresenter presenter;

    private TextView tv_title;

    private TextView tv_operation;

    /**
     * Created on first use in showTip and reused afterwards.
     */
    private BreakInfoPostDlg dlg;

    private List<BreakRuleRecord> recordList = new ArrayList<>();

    /**
     * Comes from the intent on the own-car path or is overwritten by the id in a plate query
     * result; postMyInfo sends it when information is posted.
     */
    private String id;

    /**
     * Starts as the plate from the intent and is replaced by the car number from an own-car
     * response.
     */
    private String licenceCode;

    private String engineCode;

    private String typeCode;

    private String code;

    public static final DecimalFormat FORMAT = new DecimalFormat("#.##");

    /**
     * Prompt text passed to the dialog each time it is shown.
     */
    private String msg = "您当前存在违章记录未处理，是否需要发布信息，寻求专业人士处理？";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.RIGHT);
            slide.setDuration(200);
            getWindow().setEnterTransition(slide);
            Slide returnSlide = new Slide();
            returnSlide.setMode(Slide.MODE_OUT);
            returnSlide.setSlideEdge(Gravity.LEFT);
            returnSlide.setDuration(200);
            getWindow().setReturnTransition(returnSlide);
        }

        id = getIntent().getStringExtra(QUERY_ID);
        licenceCode = getIntent().getStringExtra(QUERY_LICENCE);
        engineCode = getIntent().getStringExtra(QUERY_ENGINE);
        typeCode = getIntent().getStringExtra(QUERY_TYPE);
        code = getIntent().getStringExtra(QUERY_CODE);

        // A screen needs either a record id or a plate; without both it closes and returns before
        // setContentView, so no view is touched.
        if(TextUtils.isEmpty(id) && TextUtils.isEmpty(licenceCode)){
            finish();
            return;
        }

        setContentView(R.layout.ui_query_detail);

        options = new RequestOptions()
                .sizeMultiplier(0.5f)
                .centerCrop()
                .circleCrop()
                .dontAnimate();

        manager = Glide.with(this).applyDefaultRequestOptions(options);

        initUI();
    }

    private void initUI(){

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.break_detail_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        tv_operation =(TextView) findViewById(R.id.tv_operation);
        tv_operation.setText(getResources().getString(R.string.break_detail_operation));
        tv_operation.setVisibility(View.VISIBLE);
        tv_operation.setOnClickListener(this);

        avatarView = (ImageView) findViewById(R.id.avatar_view);
        // An empty avatar in the user info falls back to the bundled default image.
        if(TextUtils.isEmpty(Me.info().avatar)){
            manager.load(R.mipmap.user_avatar).into(avatarView);
        }else{
            String avatar = Me.info().avatar;
            manager.load(avatar).into(avatarView);
        }

        licenceView = (TextView) findViewById(R.id.licence_view);
        licenceView.setText(licenceCode);
        unProcessView = (TextView) findViewById(R.id.break_count_un_process);
        breakCountView = (TextView) findViewById(R.id.break_count);
        amountView = (TextView) findViewById(R.id.amount_count);
        listView = (RecyclerView) findViewById(R.id.list_view);
        adapter = new BreakRuleListAdapter(this,recordList);
        // Local layout manager for the list, distinct from the Glide RequestManager field of the
        // same name.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        listView.setLayoutManager(manager);
        listView.setAdapter(adapter);

        loadingBox = findViewById(R.id.loading_box);
        postLoadingBox = findViewById(R.id.post_loading_box);
        loadingView = (AVLoadingIndicatorView) findViewById(R.id.loading_view);
        loadingView.setIndicator("BallBeatIndicator");
        loadingView.setIndicatorColor(getResources().getColor(R.color.red));
        // The page loader spins right away while the fetch starts; the post loader starts hidden.
        loadingView.show();

        postLoading = (AVLoadingIndicatorView) findViewById(R.id.post_loading_view);
        postLoading.setIndicator("BallBeatIndicator");
        postLoading.setIndicatorColor(getResources().getColor(R.color.red));
        postLoading.hide();

        presenter = new AutoServicePresenter(this,this);
        // The own-car path hides the post button for good, since only the plate path can show it
        // again; on the plate path the second query argument is always null.
        if(!TextUtils.isEmpty(id)){ //获取我的车辆违章
            presenter.getMyDetail(id);
            tv_operation.setVisibility(View.INVISIBLE);
        }else if( !TextUtils.isEmpty(licenceCode)){ //按车牌查询车辆违章
            presenter.queryBreak(engineCode,null,typeCode,code,licenceCode);
        }

    }

    /**
     * Message 101 comes only from staticsHeadCount and opens the dialog with index 1; other
     * message codes are left to the base class.
     */
    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what){
            case 101:
                showTip(1);
                break;
        }
    }

    /**
     * Index 1 comes from the delayed automatic prompt and 2 from tapping tv_operation; the button
     * is hidden while the dialog is up and onPostBreakCancel brings it back.
     */
    private void showTip(int index){
        if(dlg ==null){
            dlg = new BreakInfoPostDlg(this);
            dlg.setListener(this);
            // Widening the dialog to the screen width is done once, before its first show.
            dlg.getWindow().getAttributes().width = (int) MyApplication.screenWidth;
        }
        if(tv_operation.getVisibility()==View.VISIBLE)
            tv_operation.setVisibility(View.INVISIBLE);
        dlg.show(msg,index);
    }

    @Override
    public void onGetMyDetailSuccess(CarIllegalDetailResponse data) {
        // Clearing first means a failed response leaves no stale records, though the adapter is
        // only notified on success.
        recordList.clear();
        // Only a non-empty record list counts as success; a null or empty response shows a failure
        // alert whose button leaves the screen.
        if(data!=null&&data.getInsCarIllegalInfoList()!=null&&data.getInsCarIllegalInfoList().size()>0){
            recordList.addAll(data.getInsCarIllegalInfoList());
            licenceCode = data.getCarNumber();
            licenceView.setText(licenceCode);
            unProcessView.setText(String.valueOf(data.getCount()));
            breakCountView.setText(String.valueOf(data.getFen()));
            amountView.setText(FORMAT.format(data.getMoney()));
            adapter.notifyDataSetChanged();
            // A server count of 0 unhandled records hides the post button if it is still visible.
            if(data.getCount()==0&&tv_operation.getVisibility()==View.VISIBLE){
                tv_operation.setVisibility(View.INVISIBLE);
            }
            hideLoading();
        }else{
            hideLoading();
            alert("查询失败", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onGetMyDetailFailed(String code, String msg) {
        hideLoading();
        if(!TextUtils.isEmpty(msg)){
            alert(msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onPostSuccess() {
        if(postLoadingBox.getVisibility()==View.VISIBLE)
            postLoadingBox.setVisibility(View.INVISIBLE);
        postLoading.hide();
        alert("发布成功!", null);
    }

    @Override
    public void onPostFailed(String code, String msg) {
        if(postLoadingBox.getVisibility()==View.VISIBLE)
            postLoadingBox.setVisibility(View.INVISIBLE);
        if(tv_operation.getVisibility()!=View.VISIBLE)
            tv_operation.setVisibility(View.VISIBLE);
        postLoading.hide();
        alert(msg,null);
    }

    /**
     * The AutoServiceView callbacks from here to onGetSumListFailed are unused on this screen.
     */
    @Override
    public void onGetMyListSuccess(int totalPage, CarIllegalListResponse data) {

    }

    @Override
    public void onGetMyListFailed(String code, String msg) {

    }

    @Override
    public void onGetMyBuyDetailSuccess(CarIllegalDetailResponse data) {

    }

    @Override
    public void onGetBuyDetailFailed(String code, String msg) {

    }

    @Override
    public void onDelSuccess(String id) {

    }

    @Override
    public void onDelFailed(String code, String msg) {

    }

    @Override
    public void onRepostSuccess(String id) {

    }

    @Override
    public void onRepostFailed(String code, String msg) {

    }

    @Override
    public void onGetBuyListSuccess(int totalPage, CarIllegalPoolListResponse data) {

    }

    @Override
    public void onGetAllListSuccess(int totalPage, CarIllegalPoolListResponse data) {

    }

    @Override
    public void onGetSumListFailed(String code, String msg) {

    }

    /**
     * The id of a plate query result replaces the stored one so that a later post refers to this
     * query; the adapter is notified in both branches.
     */
    @Override
    public void onQueryBreakRuleSuccess(BreakResult result) {
        recordList.clear();
        if(result!=null&&result.getLists()!=null&&result.getLists().size()>0){
            id = result.getId();
            recordList.addAll(result.getLists());
            staticsHeadCount();
            hideLoading();
        }else{
            hideLoading();
            showEmptyResult();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onQueryBreakResultFailed(int code, String msg) {
        hideLoading();
        if(!TextUtils.isEmpty(msg)){
            alert(msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Both Glide listener methods return false, leaving Glide to set the image or error state
     * itself.
     */
    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_return) {
            finish();
        }else if(v.getId() == R.id.tv_operation){
            showTip(2);
        }
    }

    /**
     * Opens the empty-result screen with the plate and then leaves this one, so going back from
     * the empty screen does not return here.
     */
    private void showEmptyResult(){
        Intent intent = new Intent(this, UIQueryEmpty.class);
        intent.putExtra(UIQueryEmpty.LICENCE,licenceCode);
        startActivity(intent);
        onBackPressed();
    }

    /**
     * Called when the dialog is confirmed; the button is hidden before the request so it cannot be
     * tapped twice while the post is pending.
     */
    @Override
    public void onPostBreakRule(String txt,String stick) {
        tv_operation.setVisibility(View.INVISIBLE);
        postLoadingBox.setVisibility(View.VISIBLE);
        postLoading.show();
        presenter.postMyInfo(id,txt,stick);
    }

    @Override
    public void onPostBreakCancel() {
        tv_operation.setVisibility(View.VISIBLE);
    }

    /**
     * Example: records (handled 0, fen 3, money 200.5) and (handled 1, fen 0, money 50) give count
     * 1, points 3, money 250.5, so the header shows 1, 3 and 250.5; since count and points are
     * both non-zero, message 101 is sent after 3000 ms.
     */
    private void staticsHeadCount(){
        int count = 0;
        int points = 0;
        double money = 0.0f;
        for (BreakRuleRecord ins:recordList) {
            // Any handled value other than 1 counts as unprocessed, while points and money are
            // summed over every record.
            if(ins.getHandled()!=1){
                count++;
            }
            points+=ins.getFen();
            money+=ins.getMoney();
        }
        unProcessView.setText(String.valueOf(count));
        breakCountView.setText(String.valueOf(points));
        // "#.##" keeps at most two decimals and drops trailing zeros, so 250.0 shows as 250 and
        // 12.345 as 12.34.
        amountView.setText(FORMAT.format(money));
        // With no unhandled records nothing changes, so the button keeps the state initUI gave it.
        if(count!=0){
            if(points==0){ /*有未处理记录但不扣分，直接显示发布入口*/
                if(tv_operation.getVisibility()!=View.VISIBLE)
                    tv_operation.setVisibility(View.VISIBLE);
            }else{
                // Message 101 is the one handleMsg turns into showTip(1).
                handler.sendEmptyMessageDelayed(101,3000); /*有扣分，3秒后弹出发布提示*/
            }
        }
    }

    /**
     * Safe to call repeatedly; every fetch outcome calls it exactly once.
     */
    private void hideLoading() {
        if(loadingBox.getVisibility()==View.VISIBLE)
            loadingBox.setVisibility(View.INVISIBLE);
        loadingView.hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A dialog still on screen is dismissed and told to release itself before the activity goes; a
     * dialog already closed is left alone.
     */
    @Override
    public void finish() {
        if(dlg!=null&&dlg.isShowing()) {
            dlg.dismiss();
            dlg.onDestroy();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Repeats the finish() cleanup for the case where the activity is destroyed without finish
        // being called.
        if(dlg!=null&&dlg.isShowing()) {
            dlg.dismiss();
            dlg.onDestroy();
        }
        super.onDestroy();
    }
}
