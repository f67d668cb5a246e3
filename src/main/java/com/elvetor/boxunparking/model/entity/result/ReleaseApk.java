/*
 * Describes a released apk, with setters on every field so it can be built in the app as well as
 * parsed. getHost and getApkName supply the two parts of the download address.
 */
package com.elvetor.boxunparking.model.entity.result;

/**
 * A released apk: it is downloaded from host + "/" + apkName. forceInstall 1 means the app may
 * not go on without it.
 */
public class ReleaseApk {
    private String host;
    /**
     * With host "files" and apkName "app.apk", the download address is "files/app.apk"; this class
     * does not join them itself.
     */
    private String apkName;
    /**
     * versionCode is a string with a setter but no getter, so comparing it with the installed
     * version cannot go through this class.
     */
    private String versionCode;
    private String versionName;
    private String description;
    /**
     * Only the value 1 forces the install; 0, which is the default when the field is absent, and
     * any other value do not.
     */
    private int forceInstall;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getForceInstall() {
        return forceInstall;
    }

    public void setForceInstall(int forceInstall) {
        this.forceInstall = forceInstall;
    }
}
