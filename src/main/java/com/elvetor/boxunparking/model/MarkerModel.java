/*
 * Holds a list of parking lots together with the reply's state, code and message. The outer class
 * and ListBean both implement Serializable, so a whole reply or a single lot can be put into an
 * Intent or Bundle. Every field is a String. Only remainparknum has a setter, which makes the
 * free-space count the one value that can change on an existing lot.
 */
package com.elvetor.boxunparking.model;

import java.io.Serializable;
import java.util.List;

/**
 * 停车场列表 (older server).
 */
public class MarkerModel implements Serializable {
    private String state;
    private String code;
    private String message;
    /**
     * Nothing here assigns or defaults the list, so it is null until filled from outside.
     */
    private List<ListBean> list;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    /** Screens hand a lot to one another as a Serializable extra. */
    public static class ListBean implements Serializable {
        private String id;
        private String parkname;
        /**
         * Price of one month's card, digits only.
         */
        private String monthCost;
        private String address;
        /** "lng,lat" */
        private String lnglat;
        private String parktype;
        private String parknum;
        private String remainparknum;
        private String price;
        private String freeTime;
        /** "1" when the lot takes reservations in the app. */
        private String showStatus;
        private String contactphone;
        private String url;

        public String getId() {
            return id;
        }

        public String getParkname() {
            return parkname;
        }

        /**
         * Returned as stored text, with no numeric parsing here.
         */
        public String getMonthCost() {
            return monthCost;
        }

        public String getAddress() {
            return address;
        }

        /**
         * Returns the raw text; splitting it into longitude and latitude is left to the caller.
         */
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

        public void setRemainparknum(String remainparknum) {
            this.remainparknum = remainparknum;
        }

        public String getPrice() {
            return price;
        }

        public String getFreeTime() {
            return freeTime;
        }

        /**
         * Callers compare the returned text themselves; this class attaches no meaning to the
         * value.
         */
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
