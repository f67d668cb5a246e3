/*
 * Fetches parking lots through NearParkModel and relays three kinds of result to a NearParkView:
 * parks near a point, a wider list filtered by size, city and name, and the details of one park
 * with its neighbours. Each request has its own success and failure callback, and each callback
 * does nothing when no view is set.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.NearParkModel;
import com.elvetor.boxunparking.model.entity.ParkInfo;
import com.elvetor.boxunparking.presenter.view.NearParkView;

import java.util.List;

/**
 * 附近停车场presenter
 */

public class NearParkPresenter extends BasePresenter {

    private NearParkModel model;
    private NearParkView nearParkView;

    public NearParkPresenter(Context context, NearParkView nearParkView) {
        super(context);
        this.nearParkView = nearParkView;
        model = new NearParkModel(this);
    }

    /**
     * 获取停车场列表信息
     *
     * @param longitude 中心点经度
     * @param latitude  中心点纬度
     */
    public void getParkList(String longitude, String latitude) {
        // Coordinates travel as strings and go to the model unparsed.
        model.getParkList(longitude, latitude);
    }

    public void getAllParkList(String longitude, String latitude, String size, String cityName, String name) {
        // All five filters pass through untouched; the presenter checks none of them for null or
        // empty.
        model.getAllParkList(longitude, latitude, size, cityName, name);
    }

    public void getParkInfo(ParkInfo park) {
        model.getParkInfo(park);
    }

    public void getNearParkSuccess(List<ParkInfo> marks) {
        if (nearParkView != null) {
            nearParkView.getNearParkSuccess(marks);
        }
    }

    public void getNearParkFailed(String resCode, String resMsg) {
        if (nearParkView != null) {
            nearParkView.getNearParkFailed(resCode, resMsg);
        }

    }

    public void getAllParkSuccess(List<ParkInfo> marks) {
        if (nearParkView != null)
            nearParkView.getAllParkSuccess(marks);
    }

    public void getAllParkFailed(String resCode, String resMsg) {
        if (nearParkView != null)
            nearParkView.getAllParkFailed(resCode, resMsg);
    }

    public void getParkSuccess(ParkInfo parkInfo, List<ParkInfo> neighbors) {
        if (nearParkView != null) {
            nearParkView.getParkSuccess(parkInfo, neighbors);
        }
    }

    /**
     * The failing ParkInfo is handed back so the view knows which park's lookup failed.
     */
    public void getParkFailed(ParkInfo parkInfo, String resCode, String resMsg) {
        if (nearParkView != null) {
            nearParkView.getParkFailed(parkInfo, resCode, resMsg);
        }

    }
}
