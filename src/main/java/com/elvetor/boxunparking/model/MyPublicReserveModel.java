/*
 * Holds the reply for the user's reservation in a public lot. The outer class carries the lot and
 * the booking window (bookStartTime, bookEndTime, freeTime). The nested BookPark carries the
 * reservation's id, its plate and two status codes. Every field is a String read through a getter.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.response.BXResponse;

/**
 * Reply of my reservation in a public lot: the booking and its lot.
 */
public class MyPublicReserveModel extends BXResponse {
    /**
     * There is no setter and nothing here assigns it, so it stays null unless filled from outside.
     */
    private BookPark bookPark;
    private String parkName;
    private String bookTime;
    private String price;
    private String lnglat;
    private String url;
    private String freeTime;
    private String bookStartTime;
    private String bookEndTime;

    public BookPark getBookPark() {
        return bookPark;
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

    public String getFreeTime() {
        return freeTime;
    }

    public String getBookStartTime() {
        return bookStartTime;
    }

    public String getBookEndTime() {
        return bookEndTime;
    }

    /**
     * Unlike MyPrivateReserveModel.BookShare, it names the plate carNumber, not bookCarNumber, and
     * has no time or lock fields of its own.
     */
    public static class BookPark {
        private String id;
        private String carNumber;
        private String bookStatus;
        private String parkStatus;

        public String getId() {
            return id;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public String getBookStatus() {
            return bookStatus;
        }

        public String getParkStatus() {
            return parkStatus;
        }
    }
}
