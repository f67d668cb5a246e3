/*
 * Mutable holder for one search-history row, with a getter and setter per column and no logic of
 * its own. Any rule about which user or place a row belongs to lies with the code that fills it.
 */
package com.elvetor.boxunparking.model;

/**
 * One row of the search history (table SearchRecords): a place the user picked.
 */
public class SearchRecordModel {
    /**
     * id is a primitive int, so a record that has not been stored yet reads 0 rather than null.
     */
    private int id;
    private String userId;
    /**
     * creatTime and queryTime are kept as strings; this class neither parses nor checks them, so
     * their format is whatever the writer used.
     */
    private String creatTime;
    private String queryTime;
    private String parkName;
    private String parkAddress;
    /**
     * lat and lng are primitive doubles that default to 0.0, so an unset point reads as a real
     * coordinate rather than a missing one.
     */
    private double lat;
    private double lng;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getQueryTime() {
        return queryTime;
    }

    public void setQueryTime(String queryTime) {
        this.queryTime = queryTime;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getParkAddress() {
        return parkAddress;
    }

    public void setParkAddress(String parkAddress) {
        this.parkAddress = parkAddress;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
