/*
 * Hot info load result: a HotInfo list or an int error code.
 */
package com.elvetor.boxunparking.presenter.view;

import com.elvetor.boxunparking.model.entity.HotInfo;

import java.util.List;

public interface HotInfoView {
    void onHotInfoSuccess(List<HotInfo> data);
    void onHotInfoFailed(int errCode , String errInfo);
}
