package com.elvetor.boxunparking.model.entity;

/**
 * A traffic violation: what (act), where (area), when (date, formatted or in milliseconds), its
 * points (fen) and fine; handled 1 means dealt with.
 */
public class BreakRuleRecord {
    private String act;
    private String area;
    private String date;
    private int fen;
    private double money;
    private int handled;

    public String getAct() {
        return act;
    }

    public String getArea() {
        return area;
    }

    public String getDate() {
        return date;
    }

    public int getFen() {
        return fen;
    }

    public double getMoney() {
        return money;
    }

    public int getHandled() {
        return handled;
    }
}
