package com.elvetor.boxunparking.model.entity.event;

/**
 * Outcome of a profile edit: code 1 when saved, otherwise msg tells why not.
 */
public class OnEditUserEvent {
    private int code;
    private String msg;

    public OnEditUserEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
