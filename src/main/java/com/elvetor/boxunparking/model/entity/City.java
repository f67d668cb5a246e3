package com.elvetor.boxunparking.model.entity;

import java.util.List;

/**
 * A city of the bundled region data, with its districts.
 */
public class City {
    private String code;
    private String name;
    private List<Area> areas;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<Area> getAreas() {
        return areas;
    }
}
