/*
 * Models one node of a nested tree, with a level type and a child list, plus a UI selection flag
 * that reset clears recursively.
 */
package com.elvetor.boxunparking.model.entity;

import java.util.List;

public class PCAItem {

    private String id;
    private String name;
    private int leveltype;
    private List<PCAItem> childs;
    /**
     * Changed only through setSelected, and reset is the one method that clears it across a whole
     * subtree.
     */
    private boolean isSelected = false;//UI需要

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLeveltype() {
        return leveltype;
    }

    public void setLeveltype(int leveltype) {
        this.leveltype = leveltype;
    }

    public List<PCAItem> getChilds() {
        return childs;
    }

    public void setChilds(List<PCAItem> childs) {
        this.childs = childs;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Clears the flag on this node and every descendant, depth first. A null child list ends the
     * walk at that node.
     */
    public void reset(){
        this.isSelected = false;
        if(this.childs!=null){
            for(PCAItem item:childs){
                item.reset();
            }
        }
    }
}
