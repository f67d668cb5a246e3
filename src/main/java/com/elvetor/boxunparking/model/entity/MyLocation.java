/*
 * Mutable holder for a point and the region it lies in, with a getter and setter per field.
 * Nothing ties the fields together, so coordinates, names and codes agree only if the caller sets
 * them together.
 */
package com.elvetor.boxunparking.model.entity;

/**
 * A point with the province (p), city (c) and district (d) it lies in, their region codes and
 * the formatted address.
 */
public class MyLocation {
    /**
     * lat and lng are primitive doubles that default to 0.0, so a location that was never filled
     * reads as a real point.
     */
    private double lat;
    private double lng;
    /**
     * p, c and d hold the region names, while pCode, cCode and dCode hold the matching codes; each
     * of the six is set on its own.
     */
    private String p;
    private String c;
    private String d;
    private String pCode;
    private String cCode;
    private String dCode;
    /**
     * address is set independently of the point, so it can describe a different place if only one
     * of them is updated.
     */
    private String address;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getpCode() {
        return pCode;
    }

    public void setpCode(String pCode) {
        this.pCode = pCode;
    }

    public String getcCode() {
        return cCode;
    }

    public void setcCode(String cCode) {
        this.cCode = cCode;
    }

    public String getdCode() {
        return dCode;
    }

    public void setdCode(String dCode) {
        this.dCode = dCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
