/*
 * Models a tree of check items in which each node keeps its children in childs, and every method
 * walks that tree by recursion. Some methods turn the tree into TreeNode views or a deep copy.
 * Others edit it in place by renaming a node, pruning children by type, or marking and clearing
 * selected leaves, and one gathers the ids of type-1 leaves.
 */
package com.elvetor.boxunparking.model.entity;

import android.content.Context;
import android.text.TextUtils;

import com.elvetor.boxunparking.view.custom.tree.ChecksTreeItemHolder;
import com.elvetor.boxunparking.view.custom.tree.TreeNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CheckItem {

    private String id;
    private String parentId;
    private String name;
    private int level;
    private int type;
    /**
     * UI state only. setChecked marks leaves and reset clears it across the whole subtree.
     */
    private boolean isSelected = false;//UI需要
    private List<CheckItem> childs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<CheckItem> getChilds() {
        return childs;
    }

    public void setChilds(List<CheckItem> childs) {
        this.childs = childs;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Builds a TreeNode keyed by this item's id with a ChecksTreeItemHolder view. It then adds one
     * child node per child item, built the same way and in list order.
     */
    public TreeNode createNode(Context context) {
        TreeNode node = new TreeNode(this, getId()).setViewHolder(new ChecksTreeItemHolder(context));
        if (childs == null || childs.size() == 0) {
            return node;
        }
        // This local list shadows the field, so the loop below reaches the field through
        // this.childs.
        List<TreeNode> childs = new ArrayList<>();
        for (CheckItem inner : this.childs) {
            childs.add(inner.createNode(context));
        }
        node.addChildren(childs);
        return node;
    }

    /**
     * Copies every field and recurses into the children, so edits to the copy leave the original
     * tree untouched. A null child list stays null, and an empty one becomes a new empty list.
     */
    public CheckItem cloneItem() {
        CheckItem item = new CheckItem();
        item.setId(this.getId());
        item.setName(this.getName());
        item.setLevel(this.getLevel());
        item.setParentId(this.getParentId());
        item.setSelected(this.isSelected());
        item.setType(this.getType());
        if (this.childs != null) {
            List<CheckItem> childs = new ArrayList<>();
            for (CheckItem inner : this.childs) {
                childs.add(inner.cloneItem());
            }
            item.setChilds(childs);
        }
        return item;
    }

    /**
     * Checks this node first, then its children in order, and stops at the first match. With
     * duplicate ids, only the first in pre-order is renamed. Returns whether a rename happened.
     */
    public boolean setTitleById(String id, String title) {
        if (TextUtils.equals(id, this.getId())) {
            setName(title);
            return true;
        }
        if (childs != null) {
            for (CheckItem que : childs) {
                if (que.setTitleById(id, title)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Drops every child whose type is neither 1 nor 2, then prunes kept children that have
     * children of their own. This node's own type is never checked.
     */
    public void removeNotTakeOver() {
        if (childs != null) {
            for (Iterator<CheckItem> iterator = childs.iterator(); iterator.hasNext(); ) {
                CheckItem child = iterator.next();
                // 只保留类型为1、2的项
                if (child.type == 1 || child.type == 2) {
                    if (child.getChilds() == null || child.getChilds().size() == 0) {
                        continue;
                    }
                    child.removeNotTakeOver();
                } else {
                    iterator.remove();
                }
            }
        }
    }


    /**
     * Collects the ids of type-1 leaves, depth first. Example: a root holding type-1 leaf a,
     * type-2 leaf b, and a branch with type-1 leaf c returns [a, c]. A branch's own type is
     * ignored.
     */
    public List<String> findReturnIds() {
        List<String> ids = new ArrayList<>();
        if (childs == null || childs.size() == 0) {
            if (type == 1) {
                ids.add(getId());
            }
        } else {
            for (CheckItem item : childs) {
                ids.addAll(item.findReturnIds());
            }
        }
        return ids;
    }

    /**
     * Only leaves can be marked: a branch with the matching id is passed over and its leaves are
     * searched instead. The search stops at the first match and returns true.
     */
    public boolean setChecked(String id) {
        if (childs == null || childs.size() == 0) {
            if (TextUtils.equals(id, getId())) {
                this.isSelected = true;
                return true;
            }
        } else {
            for (CheckItem item : childs) {
                if (item.setChecked(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void reset() {
        this.isSelected = false;
        if (this.childs != null) {
            for (CheckItem item : childs) {
                item.reset();
            }
        }
    }
}
