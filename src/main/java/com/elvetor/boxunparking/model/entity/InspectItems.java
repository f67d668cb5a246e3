/*
 * Groups five inspection sections, each held in an InspectItem slot, into one Serializable object
 * with a getter and setter per slot and no other logic.
 */
package com.elvetor.boxunparking.model.entity;

import java.io.Serializable;

/**
 * Any slot may be null until it is set. Java serialization throws NotSerializableException if a
 * non-null slot holds an object whose class isn't Serializable.
 */
public class InspectItems implements Serializable {

    //安检项
    private InspectItem securitCheck;
    //尾检项
    private InspectItem tailCheck;
    //综合检测
    private InspectItem comprehensiveInspection;
    //设置
    private InspectItem setting;
    //保险
    private InspectItem insurance;

    public InspectItem getSecuritCheck() {
        return securitCheck;
    }

    public void setSecuritCheck(InspectItem securitCheck) {
        this.securitCheck = securitCheck;
    }

    public InspectItem getTailCheck() {
        return tailCheck;
    }

    public void setTailCheck(InspectItem tailCheck) {
        this.tailCheck = tailCheck;
    }

    public InspectItem getComprehensiveInspection() {
        return comprehensiveInspection;
    }

    public void setComprehensiveInspection(InspectItem comprehensiveInspection) {
        this.comprehensiveInspection = comprehensiveInspection;
    }

    public InspectItem getSetting() {
        return setting;
    }

    public void setSetting(InspectItem setting) {
        this.setting = setting;
    }

    public InspectItem getInsurance() {
        return insurance;
    }

    public void setInsurance(InspectItem insurance) {
        this.insurance = insurance;
    }
}
