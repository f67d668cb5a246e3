/*
 * Loads the member page banner list through IndexMemberModel and shows it in IndexMemberView. A
 * successful load is handed to the view, while a failure is only written to the log and never
 * reaches the view.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.IndexMemberModel;
import com.elvetor.boxunparking.model.api.IndexApi;
import com.elvetor.boxunparking.model.entity.Banner;
import com.elvetor.boxunparking.presenter.view.IndexMemberView;

import java.util.List;

/**
 * 描述：无忧会员PV
 */
public class IndexMemberPresenter extends BasePresenter {

    private IndexMemberView view;
    private IndexMemberModel model;

    public IndexMemberPresenter(Context context, IndexMemberView indexMemberView) {
        super(context);
        this.view = indexMemberView;
        model = new IndexMemberModel(IndexApi.class, this);
    }

    /**
     * 轮播图
     */
    public final void loadBanners() {
        // Marked final so subclasses cannot change how the banner load is started.
        model.loadBanners();
    }

    public void onLoadBannerSuccess(List<Banner> banners) {
        // The view can be null here because destroy clears it, so a banner result arriving after
        // destroy is dropped.
        if (view != null) {
            view.onBannerLoaded(banners);
        }
    }

    public void onLoadBannerFailed(String errCode, String errMsg) {
        // The view gets no failure call, so the screen simply keeps whatever banners it already
        // shows.
        LogUtils.e("加载轮播图出错：" + errCode + "--" + errMsg);
    }


    @Override
    public void destroy() {
        // Clears the inherited context first, then the view, so no later callback can touch the
        // screen.
        super.destroy();
        this.view = null;
    }
}
