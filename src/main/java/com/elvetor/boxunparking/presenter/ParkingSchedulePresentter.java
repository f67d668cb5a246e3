/*
 * Presenter for a ParkingScheduleView that only attaches the view and declares no requests.
 */
package com.elvetor.boxunparking.presenter;

import com.elvetor.boxunparking.base.BasePresenter;
import com.elvetor.boxunparking.view.ParkingScheduleView;

public class ParkingSchedulePresentter extends BasePresenter {
    public ParkingSchedulePresentter(ParkingScheduleView view) {
        attachView(view);
    }
}
