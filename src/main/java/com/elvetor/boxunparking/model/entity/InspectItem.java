package com.elvetor.boxunparking.model.entity;

import java.io.Serializable;

/**
 * One priced part of an inspection service package.
 */
public class InspectItem implements Serializable {
    private double price;

    public double getPrice() {
        return price;
    }
}
