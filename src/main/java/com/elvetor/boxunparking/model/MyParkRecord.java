package com.elvetor.boxunparking.model;

/**
 * A row of the selectable parking-record list: its id and whether the user checked it.
 */
public class MyParkRecord {
    private String id;
    private boolean selected;

    public String getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
