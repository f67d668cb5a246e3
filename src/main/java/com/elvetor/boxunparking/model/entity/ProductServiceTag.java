/*
 * Describes one tag by id, display name and a string delete flag, and points to a parent tag
 * through parentTagId; unlike ProductService it is not Serializable.
 */
package com.elvetor.boxunparking.model.entity;

public class ProductServiceTag {
    private String id;
    private String carTagsName;
    private String isDelete;
    /**
     * Holds another tag's id, not an object, so moving to the parent means looking that id up
     * again.
     */
    private String parentTagId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarTagsName() {
        return carTagsName;
    }

    public void setCarTagsName(String carTagsName) {
        this.carTagsName = carTagsName;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getParentTagId() {
        return parentTagId;
    }

    public void setParentTagId(String parentTagId) {
        this.parentTagId = parentTagId;
    }
}
