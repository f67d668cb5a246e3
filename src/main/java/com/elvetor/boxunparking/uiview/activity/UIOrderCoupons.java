/*
 * Lets the user pick coupons for an order from a list passed in the intent, then returns the
 * chosen codes as the activity result. Codes already marked selected seed selectedCodes. The
 * adapter then reports either a whole new selection list, which replaces it, or a single tapped
 * coupon, which ends the screen with just that code. The back arrow, the header action and the
 * back key all go through onBack, so each of these exits returns RESULT_OK with a SELECTED_RESULT
 * list.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Slide;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.model.entity.Coupon;
import com.elvetor.boxunparking.uiview.adapter.OrderCouponListAdapter;

import java.util.ArrayList;
import java.util.List;

public class UIOrderCoupons extends BaseActivity implements View.OnClickListener,OrderCouponListAdapter.OnCouponSelectListener{
    public final static String SOURCE_LIST     = "source_list";
    public final static String SELECTED_RESULT = "selected_result";

    private TextView tv_title;
    private TextView tv_operation;
    private RecyclerView listView;

    private List<Coupon> coupons  = new ArrayList<>();
    private ArrayList<String>    selectedCodes = new ArrayList<>();

    private OrderCouponListAdapter adapter;

    private long serverTime = System.currentTimeMillis();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.RIGHT);
            slide.setDuration(200);

            getWindow().setEnterTransition(slide);
            Slide slide2 = new Slide();
            slide2.setMode(Slide.MODE_OUT);
            slide2.setSlideEdge(Gravity.LEFT);
            slide2.setDuration(200);

            getWindow().setReturnTransition(slide2);
        }
        // A missing or empty list leaves nothing to choose, so the screen closes before inflating
        // the layout.
        coupons = (ArrayList<Coupon>) getIntent().getSerializableExtra(SOURCE_LIST);
        if(coupons == null || coupons.size() == 0){
            finish();
            return;
        }
        // Cleared so the seeding loop in initUI starts from an empty list.
        selectedCodes.clear();
        setContentView(R.layout.ui_order_coupons);
        initUI();
    }

    private void initUI() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.discount_coupon_title));

        findViewById(R.id.iv_app_return).setOnClickListener(this);

        tv_operation = findViewById(R.id.tv_operation);
        tv_operation.setVisibility(View.VISIBLE);
        tv_operation.setText(getResources().getString(R.string.discount_coupon_right_operation));
        tv_operation.setOnClickListener(this);

        listView = findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // Seeds the result with the coupons that arrive already selected, so leaving without
        // changes returns the same codes. For example, if only the second of three coupons is
        // selected, this gives a one-item list holding its code.
        for (Coupon coupon : coupons){
            if(coupon.isSelected()){
                selectedCodes.add(coupon.getCode());
            }
        }

        adapter = new OrderCouponListAdapter(this,coupons);
        adapter.setListener(this);

        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_app_return){
            onBack(null);
        }else if(v.getId() == R.id.tv_operation){
            onBack(null);
        }
    }

    @Override
    public void onCouponSelected(ArrayList<String> codes) {
        // The adapter's list replaces the seeded one entirely, and a later onBack(null) returns
        // it.
        selectedCodes = codes;
    }

    @Override
    public void onCouponSelected(Coupon code) {
        // Tapping a single coupon ends the screen at once, with a result holding only that
        // coupon's code.
        onBack(code.getCode());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBack sets the result and handles the back press itself, so the key is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A null code returns the current selection; otherwise the result is a one-item list.
     * setResult must run before onBackPressed so the result is attached when the activity
     * finishes.
     */
    private void onBack(String code){
        ArrayList<String> selected = new ArrayList<>();
        if(code == null){
            selected = selectedCodes;
        }else {
            selected.add(code);
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(SELECTED_RESULT,selected);
        setResult(RESULT_OK,data);

        onBackPressed();
    }
}
