package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.response.BXResponse;

/**
 * Reply of sharing a private space: {state, message} and the share it made.
 */
public class ParkShareModel extends BXResponse {
    private ParkManagerModel.ListBean.Share share;

    public ParkManagerModel.ListBean.Share getShare() {
        return share;
    }
}
