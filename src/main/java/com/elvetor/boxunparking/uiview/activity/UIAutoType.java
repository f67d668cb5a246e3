/*
 * Lets the user pick a vehicle type and, when that type has attributes, one of its sub-types, then
 * returns the choice to the caller as a RESULT_OK intent. Types come from the shared
 * AutoType.LIST. If the list is already filled, the pager adapter is set at once; otherwise
 * AutoTypeModel is asked to load it, and onLoadSuccess builds the adapter when an OnAutoTypeEvent
 * arrives. The activity is registered on EventBus in onCreate and unregistered in onDestroy. The
 * adapter reports each pick through onAutoTypeSelected, which either moves the pager to its second
 * page or finishes with the result.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.model.AutoTypeModel;
import com.elvetor.boxunparking.model.entity.AutoType;
import com.elvetor.boxunparking.model.entity.event.OnAutoTypeEvent;
import com.elvetor.boxunparking.uiview.adapter.AutoTypePagerAdapter;
import com.elvetor.boxunparking.view.custom.StepsViewPager;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UIAutoType extends BaseActivity implements AutoTypePagerAdapter.OnTypeSelectedListener, View.OnClickListener {

    private TextView tv_title;
    private TextView tv_operation;
    private TextView selectedView;
    private AutoTypePagerAdapter adapter;
    private StepsViewPager viewPager;
    /**
     * Extra keys under which the chosen type and sub-type are returned.
     */
    public static final String AUTO_TYPE = "auto_type";
    public static final String AUTO_SUB_TYPE = "auto_sub_type";

    protected AVLoadingIndicatorView loading;
    private View loadingBox;
    /**
     * Type picked on the first page, kept so that a later sub-type pick can be returned together
     * with it.
     */
    private AutoType currentAutoType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initUI can start a load, so the OnAutoTypeEvent posted when loading
        // finishes reaches onLoadSuccess.
        EventBus.getDefault().register(this);
        if (Build.VERSION.SDK_INT >= 21) {
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.RIGHT);
            slide.setDuration(200);
            getWindow().setEnterTransition(slide);
            Slide slide1 = new Slide();
            slide1.setMode(android.transition.Visibility.MODE_OUT);
            slide1.setSlideEdge(Gravity.LEFT);
            slide1.setDuration(200);
            getWindow().setReturnTransition(slide1);
        }
        setContentView(R.layout.ui_auto_type);
        initUI();
    }

    private void initUI() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.license_choose_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        tv_operation = findViewById(R.id.tv_operation);
        tv_operation.setText(getResources().getString(R.string.license_choose_operation));
        tv_operation.setVisibility(View.VISIBLE);
        tv_operation.setOnClickListener(this);
        selectedView = findViewById(R.id.selected_label_view);
        loadingBox = this.findViewById(R.id.loading_box);
        loading = this.findViewById(R.id.loading_view);
        loading.setIndicator("BallBeatIndicator");
        loading.setIndicatorColor(getResources().getColor(R.color.black));
        loading.show();
        viewPager = findViewById(R.id.content_view_pager);
        // With a cached list, the pager is shown and the indicator hidden at once; with an empty
        // list, the indicator keeps running until the load event arrives.
        if (AutoType.LIST.size() != 0) {
            adapter = new AutoTypePagerAdapter(this, AutoType.LIST);
            adapter.setListener(this);
            viewPager.setAdapter(adapter);
            loadingBox.setVisibility(View.INVISIBLE);
            loading.hide();
        } else AutoTypeModel.getModel().loadAutoType();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_return) finish();
        else if (v.getId() == R.id.tv_operation) {
            // Works as a reset: it returns to the type page and clears the shown choice.
            viewPager.setCurrentItem(0);
            selectedView.setText("");
        }
    }

    @Override
    public void onAutoTypeSelected(AutoType type, AutoType.SubType subType) {
        // A non-null type records the first-page choice and shows its name.
        if (type != null) {
            this.currentAutoType = type;
            selectedView.setText(type.getName());
        }
        // A sub-type finishes the screen with both the remembered type and the sub-type. Without a
        // sub-type, a type that has attributes opens page 1 for the sub-type choice, and a type
        // with none finishes with the type alone.
        if (subType != null) {
            Intent intent = new Intent();
            intent.putExtra(AUTO_TYPE, currentAutoType);
            intent.putExtra(AUTO_SUB_TYPE, subType);
            setResult(RESULT_OK, intent);
            onBackPressed();
        }
        else {
            if (type.getVehicleTypeAttrs() != null && type.getVehicleTypeAttrs().size() != 0) {
                viewPager.setCurrentItem(1);
            } else {
                Intent intent = new Intent();
                intent.putExtra(AUTO_TYPE, type);
                setResult(RESULT_OK, intent);
                onBackPressed();
            }
        }
    }

    /**
     * Runs on the main thread because it updates views. If the list is still empty after loading,
     * an error toast is shown and the indicator keeps running; otherwise the pager is filled the
     * same way as in initUI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadSuccess(OnAutoTypeEvent event) {
        if (AutoType.LIST.size() == 0) {
            Toast.makeText(this, "数据加载异常!", Toast.LENGTH_LONG).show();
        } else {
            adapter = new AutoTypePagerAdapter(this, AutoType.LIST);
            adapter.setListener(this);
            viewPager.setAdapter(adapter);
            loadingBox.setVisibility(View.INVISIBLE);
            loading.hide();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
