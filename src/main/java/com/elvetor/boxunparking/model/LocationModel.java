/*
 * A mutable holder for one picked place: five String fields with getters and setters, stored
 * exactly as set with no validation.
 */
package com.elvetor.boxunparking.model;

/**
 * A place picked for a public lot being registered.
 */
public class LocationModel {
    private String name;
    private String address;
    /**
     * The location is one String, and this class never splits or parses it into separate
     * coordinates.
     */
    private String location;
    private String cityname;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
