/*
 * Shows the coupon screen: a titled bar with a back button, over a tab strip bound to a ViewPager
 * of coupon pages. initUI puts a CommonNavigator driven by CouponTabBarAdapter into the
 * MagicIndicator and fills the pager from CouponsPagerAdapter. It binds the two through
 * ViewPagerHelper, so page swipes move the indicator, while tab taps reach onTabSelected, which
 * moves the pager.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.uiview.adapter.CouponTabBarAdapter;
import com.elvetor.boxunparking.uiview.adapter.CouponsPagerAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class UICouponActivity extends BaseActivity implements View.OnClickListener, CouponTabBarAdapter.OnTabSelectedListener {

    private TextView tv_title;


    private MagicIndicator tabLayout;
    private CouponTabBarAdapter tabBarAdapter;
    private ViewPager pager;
    private CouponsPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide transitions need API 21: the screen slides in from the right and out to the left
        // on return, 200 ms each.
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
        setContentView(R.layout.activity_ui_coupon);
        initUI();
    }

    private void initUI() {
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.coupon_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        tabLayout= (MagicIndicator) findViewById(R.id.tab_bar);
        tabBarAdapter=new CouponTabBarAdapter(this,false);
        // Tab taps come back to this activity's onTabSelected.
        tabBarAdapter.setListener(this);
        tabLayout.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator=new CommonNavigator(this);
        commonNavigator.setAdapter(tabBarAdapter);
        commonNavigator.setAdjustMode(true);
        tabLayout.setNavigator(commonNavigator);
        pager = (ViewPager) findViewById(R.id.view_pager);
        // Pages are supplied through the activity's support FragmentManager.
        pagerAdapter =new CouponsPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // Forwards the pager's scroll and selection events to the indicator, so swiping pages
        // moves the highlighted tab.
        ViewPagerHelper.bind(tabLayout, pager);
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is registered with this listener.
        switch (view.getId()){
            case R.id.iv_app_return:
                finish();
                break;
        }
    }

    @Override
    public void onTabSelected(int position) {
        // Skips the call when the tapped tab's page is already current; otherwise scrolls to it
        // with animation.
        if(pager.getCurrentItem()!=position){
            pager.setCurrentItem(position,true);
        }
    }
    
}
