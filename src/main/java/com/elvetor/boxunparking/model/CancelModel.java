package com.elvetor.boxunparking.model;

/**
 * Reply of the older server to a request that changes something: {state, message}.
 */
public class CancelModel {
    private String state;
    private String message;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
