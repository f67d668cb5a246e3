package com.elvetor.boxunparking.http.response;

import com.elvetor.boxunparking.model.entity.CheckStation;

import java.util.List;

/**
 * Inspection stations near a point that take the given car type.
 */
public class CheckStationResponse extends BXResponse {
    private List<CheckStation> list;

    public List<CheckStation> getList() {
        return list;
    }
}
