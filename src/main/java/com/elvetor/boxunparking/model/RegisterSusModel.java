package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.response.BXResponse;

/**
 * Reply of registering (and of the older notes requests): {state, message} and the new user's id.
 */
public class RegisterSusModel extends BXResponse {
    private String userid;

    public String getUserid() {
        return userid;
    }
}
