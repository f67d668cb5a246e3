package com.elvetor.boxunparking.http.response;

/**
 * Reply of the balance refresh: the balance as the server formats it.
 */
public class RefreshPayResponse extends BXResponse {
    private String amount;

    public String getAmount() {
        return amount;
    }
}
