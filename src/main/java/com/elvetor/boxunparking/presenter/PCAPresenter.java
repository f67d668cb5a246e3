/*
 * Loads a province/city/area list and resolves the place of a location through PCAModel, serving
 * one of two kinds of view.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.PCAModel;
import com.elvetor.boxunparking.model.entity.MyLocation;
import com.elvetor.boxunparking.model.entity.PCAItem;
import com.elvetor.boxunparking.presenter.view.PCAView;
import com.elvetor.boxunparking.presenter.view.PCDLocationView;

import java.util.List;

public class PCAPresenter extends BasePresenter {
    private PCAModel model;
    private PCAView view;
    private PCDLocationView locationView;

    /**
     * Each constructor fills only one of view and locationView, and the other stays null, so its
     * callbacks are dropped. For example, a presenter built with a PCAView ignores
     * onPCDLocationSuccess.
     */
    public PCAPresenter(Context context, PCAView view) {
        super(context);
        this.view = view;
        model = new PCAModel(this);
    }

    public PCAPresenter(Context context, PCDLocationView view) {
        super(context);
        this.locationView = view;
        model = new PCAModel(this);
    }

    public void findPCA(MyLocation location) {
        model.findPCA(location);
    }


    /**
     * 获取省市区列表
     */
    public final void loadPCA() {
        model.loadPCA();
    }

    /**
     * The list relays reach only view, and the location relays below reach only locationView.
     */
    public void onLoadPCASuccess(List<PCAItem> list) {
        if (view != null)
            view.onLoadPCASuccess(list);
    }

    public void onLoadPCAFailed(int code, String message) {
        if (view != null)
            view.onLoadPCAFailed(code, message);
    }

    public void onPCDLocationSuccess(MyLocation location) {
        if (locationView != null)
            locationView.onPCDLocationSuccess(location);
    }

    public void onPCDLocationFail(int code, String message) {
        if (locationView != null)
            locationView.onPCDLocationFail(code, message);
    }
}
