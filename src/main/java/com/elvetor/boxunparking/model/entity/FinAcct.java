package com.elvetor.boxunparking.model.entity;

import java.io.Serializable;

/**
 * The Alipay account bound to the wallet for withdrawals; accStatus 3 marks an abnormal account.
 */
public class FinAcct implements Serializable {
    private String id;
    private String accInfo;
    private String realname;
    private Integer accStatus;

    public String getId() {
        return id;
    }

    public String getAccInfo() {
        return accInfo;
    }

    public String getRealname() {
        return realname;
    }

    public Integer getAccStatus() {
        return accStatus;
    }
}
