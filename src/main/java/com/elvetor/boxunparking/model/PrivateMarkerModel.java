/*
 * Holds lots with shared private spaces, plus the startTime and endTime of the window together
 * with state and message. The outer class and ListBean both implement Serializable, so they can be
 * put into an Intent or Bundle. ListBean has the same fields as MarkerModel.ListBean except
 * monthCost, and again only remainparknum has a setter.
 */
package com.elvetor.boxunparking.model;

import java.io.Serializable;
import java.util.List;

/**
 * Lots with private spaces shared in a time window near a place (older server).
 */
public class PrivateMarkerModel implements Serializable {
    private String state;
    private String message;
    private String startTime;
    private String endTime;
    /**
     * The list is named parkList here, not list as in MarkerModel, and is read through
     * getParkList.
     */
    private List<ListBean> parkList;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<ListBean> getParkList() {
        return parkList;
    }

    /**
     * It is a separate type from MarkerModel.ListBean despite the matching fields, so one cannot
     * be passed where the other is expected.
     */
    public static class ListBean implements Serializable {
        private String id;
        private String parkname;
        private String address;
        private String lnglat;
        private String parktype;
        private String parknum;
        private String remainparknum;
        private String price;
        private String freeTime;
        private String showStatus;
        private String contactphone;
        private String url;

        public String getId() {
            return id;
        }

        public String getParkname() {
            return parkname;
        }

        public String getAddress() {
            return address;
        }

        public String getLnglat() {
            return lnglat;
        }

        public String getParktype() {
            return parktype;
        }

        public String getParknum() {
            return parknum;
        }

        public String getRemainparknum() {
            return remainparknum;
        }

        /**
         * remainparknum is the one field with a setter; every other field has a getter only.
         */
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

        public String getContactphone() {
            return contactphone;
        }

        public String getUrl() {
            return url;
        }
    }
}
