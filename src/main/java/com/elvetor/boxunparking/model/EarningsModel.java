/*
 * Holds the share-earnings reply. On top of what BXResponse carries, it adds a list of bookings,
 * each a read-only set of text fields for one finished booking of a shared space.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.response.BXResponse;

import java.util.List;

/**
 * Reply of the share earnings: the finished bookings of my shared spaces.
 */
public class EarningsModel extends BXResponse {
    /**
     * Nothing in this class assigns the list, so it is null until it is filled from outside, and
     * callers should check before iterating over it.
     */
    private List<BookShare> bookShareList;

    public List<BookShare> getBookShareList() {
        return bookShareList;
    }

    /**
     * Times and the fee are kept as text and returned unchanged, with no parsing or formatting
     * here.
     */
    public static class BookShare {
        private String parkName;
        private String parkingSpaceAddress;
        private String startTime;
        private String endTime;
        private String totalTime;
        private String totalFee;

        public String getParkName() {
            return parkName;
        }

        public String getParkingSpaceAddress() {
            return parkingSpaceAddress;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getTotalTime() {
            return totalTime;
        }

        public String getTotalFee() {
            return totalFee;
        }
    }
}
