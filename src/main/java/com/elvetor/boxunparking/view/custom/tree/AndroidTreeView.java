/*
 * Turns a TreeNode tree into nested vertical LinearLayouts. getView builds a column for the root's
 * children, and createNodeView gives each node a box holding its holder's row. For a branch, that
 * box also holds a hidden child column, which addChildren fills recursively. Tapping a branch row
 * flips that column's visibility and tells the holder through toggle.
 */
package com.elvetor.boxunparking.view.custom.tree;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Shows the children of a root node as rows that fold out: each node's row comes from its holder,
 * its children sit below it in a container with the default container style (the indent), closed
 * until the row is tapped.
 */
public class AndroidTreeView {
    private final Context context;
    private final TreeNode root;
    private int containerStyle;

    public AndroidTreeView(Context context, TreeNode root) {
        this.context = context;
        this.root = root;
    }

    public void setDefaultContainerStyle(int style) {
        this.containerStyle = style;
    }

    public View getView() {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The root gets no row of its own; only its children appear at the top level.
        addChildren(view, root);
        return view;
    }

    private void addChildren(LinearLayout container, TreeNode parent) {
        // getChildren hands back a copy, so the loop works on the child list as it was when the
        // view was built.
        for (TreeNode child : parent.getChildren()) {
            container.addView(createNodeView(child));
        }
    }

    /**
     * The holder is a raw BaseNodeViewHolder, so passing the Object value to createNodeView is
     * unchecked.
     */
    @SuppressWarnings("unchecked")
    private View createNodeView(TreeNode node) {
        final TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        View row = holder.createNodeView(node, node.getValue());
        box.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (!node.isLeaf()) {
            // The style constructor exists from Lollipop on; before that the child column is built
            // without containerStyle. The default style of 0 applies none.
            final LinearLayout childBox = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    ? new LinearLayout(context, null, 0, containerStyle) : new LinearLayout(context);
            childBox.setOrientation(LinearLayout.VERTICAL);
            childBox.setVisibility(View.GONE);
            // The whole subtree is built at once, even while closed; later changes to the nodes do
            // not reach views already built.
            addChildren(childBox, node);
            box.addView(childBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open is derived from the current visibility, so each tap alternates between
                    // GONE and VISIBLE.
                    boolean open = childBox.getVisibility() != View.VISIBLE;
                    childBox.setVisibility(open ? View.VISIBLE : View.GONE);
                    holder.toggle(open);
                }
            });
        }
        return box;
    }
}
