package com.elvetor.boxunparking.http.response;

import com.elvetor.boxunparking.model.entity.Details;

import java.util.List;

/**
 * One page of the wallet statement.
 */
public class WalletDetailsResponse extends BXResponse {
    private List<Details> list;

    public List<Details> getList() {
        return list;
    }
}
