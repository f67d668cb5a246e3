package com.elvetor.boxunparking.presenter.view;

import com.elvetor.boxunparking.model.entity.PCAItem;

import java.util.List;

/**
 * Result of loading PCAItem entries, or an int error code.
 */
public interface PCAView {

    void onLoadPCASuccess(List<PCAItem> list);
    void onLoadPCAFailed(int errCode , String errInfo);

}
