/*
 * Event carrying the ReleaseApk that describes a version upgrade, set in the constructor and
 * replaceable through its setter.
 */
package com.elvetor.boxunparking.model.entity.event;

import com.elvetor.boxunparking.model.entity.result.ReleaseApk;

/**
 * <p> 版本升级<br>
 */

public class VersionEvent {
    private ReleaseApk apk;

    public VersionEvent(ReleaseApk apk) {
        this.apk = apk;
    }

    public ReleaseApk getApk() {
        return apk;
    }

    public void setApk(ReleaseApk apk) {
        this.apk = apk;
    }
}
