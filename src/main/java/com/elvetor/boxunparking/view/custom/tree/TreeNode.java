package com.elvetor.boxunparking.view.custom.tree;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Node of a tree shown by AndroidTreeView: a value with an id, its children, and the holder that
 * builds its row.
 */
public class TreeNode {
    private final Object value;
    private final String id;
    private TreeNode parent;
    private final List<TreeNode> children = new ArrayList<>();
    private BaseNodeViewHolder viewHolder;

    /**
     * The invisible top node; its children are the first level of the tree.
     */
    public static TreeNode root() {
        return new TreeNode(null, null);
    }

    public TreeNode(Object value, String id) {
        this.value = value;
        this.id = id;
    }

    public TreeNode setViewHolder(BaseNodeViewHolder viewHolder) {
        this.viewHolder = viewHolder;
        viewHolder.mNode = this;
        return this;
    }

    public TreeNode addChildren(List<TreeNode> nodes) {
        for (TreeNode node : nodes) {
            node.parent = this;
            children.add(node);
        }
        return this;
    }

    public boolean deleteChild(TreeNode child) {
        if (children.remove(child)) {
            child.parent = null;
            return true;
        }
        return false;
    }

    public List<TreeNode> getChildren() {
        return new ArrayList<>(children);
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isLastChild() {
        return parent != null && parent.children.get(parent.children.size() - 1) == this;
    }

    Object getValue() {
        return value;
    }

    BaseNodeViewHolder getViewHolder() {
        return viewHolder;
    }

    /**
     * Builds the row of one node. The tree calls toggle when a branch opens or closes; the other
     * hooks are for holders that keep a selection.
     */
    public abstract static class BaseNodeViewHolder<E> {
        protected Context context;
        protected TreeNode mNode;

        public BaseNodeViewHolder(Context context) {
            this.context = context;
        }

        public abstract View createNodeView(TreeNode node, E value);

        public void toggle(boolean active) {
        }

        public void toggleSelectionMode(boolean editModeEnabled) {
        }

        public void toggleItemSelectChanged(boolean selected) {
        }

        public void toggleBranchSum(boolean selected, double sum) {
        }

        public void refreshTitle(String value) {
        }

        public void resetOtherChecked() {
        }
    }
}
