package com.elvetor.boxunparking.model.entity;

import java.util.List;

/**
 * A province of the bundled region data, with its cities.
 */
public class Province {
    private String code;
    private String name;
    private List<City> cities;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<City> getCities() {
        return cities;
    }
}
