/*
 * Home banner load result: a HotInfo list or an int error code.
 */
package com.elvetor.boxunparking.presenter.view;

import com.elvetor.boxunparking.model.entity.HotInfo;

import java.util.List;

public interface HomeBannerView {
    void onHomeBannerSuccess(List<HotInfo> data);
    void onHomeBannerFailed(int errCode , String errInfo);
}
