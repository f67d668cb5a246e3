package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.response.BXResponse;

/**
 * Reply of the wallet balance request of the booking form: {state, message, money}.
 */
public class BlanceModel extends BXResponse {
    private String money;

    public String getMoney() {
        return money;
    }
}
