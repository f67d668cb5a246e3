/*
 * Event carrying the CheckOrder that was paid, set in the constructor and replaceable through its
 * setter.
 */
package com.elvetor.boxunparking.model.entity.event;

import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;

/**
 * <p> 支付成功<br>
 */

public class OnPaySuccessEvent {
    private CheckOrder checkOrder;

    public OnPaySuccessEvent(CheckOrder checkOrder) {
        // Keeps the reference passed in, so later changes to that CheckOrder are seen through this
        // event.
        this.checkOrder = checkOrder;
    }

    public CheckOrder getCheckOrder() {
        return checkOrder;
    }

    public void setCheckOrder(CheckOrder checkOrder) {
        this.checkOrder = checkOrder;
    }
}
