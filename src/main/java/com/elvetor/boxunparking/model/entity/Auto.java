/*
 * Holds one vehicle's data as a serializable, mutable bean, with UI-only flags for selection,
 * validity and edits alongside the server fields. getTypeTitle builds a display label by looking
 * up the type and attribute ids in the shared AutoType.LIST. isEnableCheck tells whether the
 * fields needed for an inspection are all filled, and toString dumps the object as JSON through
 * Gson.
 */
package com.elvetor.boxunparking.model.entity;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Iterator;

public class Auto implements Serializable{

    private String id;
    private String userId;//用户id
    private String carNumber;//车牌号
    private String registDate;//注册时间
    private int vehicleTypeId;//车辆类型id
    /**
     * Attribute id under vehicleTypeId. A value of 0 means none is set, which isEnableCheck
     * rejects for types 1 and 2.
     */
    private int vehicletypeAttrId;//车辆属性id
    private String engineNum;//发动机编号
    /**
     * Read only when vehicleTypeId is 1: the values 1 and 2 add a front or mid engine note to the
     * type title, and other values add nothing.
     */
    private int enginePosition;//发动机位置
    private String recognitionCode;//识别码
    private String contactPerson;//联系人
    private String phone;//联系人手机号
    private String isBind;
    private String createtime;
    private int isTaxi;//是否营运
    private int isCheck;//是否检测
    private boolean isValidAuto;//车辆是否有效
    private boolean isSelected = false;//是否选中
    /**
     * Cache for getTypeTitle. It is overwritten on each lookup that finds the type id and left as
     * it is otherwise.
     */
    private String typeTitle;//车类别的文字显示提示
    private boolean isChanged = false;//车辆信息是否有过修改

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getRegistDate() {
        return registDate;
    }

    public void setRegistDate(String registDate) {
        this.registDate = registDate;
    }

    public int getVehicleTypeId() {
        return vehicleTypeId;
    }

    public void setVehicleTypeId(int vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    public int getVehicletypeAttrId() {
        return vehicletypeAttrId;
    }

    public void setVehicletypeAttrId(int vehicletypeAttrId) {
        this.vehicletypeAttrId = vehicletypeAttrId;
    }

    public int getIsTaxi() {
        return isTaxi;
    }

    public void setIsTaxi(int isTaxi) {
        this.isTaxi = isTaxi;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsBind() {
        return isBind;
    }

    public void setIsBind(String isBind) {
        this.isBind = isBind;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getEngineNum() {
        return engineNum;
    }

    public void setEngineNum(String engineNum) {
        this.engineNum = engineNum;
    }

    public int getEnginePosition() {
        return enginePosition;
    }

    public void setEnginePosition(int enginePosition) {
        this.enginePosition = enginePosition;
    }

    public String getRecognitionCode() {
        return recognitionCode;
    }

    public void setRecognitionCode(String recognitionCode) {
        this.recognitionCode = recognitionCode;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public boolean isValidAuto() {
        return isValidAuto;
    }

    public void setValidAuto(boolean validAuto) {
        isValidAuto = validAuto;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public void setChanged(boolean changed) {
        isChanged = changed;
    }

    /**
     * Returns a loading placeholder while AutoType.LIST is empty. Otherwise it finds the type
     * whose id equals vehicleTypeId, starts from its name, appends "/" and the matching sub-type
     * name, and for type 1 adds the engine note. Example: type 1 named A, sub-type named B,
     * enginePosition 2 gives A/B plus the mid-engine note. If vehicleTypeId is 0 or below, or no
     * type matches, the last cached title is returned, which is null if none was built.
     */
    public String getTypeTitle(){
        if(AutoType.LIST.size() == 0){
            return "正在加载";
        }
        if(vehicleTypeId>0){
            for(AutoType type:AutoType.LIST){
                if(type.getId() == vehicleTypeId){
                    // Assigning rather than appending restarts the title, so repeated calls don't
                    // stack suffixes.
                    typeTitle = type.getName();
                    if(vehicletypeAttrId>0){
                        // A type without sub-types has a null list, and this check keeps the loop
                        // from throwing.
                        if(type.getVehicleTypeAttrs()!=null){
                            for(AutoType.SubType subType:type.getVehicleTypeAttrs()){
                                if(subType.getId() == vehicletypeAttrId){
                                    typeTitle += "/"+subType.getName();
                                    break;
                                }
                            }
                        }
                    }
                    if(vehicleTypeId == 1&&enginePosition>0){
                        if(enginePosition == 1){
                            typeTitle += "(发动机前置)";
                        }else if(enginePosition == 2){
                            typeTitle += "(发动机中置)";
                        }
                    }
                    // The first type with a matching id ends the search, so any later duplicate is
                    // ignored.
                    break;
                }
            }
        }
        return typeTitle;
    }

    /**
     * 车辆的基本信息是否已经补充完整
     */
    public boolean isEnableCheck() {
        // Checks stop at the first missing field, and both null and empty strings fail through
        // TextUtils.isEmpty.
        if(TextUtils.isEmpty(carNumber)){
            return false;
        }
        if(TextUtils.isEmpty(registDate)){
            return false;
        }
        if(TextUtils.isEmpty(engineNum)){
            return false;
        }
        if(TextUtils.isEmpty(recognitionCode)){
            return false;
        }
        if(vehicleTypeId<=0){
            return false;
        }
        // Example: type 2 with attribute 0 fails here even when every text field is filled, while
        // type 3 with attribute 0 passes.
        if(vehicleTypeId == 1||vehicleTypeId == 2){ //类型1、2的车必须有attrId
            if(vehicletypeAttrId ==0){
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        // Serializes every non-transient field, including UI flags such as isSelected and the
        // cached typeTitle.
        return new Gson().toJson(this);
    }


}
