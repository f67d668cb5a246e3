package com.elvetor.boxunparking.model;

import java.util.List;

/**
 * Hospital parking lots near the user (older server); each is a ParkInfo.
 */
public class HospitalParkModel {
    private String state;
    private String message;
    private List<ParkInfo> list;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<ParkInfo> getList() {
        return list;
    }
}
