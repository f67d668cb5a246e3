/*
 * Getters only: the fields keep the values they were parsed with. An Alipay payment needs only
 * orderStr, while a WeChat payment reads the other seven fields.
 */
package com.elvetor.boxunparking.model.entity.result;

/**
 * What a payment needs: orderStr for Alipay's PayTask, the other fields for WeChat's PayReq.
 */
public class PayInfo {
    private String orderStr;
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * timestamp stays the string as received, so no numeric conversion happens before it reaches
     * WeChat's PayReq.
     */
    private String wxPackage;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getOrderStr() {
        return orderStr;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getWxPackage() {
        return wxPackage;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
