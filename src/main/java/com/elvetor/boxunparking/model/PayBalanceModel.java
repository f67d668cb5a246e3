package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.response.RefreshPayResponse;

/**
 * 充值后的余额 (older server): the balance and the gift part of it.
 */
public class PayBalanceModel extends RefreshPayResponse {
    private String presentAmount;

    public String getPresentAmount() {
        return presentAmount;
    }
}
