package com.elvetor.boxunparking.model.entity;

/**
 * A parking lot on the map: lnglat is "lng,lat", parknum and remainparknum are the total and free
 * places, showStatus "1" shows the fee details, url names its picture on the server.
 */
public class ParkInfo {
    private String id;
    private String parkname;
    private String lnglat;
    private String parknum;
    private String remainparknum;
    private String price;
    private String freeTime;
    private String showStatus;
    private String url;

    public String getId() {
        return id;
    }

    public String getParkname() {
        return parkname;
    }

    public String getLnglat() {
        return lnglat;
    }

    public String getParknum() {
        return parknum;
    }

    public String getRemainparknum() {
        return remainparknum;
    }

    public void setRemainparknum(String remainparknum) {
        this.remainparknum = remainparknum;
    }

    public String getPrice() {
        return price;
    }

    public String getFreeTime() {
        return freeTime;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public String getUrl() {
        return url;
    }
}
