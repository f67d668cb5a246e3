package com.elvetor.boxunparking.http.response;

/**
 * Newest released version: its name (for example "3.1.16"), code and release notes.
 */
public class BXCheckUpdateResponse extends BXResponse {
    private String version;
    private String versionCode;
    private String content;

    public String getVersion() {
        return version;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getContent() {
        return content;
    }
}
