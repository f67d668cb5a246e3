/*
 * Event carrying only an int request code, fixed at construction because there is no setter.
 */
package com.elvetor.boxunparking.model.entity.event;

/**
 * <p>第三方支付<br>
 */

public class PayMessageEvent {

    private int requestCode;

    public int getRequestCode() {
        return requestCode;
    }

    public PayMessageEvent(int requestCode) {
        this.requestCode = requestCode;
    }
}
