/*
 * Centered row of page indicator dots. The constructor reads the unselected drawable, selected
 * drawable, spacing and count from styled attributes, falling back to bundled icons and a 15-pixel
 * spacing. It then calls setSize to build the dots. setSize marks the first dot as selected, and
 * select later moves the selected drawable to another index.
 */
package com.elvetor.boxunparking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvetor.boxunparking.R;

public class ViewPagerIntroduction extends LinearLayout {
    private Drawable selectBG;
    private Drawable normalBG;
    /**
     * Gap in pixels placed to the left of every dot except the first.
     */
    private int contentMargin = 15;

    public ViewPagerIntroduction(Context context) {
        this(context, null);
    }

    public ViewPagerIntroduction(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ViewPagerIntroduction);
        // 属性下标：0 未选中图, 1 选中图, 2 间距, 3 数量
        contentMargin = a.getDimensionPixelSize(2, 15);
        normalBG = a.getDrawable(0);
        if (normalBG == null)
            normalBG = getResources().getDrawable(
                    R.mipmap.icon_ad_uncheck);
        selectBG = a.getDrawable(1);
        if (selectBG == null)
            selectBG = getResources().getDrawable(R.mipmap.icon_ad_check);
        // A missing count attribute gives 0, which leaves the row empty until setSize is called.
        int size = a.getInt(3, 0);
        setSize(size);
        // Recycled last, because the TypedArray must not be read after recycle.
        a.recycle();
    }

    /**
     * Rebuilds from scratch, so repeated calls never duplicate dots, and a size of zero or less
     * leaves the row empty. For size 3 with spacing 15, dot 0 is selected, and dots 1 and 2 are
     * normal, each with a 15-pixel left margin.
     */
    public void setSize(int size) {
        this.removeAllViews();
        LinearLayout.LayoutParams params;
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(getContext());
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // CENTER draws each drawable at its own size without scaling.
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            if (i == 0) {
                imageView.setImageDrawable(selectBG);
            } else {
                params.leftMargin = contentMargin;
                imageView.setImageDrawable(normalBG);
            }
            this.addView(imageView, params);
        }
    }


    /**
     * Indexes at or beyond the child count are ignored and keep the current selection; a negative
     * index sets every dot to normal. For example, with 3 dots, select(3) does nothing, and
     * select(1) marks dot 1 selected and dots 0 and 2 normal.
     */
    public void select(int select) {
        if (select < this.getChildCount()) {
            for (int i = 0; i < this.getChildCount(); i++) {
                if (i == select) {
                    ImageView current = (ImageView) this.getChildAt(select);
                    if (current != null)
                        current.setImageDrawable(selectBG);
                } else {
                    ImageView pre = (ImageView) this.getChildAt(i);
                    if (pre != null)
                        pre.setImageDrawable(normalBG);

                }
            }
        }
    }

}
