/*
 * Builds and updates one tree row for a CheckItem. createNodeView inflates the row layout and
 * keeps its text, selector and two arrow views in fields. It then sets their first state from the
 * item's name, whether the node is a leaf, and the item's selected flag. Later callbacks change
 * those same cached views, so createNodeView must run first. The selector-change, branch and title
 * callbacks skip their work while their views are null, but toggle and resetOtherChecked rely on
 * the fields already being set.
 */
package com.elvetor.boxunparking.view.custom.tree;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.entity.CheckItem;

public class ChecksTreeItemHolder extends TreeNode.BaseNodeViewHolder<CheckItem> {
    private TextView tvValue;

    private ImageView arrowView;
    private ImageView arrowSelectedView;
    private ImageView nodeSelector;

    /**
     * Item from the latest createNodeView call; resetOtherChecked reads its id.
     */
    private CheckItem nodeVal;

    public ChecksTreeItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, CheckItem value) {
        nodeVal = value;
        final LayoutInflater inflater = LayoutInflater.from(context);
        // A null parent with attach false returns a detached view, which the caller is left to
        // place.
        final View view = inflater.inflate(R.layout.tree_node_check_item, null, false);
        view.getLayoutParams();
        nodeSelector = view.findViewById(R.id.node_selector);

        arrowView = view.findViewById(R.id.arrow_icon_normal);
        arrowSelectedView = view.findViewById(R.id.arrow_icon_selected);
        tvValue = (TextView) view.findViewById(R.id.node_value);
        tvValue.setText(nodeVal.getName());

        // Leaf rows get the check selector and an INVISIBLE arrow that still keeps its space.
        // Branch rows get the arrow and drop the selector with GONE, so it takes no space.
        if (node.isLeaf()) {
            tvValue.setText(nodeVal.getName());
            nodeSelector.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.INVISIBLE);
        } else {
            tvValue.setText(nodeVal.getName());
            arrowView.setVisibility(View.VISIBLE);
            nodeSelector.setVisibility(View.GONE);
        }
        node.isLastChild();
        // For a selected item, a branch also shows the selected arrow, and the selector gets the
        // checked image. An unselected item gets the normal image.
        if(nodeVal.isSelected()){
            if(!node.isLeaf()){
                arrowSelectedView.setVisibility(View.VISIBLE);
            }
            nodeSelector.setImageResource(R.mipmap.meet_check_item_checked);
        }else {
            nodeSelector.setImageResource(R.mipmap.meet_check_item_normal);
        }
        return view;
    }

    @Override
    public void toggle(boolean active) {
        // Only branches swap arrow images. Active gives the up image on both arrow views, inactive
        // the down image.
        if(!mNode.isLeaf()){
            arrowView.setImageResource(active ? R.mipmap.tree_normal_arrow_up : R.mipmap.tree_normal_arrow_down);
            arrowSelectedView.setImageResource(active ? R.mipmap.tree_select_arrow_up : R.mipmap.tree_select_arrow_down);
        }
    }

    @Override
    public void toggleItemSelectChanged(boolean selected) {
        if(nodeSelector!=null){
            if(selected){
                nodeSelector.setImageResource(R.mipmap.meet_check_item_checked);
            }else {
                nodeSelector.setImageResource(R.mipmap.meet_check_item_normal);
            }
        }
    }

    @Override
    public void toggleSelectionMode(boolean editModeEnabled) {
        mNode.isLeaf();
    }

    @Override
    public void toggleBranchSum(boolean selected, double sum){
        // Selected shows only the selected arrow and unselected only the normal one. The hidden
        // arrow is INVISIBLE, so the row width stays the same.
        if(arrowView!=null&&arrowSelectedView!=null){
            if(selected){
                arrowView.setVisibility(View.INVISIBLE);
                arrowSelectedView.setVisibility(View.VISIBLE);
            }else{
                arrowView.setVisibility(View.VISIBLE);
                arrowSelectedView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void refreshTitle(String value) {
        // Changes only the shown text, while the cached item's name stays as it was.
        if(tvValue!=null){
            tvValue.setText(value);
        }
    }

    /**
     * TextUtils.equals gives false for a null id, so only the item with this exact id is reset.
     * That reset puts back the fixed prompt title over any text set by refreshTitle and unchecks
     * its selector.
     */
    @Override
    public void resetOtherChecked() {
        // Id 99999 is the free-input "other" item
        if(TextUtils.equals(nodeVal.getId(),"99999")){
            tvValue.setText("输入其它内容");
            toggleItemSelectChanged(false);
        }
    }
}
