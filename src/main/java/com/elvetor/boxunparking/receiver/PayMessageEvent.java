/*
 * Event holding one request code, which is set only in its constructor.
 */
package com.elvetor.boxunparking.receiver;

public class PayMessageEvent {
    private int requestCode;
    public int getRequestCode() {
        return requestCode;
    }

    public PayMessageEvent(int requestCode) {
        this.requestCode = requestCode;
    }


}
