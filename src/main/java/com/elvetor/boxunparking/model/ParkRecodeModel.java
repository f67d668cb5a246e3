/*
 * Holds the parking-records reply as two separate lists with two row types. ListBean rows use
 * lowercase names (starttime, usetime, totalmoney). BookShare rows use camel case and carry far
 * more, including the overtime start, the discount, the pay state, and the booking and parking
 * status codes. Both lists and all row fields are read-only Strings.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.response.BXResponse;

import java.util.List;

/**
 * Reply of the parking records: the parking logs (list) and the bookings of shared spaces (bookShareList).
 */
public class ParkRecodeModel extends BXResponse {
    /**
     * Either list may be null, since nothing here assigns or defaults them.
     */
    private List<ListBean> list;
    private List<BookShare> bookShareList;

    public List<ListBean> getList() {
        return list;
    }

    public List<BookShare> getBookShareList() {
        return bookShareList;
    }

    public static class ListBean {
        private String parkname;
        private String starttime;
        private String endtime;
        private String usetime;
        private String totalmoney;

        public String getParkname() {
            return parkname;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getUsetime() {
            return usetime;
        }

        public String getTotalmoney() {
            return totalmoney;
        }
    }

    /**
     * It shares its name with EarningsModel.BookShare but is a separate type with more fields, so
     * one cannot be passed where the other is expected.
     */
    public static class BookShare {
        private String parkName;
        private String bookCarNumber;
        private String startTime;
        private String endTime;
        /**
         * overStartTime is kept beside startTime and endTime as plain text, and no time arithmetic
         * is done on any of them here.
         */
        private String overStartTime;
        private String totalTime;
        private String totalFee;
        private String discountMoney;
        /**
         * payState, isBook, bookStatus and parkStatus are raw text codes, and this class gives no
         * meaning to their values.
         */
        private String payState;
        private String isBook;
        private String bookStatus;
        private String parkStatus;

        public String getParkName() {
            return parkName;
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

        public String getOverStartTime() {
            return overStartTime;
        }

        public String getTotalTime() {
            return totalTime;
        }

        public String getTotalFee() {
            return totalFee;
        }

        public String getDiscountMoney() {
            return discountMoney;
        }

        public String getPayState() {
            return payState;
        }

        public String getIsBook() {
            return isBook;
        }

        public String getBookStatus() {
            return bookStatus;
        }

        public String getParkStatus() {
            return parkStatus;
        }
    }
}
