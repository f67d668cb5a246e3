/*
 * Builds the tree row for an AutoType node. createNodeView inflates the row layout, stores the
 * selector and text views in fields, writes the type's name and shows the selector only on leaf
 * rows. toggleItemSelectChanged later swaps the selector between its checked and normal images.
 * Unlike the check-item rows, these rows have no arrow views.
 */
package com.elvetor.boxunparking.view.custom.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.entity.AutoType;

public class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<AutoType> {
    private TextView tvValue;

    private ImageView nodeSelector;

    /**
     * Type passed to the latest createNodeView call, and the source of the row's name.
     */
    private AutoType mType;

    public IconTreeItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, AutoType value) {
        mType = value;
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.tree_node_item, null, false);
        view.getLayoutParams();
        nodeSelector = view.findViewById(R.id.node_selector);
        tvValue = (TextView) view.findViewById(R.id.node_value);
        tvValue.setText(mType.getName());

        // Branch rows hide the selector with GONE, so it takes no layout space; leaf rows show it.
        if (node.isLeaf()) {
            tvValue.setText(mType.getName());
            nodeSelector.setVisibility(View.VISIBLE);
        } else {
            tvValue.setText(mType.getName());
            nodeSelector.setVisibility(View.GONE);
        }
        node.isLastChild();
        return view;
    }

    @Override
    public void toggle(boolean active) {
        mNode.isLeaf();
    }

    @Override
    public void toggleItemSelectChanged(boolean selected) {
        // Does nothing before createNodeView has set the selector. After that, selected picks the
        // checked image and unselected the normal one.
        if(nodeSelector!=null){
            if(selected){
                nodeSelector.setImageResource(R.mipmap.line_bar_check_checked);
            }else {
                nodeSelector.setImageResource(R.mipmap.line_bar_check_normal);
            }
        }
    }

    @Override
    public void toggleSelectionMode(boolean editModeEnabled) {
        mNode.isLeaf();
    }

}
