/*
 * Three-level province, city and district picker. A ViewPager with one page per level is bound to
 * a tab bar whose labels show either the prompt or the chosen name. Data comes from the shared
 * PCAModel.PCA list; when that list is empty, it is loaded through PCAPresenter, and a loading
 * view shows until onLoadPCASuccess or onLoadPCAFailed. Item taps arrive in onAddressSelected,
 * which advances the pager and clears lower levels. OK hands the three selections to
 * OnAddressSelectedListener.
 */
package com.elvetor.boxunparking.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.PCAModel;
import com.elvetor.boxunparking.model.entity.PCAItem;
import com.elvetor.boxunparking.presenter.PCAPresenter;
import com.elvetor.boxunparking.presenter.view.PCAView;
import com.elvetor.boxunparking.uiview.adapter.PCAPagersAdapter;
import com.elvetor.boxunparking.uiview.adapter.TabBarAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 省市区选择器
 */
public class PCAPicker extends Dialog implements View.OnClickListener,PCAView,PCAPagersAdapter.OnAddressSelectedListener {
    private MagicIndicator tabLayout;
    private ViewPager pager;
    private PCAPagersAdapter adapter;
    /*选中的省市区项*/
    private PCAItem selectedProvince,selectedCity,selectedArea;
    private View loadingBox;
    private AVLoadingIndicatorView loading;
    private PCAPresenter pcaPresenter;
    private TabBarAdapter tabBarAdapter;
    /**
     * Default tab labels, one per level; also used to restore a tab when its level is cleared.
     */
    private String [] titles=new String[]{"请选择省份","请选择城市","请选择区县"};
    private OnAddressSelectedListener listener;
    public PCAPicker(@NonNull Context context) {
        super(context, R.style.menusDialog);
        setContentView(R.layout.pc_picker);
        initView(context);
    }

    private void initView(Context context) {
        findViewById(R.id.root_view).setOnClickListener(this);
        loadingBox=findViewById(R.id.loading_box);
        tabLayout=findViewById(R.id.tab_bar);
        pager=findViewById(R.id.pc_pager);
        // The same titles array goes to both adapters, keeping three pages and three tabs.
        adapter=new PCAPagersAdapter(getContext(),titles);
        adapter.setListener(this);
        pager.setAdapter(adapter);
        tabBarAdapter=new TabBarAdapter(context,titles,pager,true,adapter);
        initTabBar(context);
        findViewById(R.id.ok_btn).setOnClickListener(this);
    }

    private void initTabBar(Context context) {
        tabLayout.setBackgroundColor(Color.WHITE);
        CommonNavigator  navigator=new CommonNavigator(context);
        navigator.setAdapter(tabBarAdapter);
        navigator.setAdjustMode(true);
        tabLayout.setNavigator(navigator);
        // Binds the indicator to the pager so that page changes move the selected tab.
        ViewPagerHelper.bind(tabLayout,pager);
        // With an empty shared list the data is requested through the presenter, and the loading
        // view stays until onLoadPCASuccess or onLoadPCAFailed hides it.
        if(PCAModel.PCA.size()==0) {
            loading = findViewById(R.id.loading_view);
            loading.setIndicator("BallBeatIndicator");
            loading.setIndicatorColor(context.getResources().getColor(R.color.red));
            loading.show();
            pcaPresenter=new PCAPresenter(context,this);
            pcaPresenter.loadPCA();
            loading.show();
        }else{
            for(PCAItem item:PCAModel.PCA){
                item.reset();
            }
            onLoadPCASuccess(PCAModel.PCA);
            loadingBox.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Every listened tap closes the picker. OK reports only when a city has been chosen, so the
     * area passed to the callback may still be null.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ok_btn) {
            if(listener!=null&&selectedCity!=null){
                listener.onPCASelected(selectedProvince,selectedCity,selectedArea);
            }
        }
        dismiss();
    }

    @Override
    public void onLoadPCASuccess(List<PCAItem> pca) {
        adapter.refresh(pca);
        if (loading != null)
            loading.hide();
        loadingBox.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadPCAFailed(int code, String error) {
        Toast.makeText(getContext(),error,Toast.LENGTH_LONG).show();
        if (loading != null)
            loading.hide();
        loadingBox.setVisibility(View.INVISIBLE);
        dismiss();
    }

    @Override
    public void onAddressSelected(PCAItem area) {
        // 级别：1 省，2 市，3 区县
        if(area.getLeveltype()==1){
            pager.setCurrentItem(1);
            selectedProvince=area;
            tabBarAdapter.refreshTab(0,area.getName());
            tabBarAdapter.refreshTab(1,titles[1]);
            tabBarAdapter.refreshTab(2,titles[2]);
            selectedCity=null;
            selectedArea=null;
        }else if(area.getLeveltype()==2){
            pager.setCurrentItem(2);
            selectedCity=area;
            tabBarAdapter.refreshTab(1,area.getName());
            tabBarAdapter.refreshTab(2,titles[2]);
            selectedArea=null;
        }else if(area.getLeveltype()==3){
            selectedArea=area;
            tabBarAdapter.refreshTab(2,area.getName());
        }
    }
    public void setListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Releases the adapter, and the presenter, which exists only if this picker had to load the
     * data.
     */
    public void onDestroy(){
        if(adapter!=null){
            adapter.onDestroy();
        }
        if(pcaPresenter!=null){
            pcaPresenter.destroy();
        }
    }
    /**
     * 地域选择回调
     */
    public interface OnAddressSelectedListener {
        /**
         * 在点击确定按钮时返回被选中的项
         *
         * @param province 选中的省份
         * @param city     被选中的市
         * @param area     被选中的区
         */
        void onPCASelected(PCAItem province, PCAItem city, PCAItem area);
    }
}
