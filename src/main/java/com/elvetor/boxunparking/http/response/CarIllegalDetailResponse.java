package com.elvetor.boxunparking.http.response;

import com.elvetor.boxunparking.model.entity.BreakRuleRecord;

import java.util.List;

/**
 * A posted violation request: the plate, its records, and the count of unhandled records with
 * their points and fines.
 */
public class CarIllegalDetailResponse extends BXResponse {
    private String carNumber;
    private int count;
    private int fen;
    private double money;
    private List<BreakRuleRecord> insCarIllegalInfoList;

    public String getCarNumber() {
        return carNumber;
    }

    public int getCount() {
        return count;
    }

    public int getFen() {
        return fen;
    }

    public double getMoney() {
        return money;
    }

    public List<BreakRuleRecord> getInsCarIllegalInfoList() {
        return insCarIllegalInfoList;
    }
}
