/*
 * Shows one category of coupons (default, used or expired) in a RecyclerView, chosen by an integer
 * parsed from the fragment's argument. Building the view creates the adapter with a per-category
 * item layout, attaches an empty view that starts in its loading state, and asks CouponPresenter
 * to query coupons. The presenter answers through onQuerySuccess or onQueryManageListFailed.
 * Success refills the coupons list given to the adapter from the matching list in CouponResult.
 * Both callbacks swap the loading indicator for the list or for an empty box whose icon retries
 * the query when tapped.
 */
package com.elvetor.boxunparking.uiview.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseFragment;
import com.elvetor.boxunparking.model.entity.Coupon;
import com.elvetor.boxunparking.model.entity.result.CouponResult;
import com.elvetor.boxunparking.presenter.CouponPresenter;
import com.elvetor.boxunparking.presenter.view.CouponManagerView;
import com.elvetor.boxunparking.uiview.activity.UICouponDesc;
import com.elvetor.boxunparking.uiview.activity.UIInspectActivity;
import com.elvetor.boxunparking.uiview.adapter.CouponListAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class CouponListFragment extends BaseFragment implements View.OnClickListener, CouponManagerView, CouponListAdapter.OnCouponItemOperateListener {
    /**
     * Category codes. The argument is parsed as a decimal string, so "2" selects USED.
     */
    public static final int DEFAULT = 1;
    public static final int USED = 2;
    public static final int EXPIRED = 3;
    private RecyclerView listView;
    /**
     * Stays DEFAULT when the argument is empty.
     */
    private int type=DEFAULT;
    private CouponListAdapter adapter;
    private View emptyView;
    private View emptyIcon;
    private String defaultEmptyMsg;
    private TextView emptyMsgVew;
    private View emptyBox;
    private AVLoadingIndicatorView loadingView;
    private CouponPresenter presenter;
    /**
     * Latest successful query result, read by the show methods.
     */
    private CouponResult result;
    private List<Coupon> coupons=new ArrayList<>();
    private long serverTime=System.currentTimeMillis();

    /**
     * Wraps param1 in the arguments bundle under the key fragment_temp_arg.
     */
    public static CouponListFragment newInstance(String param1) {
        CouponListFragment fragment = new CouponListFragment();
        Bundle args = new Bundle();
        args.putString("fragment_temp_arg", param1);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-numeric argument makes parseInt throw NumberFormatException here.
        if(!TextUtils.isEmpty(arg)){
            type=Integer.parseInt(arg);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.coupon_list_fragment, container,false);
        initUI();
        return rootView;
    }

    private void initUI() {
        listView=(RecyclerView)rootView.findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The switch has no default branch, so a type outside 1 to 3 keeps the ordinary coupon
        // item layout.
        int layoutId=R.layout.coupon_list_item_view;
        switch (type){
            case USED:
                layoutId=R.layout.used_coupon_list_item_view;
                break;
            case DEFAULT:
                layoutId=R.layout.coupon_list_item_view;
                break;
            case EXPIRED:
                layoutId=R.layout.expired_coupon_list_item_view;
                break;
        }
        adapter=new CouponListAdapter(getActivity(),coupons, layoutId);
        adapter.setListener(this);
        // The view is inflated without a parent, so it gets no layout params from XML. The params
        // set below make it fill the RecyclerView.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.check_list_empty_view, null, false);
        emptyIcon=emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg=getString(R.string.default_empty_msg);
        emptyMsgVew=(TextView)emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox=emptyView.findViewById(R.id.check_empty_box);
        RecyclerView.LayoutParams params=new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        loadingView=(AVLoadingIndicatorView)emptyView.findViewById(R.id.check_loading_view);
        loadingView.setIndicator("BallBeatIndicator");
        loadingView.setIndicatorColor(getResources().getColor(R.color.black));
        // The indicator starts visible because the query issued at the end of this method is
        // already pending.
        loadingView.show();
        // The adapter, empty view and their child views are all assigned before queryCoupons runs.
        // This matters because the presenter's callbacks use every one of them.
        adapter.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        presenter=new CouponPresenter(getActivity(),this);
        presenter.queryCoupons();
    }

    @Override
    public void onClick(View v) {
        // Only the empty icon is wired to this listener, and only while hideLoading has made it
        // clickable.
        if(v.getId()==R.id.check_empty_icon){
            load();
        }
    }

    private void load() {
        showLoading();
        presenter.queryCoupons();
    }

    /**
     * Puts the empty view back into its loading state before a retry. It hides the empty box and
     * shows and starts the indicator.
     */
    private void showLoading() {
        if(emptyBox.getVisibility()==View.VISIBLE){
            emptyBox.setVisibility(View.INVISIBLE);
        }
        if(loadingView.getVisibility()!=View.VISIBLE){
            loadingView.setVisibility(View.VISIBLE);
        }
        loadingView.show();
    }

    @Override
    public void onQuerySuccess(CouponResult result) {
        this.result=result;
        switch (type){
            case DEFAULT:
                showDefault();
                break;
            case USED:
                showUsed();
                break;
            case EXPIRED:
                showExpired();
                break;
        }
    }

    /**
     * Clears, then refills from the default list. A null result or a null or empty list shows the
     * empty box with retry enabled and keeps the previous message text.
     */
    private void showDefault() {
        coupons.clear();
        // 如果不为空
        if(result!=null&&result.getListDefault()!=null&&result.getListDefault().size()!=0){
            coupons.addAll(result.getListDefault());
            hideLoading(false,false,null);
        }else{
            hideLoading(true,true,null);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Same flow as showDefault, but it reads the used list.
     */
    private void showUsed() {
        coupons.clear();
        if(result!=null&&result.getListUsed()!=null&&result.getListUsed().size()!=0){
            coupons.addAll(result.getListUsed());
            hideLoading(false,false,null);
        }else{
            hideLoading(true,true,null);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Same flow as showDefault, but it reads the out-time list for expired coupons.
     */
    private void showExpired() {
        coupons.clear();
        if(result!=null&&result.getListOutTime()!=null&&result.getListOutTime().size()!=0){
            coupons.addAll(result.getListOutTime());
            hideLoading(false,false,null);
        }else{
            hideLoading(true,true,null);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onQueryManageListFailed(int code, String message) {
        hideLoading(coupons.size()==0,coupons.size()==0,message);
    }

    @Override
    public void onShowCouponDesc(Coupon coupon) {

        // putExtra with an object compiles only if Coupon is Parcelable or Serializable. On API 21
        // and above the activity starts with a scene transition, and any exception from that start
        // is caught and printed.
        Intent intent=new Intent(getActivity(), UICouponDesc.class);
        intent.putExtra("query_coupon",coupon);
        if (Build.VERSION.SDK_INT >= 21 && getActivity() != null) {
            try {
                startActivity(intent, ActivityOptionsCompat
                        .makeSceneTransitionAnimation(getActivity())
                        .toBundle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onUseCoupon(Coupon coupon) {
        // Opens the inspect screen. The chosen coupon is not passed along.
        startActivity(new Intent(getActivity(), UIInspectActivity.class));
    }

    /**
     * Stops the indicator and shows or hides the empty box. A non-empty message replaces the empty
     * text, while a null or empty one keeps the current text. The clickable flag attaches or
     * removes the retry listener on the icon.
     */
    private void hideLoading(boolean showEmptyBox, boolean clickable, String message) {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        loadingView.hide();
        if (showEmptyBox) {
            if (emptyBox.getVisibility() != View.VISIBLE) {
                emptyBox.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyBox.getVisibility() == View.VISIBLE) {
                emptyBox.setVisibility(View.INVISIBLE);
            }
        }
        if(!TextUtils.isEmpty(message)){
            emptyMsgVew.setText(message);
        }
        if(clickable){
            emptyIcon.setOnClickListener(this);
        }else{
            emptyIcon.setOnClickListener(null);
        }
    }
}
