package com.elvetor.boxunparking.model.entity;

/**
 * An address to geocode, and the city to look for it in.
 */
public class QueryAddress {
    private String address;
    private String city;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }
}
