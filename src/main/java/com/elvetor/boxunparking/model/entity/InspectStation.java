package com.elvetor.boxunparking.model.entity;

import java.io.Serializable;

/**
 * An inspection station; distance is in metres from the searched point, latitude and longitude
 * are decimal degrees, all as the server writes them.
 */
public class InspectStation implements Serializable {
    private String id;
    private String name;
    private String address;
    private String distance;
    private String latitude;
    private String longitude;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
