/*
 * Callbacks for parking lot lookups: all lots, nearby lots, and one lot together with the lots
 * near it.
 */
package com.elvetor.boxunparking.presenter.view;

import com.elvetor.boxunparking.model.entity.ParkInfo;

import java.util.List;

public interface NearParkView {

    public void getAllParkSuccess(List<ParkInfo> list);
    public void getAllParkFailed(String code , String errInfo);

    public void getNearParkSuccess(List<ParkInfo> parks);
    public void getNearParkFailed(String code , String errInfo);

    public void getParkSuccess(ParkInfo parkInfo , List<ParkInfo> nears);
    /**
     * Failure still carries a ParkInfo alongside the code and message.
     */
    public void getParkFailed(ParkInfo parkInfo , String code , String errInfo);
}
