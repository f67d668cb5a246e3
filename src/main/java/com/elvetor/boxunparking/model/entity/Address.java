package com.elvetor.boxunparking.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A region in the address picker: level 0 province, 1 city, 2 district, with the regions under
 * it. selected is the picker's state.
 */
public class Address implements Serializable {
    private String code;
    private String name;
    private int level;
    private List<Address> children = new ArrayList<>();
    private boolean selected;

    public Address(String code, String name, int level) {
        this.code = code;
        this.name = name;
        this.level = level;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public List<Address> getChildren() {
        return children;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
