package com.elvetor.boxunparking.model.entity;

/**
 * A district of the bundled region data.
 */
public class Area {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
