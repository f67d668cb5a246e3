package com.elvetor.boxunparking.model;

/**
 * Reply to a monthly card renewal.
 */
public class RenewModel {
    private String state;
    private String message;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
