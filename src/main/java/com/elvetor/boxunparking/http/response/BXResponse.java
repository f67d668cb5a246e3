package com.elvetor.boxunparking.http.response;

import com.google.gson.Gson;

/**
 * Reply envelope of the apporder and BXApi requests: state "success" means the request was done,
 * otherwise code and message tell why not. toString gives the reply as JSON.
 */
public class BXResponse {
    private String state;
    private String code;
    private String message;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
