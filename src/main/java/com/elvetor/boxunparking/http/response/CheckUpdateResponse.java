package com.elvetor.boxunparking.http.response;

import com.elvetor.boxunparking.model.entity.result.ReleaseApk;

/**
 * Update check reply of the BXApi backend: the released apk, if any.
 */
public class CheckUpdateResponse extends BaseResponse<Object> {
    private ReleaseApk apk;

    public ReleaseApk getApk() {
        return apk;
    }
}
