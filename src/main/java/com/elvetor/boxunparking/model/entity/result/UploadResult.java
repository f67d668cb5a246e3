package com.elvetor.boxunparking.model.entity.result;

/**
 * An uploaded file: the URL it is served at.
 */
public class UploadResult {
    private String path;

    public String getPath() {
        return path;
    }
}
