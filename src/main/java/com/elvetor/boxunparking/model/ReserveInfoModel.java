/*
 * Holds a reservation response: a state string, a message, and one nested booking record with its
 * times, status and park id. Every value is a plain string stored by setters without parsing or
 * validation, so callers must interpret formats themselves.
 */
package com.elvetor.boxunparking.model;

/**
 * 预定信息
 */
public class ReserveInfoModel {

    private BookParkManager bookParkManager;
    private String message;
    /**
     * Kept as a string, not a number or enum, so checks against it must be string comparisons.
     */
    private String state;


    public BookParkManager getBookParkManager() {
        return bookParkManager;
    }

    public void setBookParkManager(BookParkManager bookParkManager) {
        this.bookParkManager = bookParkManager;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing ReserveInfoModel
     * and cannot be created without one, as in outer.new BookParkManager().
     */
    public class BookParkManager {

        /**
         * The start, end, cancel and free time fields are raw strings. Nothing here orders start
         * before end or checks their format.
         */
        private String bookEndTime;
        private String bookNumber;
        private String bookStartTime;
        private String bookStatus;
        private String cancelTime;
        private String freeTime;
        private String id;
        /**
         * Park id of the booking, kept separately from the record's own id above.
         */
        private String parkid;


        public String getFreeTime() {
            return freeTime;
        }

        public void setFreeTime(String freeTime) {
            this.freeTime = freeTime;
        }

        public String getCancelTime() {
            return cancelTime;
        }

        public void setCancelTime(String cancelTime) {
            this.cancelTime = cancelTime;
        }

        public String getBookEndTime() {
            return bookEndTime;
        }

        public void setBookEndTime(String bookEndTime) {
            this.bookEndTime = bookEndTime;
        }

        public String getBookNumber() {
            return bookNumber;
        }

        public void setBookNumber(String bookNumber) {
            this.bookNumber = bookNumber;
        }

        public String getBookStartTime() {
            return bookStartTime;
        }

        public void setBookStartTime(String bookStartTime) {
            this.bookStartTime = bookStartTime;
        }

        public String getBookStatus() {
            return bookStatus;
        }

        public void setBookStatus(String bookStatus) {
            this.bookStatus = bookStatus;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getParkid() {
            return parkid;
        }

        public void setParkid(String parkid) {
            this.parkid = parkid;
        }
    }
}
