/*
 * Collects a handover form as string lists for car photos, dashboard photos, document photos and
 * marked items, plus one free-text remark; every list is stored and returned as given.
 */
package com.elvetor.boxunparking.model.entity.result;

import java.util.List;

/**
 * <p>交接表单<br>
 */

public class TakeOverForm {
    //车景照片1正前方照片，2左前方照片，3右前方照片，4左后方照片，5右后方照片
    private List<String> carPictures;
    //仪表盘图片
    private List<String> mileagePic;
    //行驶证等证件照片
    private List<String> docPictures;
    //非事端 静态-静止碰撞符号打叉
    private List<String> nonItem;
    //其他
    private String other;

    /**
     * Returns the stored list itself, so a caller's edits change this form. The field comment
     * numbers five views of the car, but nothing here enforces that there are five entries or that
     * they come in that order.
     */
    public List<String> getCarPictures() {
        return carPictures;
    }

    public void setCarPictures(List<String> carPictures) {
        this.carPictures = carPictures;
    }

    public List<String> getMileagePic() {
        return mileagePic;
    }

    public void setMileagePic(List<String> mileagePic) {
        this.mileagePic = mileagePic;
    }

    public List<String> getDocPictures() {
        return docPictures;
    }

    public void setDocPictures(List<String> docPictures) {
        this.docPictures = docPictures;
    }

    public List<String> getNonItem() {
        return nonItem;
    }

    public void setNonItem(List<String> nonItem) {
        this.nonItem = nonItem;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }
}
