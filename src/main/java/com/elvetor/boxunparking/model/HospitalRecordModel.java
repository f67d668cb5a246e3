/*
 * A mutable bean for one hospital discount record. Every field is a String with a plain getter and
 * setter, and no method checks or converts a value, so null or blank values pass through exactly
 * as given.
 */
package com.elvetor.boxunparking.model;

/**
 * One row of the hospital discount history (table HospitalRecords): a code the user claimed.
 */
public class HospitalRecordModel {
    private String userId;
    private String hospitalId;
    private String hospitalName;
    private String recordCode;
    private String type;
    /**
     * The property is spelled creatTime, and getCreatTime and setCreatTime follow that spelling.
     * Renaming the field or the accessors changes the name the property goes by.
     */
    private String creatTime;
    private String queryTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getRecordCode() {
        return recordCode;
    }

    public void setRecordCode(String recordCode) {
        this.recordCode = recordCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getQueryTime() {
        return queryTime;
    }

    public void setQueryTime(String queryTime) {
        this.queryTime = queryTime;
    }
}
