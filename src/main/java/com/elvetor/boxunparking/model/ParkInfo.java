/*
 * Mutable holder for a park's name and id, both kept as strings and set without any checks.
 */
package com.elvetor.boxunparking.model;

public class ParkInfo {
    private String parkname;
    private String id;

    public String getParkname() {
        return parkname;
    }

    public void setParkname(String parkname) {
        this.parkname = parkname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
