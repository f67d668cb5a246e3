package com.elvetor.boxunparking.model.entity;

/**
 * A tag that a rating can carry.
 */
public class AppraiseTag {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
