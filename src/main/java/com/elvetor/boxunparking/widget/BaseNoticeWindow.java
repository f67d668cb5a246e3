/*
 * Base for bottom popups: sets width to the parent's and height to the content's, and holds the
 * listener that subclasses notify.
 */
package com.elvetor.boxunparking.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup at the bottom of the screen that tells its listener which of its buttons was pressed.
 */
public class BaseNoticeWindow extends PopupWindow {
    protected final Context context;
    protected OnButtonListener buttonListener;

    public BaseNoticeWindow(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background, outside touch and focus all set, a tap outside the window or the back
        // key closes it.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setButtonListener(OnButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    public void show(View parent) {
        // The parent only anchors the window to a window token; the popup sits at the bottom edge
        // with no offset.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public interface OnButtonListener {
        void onSureListener(View v);

        void onDiscardListener(View v);

        void onDismissListener(View v, int nType);
    }
}
