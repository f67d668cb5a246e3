/*
 * Carries a user's wallet figures as a deprecated Serializable bean: a total balance, the cash,
 * frozen, non-cash, top-up and prepaid balances, all kept as strings, and a linked FinAcct object.
 */
package com.elvetor.boxunparking.model.entity;

import java.io.Serializable;

/**
 * <p> 钱包信息<br>
 */
@Deprecated
public class WalletInfo implements Serializable {
    private String id;
    private String userid;
    //余额
    private String balance;
    //现金余额
    private String cashBalance;
    //冻结余额
    private String frozenBalance;
    //非现金余额
    private String notCashBalance;
    //充值余额
    private String topupBalance;
    //预存余额
    private String prepaidBalance;
    /**
     * Serializing a wallet also serializes this object, so writing a wallet whose FinAcct is set
     * throws NotSerializableException unless FinAcct is itself Serializable.
     */
    private FinAcct finAcct;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Returned exactly as stored; nothing here keeps it consistent with the partial balances, and
     * each balance must be parsed before any arithmetic.
     */
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCashBalance() {
        return cashBalance;
    }

    public void setCashBalance(String cashBalance) {
        this.cashBalance = cashBalance;
    }

    public String getFrozenBalance() {
        return frozenBalance;
    }

    public void setFrozenBalance(String frozenBalance) {
        this.frozenBalance = frozenBalance;
    }

    public String getNotCashBalance() {
        return notCashBalance;
    }

    public void setNotCashBalance(String notCashBalance) {
        this.notCashBalance = notCashBalance;
    }

    public String getTopupBalance() {
        return topupBalance;
    }

    public void setTopupBalance(String topupBalance) {
        this.topupBalance = topupBalance;
    }

    public String getPrepaidBalance() {
        return prepaidBalance;
    }

    public void setPrepaidBalance(String prepaidBalance) {
        this.prepaidBalance = prepaidBalance;
    }

    public FinAcct getFinAcct() {
        return finAcct;
    }

    public void setFinAcct(FinAcct finAcct) {
        this.finAcct = finAcct;
    }
}
