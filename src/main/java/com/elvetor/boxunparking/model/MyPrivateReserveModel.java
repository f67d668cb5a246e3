/*
 * Holds the reply for the user's booking of a shared private space. Lot-level values (name,
 * booking time, price, coordinates and url) sit on the outer class, while the booking's own
 * details sit in the nested BookShare. Every value is a String exposed through a getter only.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.response.BXResponse;

/**
 * Reply of my booking of a shared private space: the booking and its lot.
 */
public class MyPrivateReserveModel extends BXResponse {
    /**
     * Nothing here assigns it, so it may be null, and callers should check before reading its
     * fields.
     */
    private BookShare bookShare;
    private String parkName;
    private String bookTime;
    private String price;
    private String lnglat;
    private String url;

    public BookShare getBookShare() {
        return bookShare;
    }

    public String getParkName() {
        return parkName;
    }

    public String getBookTime() {
        return bookTime;
    }

    public String getPrice() {
        return price;
    }

    public String getLnglat() {
        return lnglat;
    }

    public String getUrl() {
        return url;
    }

    public static class BookShare {
        private String id;
        private String bookCarNumber;
        private String startTime;
        private String endTime;
        /**
         * The lock code is handed out as text exactly as stored; nothing here formats or checks
         * it.
         */
        private String lockCode;
        private String bookStatus;
        private String parkStatus;

        public String getId() {
            return id;
        }

        public String getBookCarNumber() {
            return bookCarNumber;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getLockCode() {
            return lockCode;
        }

        public String getBookStatus() {
            return bookStatus;
        }

        public String getParkStatus() {
            return parkStatus;
        }
    }
}
