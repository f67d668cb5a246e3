/*
 * Holds a payment calculation result as a Serializable bean: three amounts as doubles, plus the id
 * and number of the order they apply to.
 */
package com.elvetor.boxunparking.model.entity.result;

import java.io.Serializable;

public class CalculatePayResult implements Serializable{
    /**
     * The three amounts are independent fields; no relation among them, such as a total minus a
     * discount, is computed or checked here, and a value that was never set reads as 0.0.
     */
    private double realityMoney;
    private double amount;
    private double discountsMoney;
    private String orderId;
    private String orderNo;

    public double getRealityMoney() {
        return realityMoney;
    }

    public void setRealityMoney(double realityMoney) {
        this.realityMoney = realityMoney;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getDiscountsMoney() {
        return discountsMoney;
    }

    public void setDiscountsMoney(double discountsMoney) {
        this.discountsMoney = discountsMoney;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
