package com.elvetor.boxunparking.http.response;

import com.elvetor.boxunparking.model.entity.ParkInfo;

import java.util.List;

/**
 * Parking lots found near a point, all lots, or one lot, in list.
 */
public class NearParkResponse extends BXResponse {
    private List<ParkInfo> list;

    public List<ParkInfo> getList() {
        return list;
    }
}
