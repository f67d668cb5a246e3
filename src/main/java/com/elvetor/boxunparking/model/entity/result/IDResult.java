package com.elvetor.boxunparking.model.entity.result;

/**
 * Id of the record that a request made or changed.
 */
public class IDResult {
    private String id;

    public String getId() {
        return id;
    }
}
