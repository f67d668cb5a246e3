/*
 * Builds a bottom popup from its Builder: a grey title row, one row per dataList entry and a
 * cancel row, all TextViews in a vertical LinearLayout. Item rows and the cancel row share
 * onClick, which closes the popup and tells them apart by tag.
 */
package com.elvetor.boxunparking.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A bottom popup listing choices under a title, with a cancel button last. A chosen item goes to
 * onSureListener with its index as the view's tag; cancel goes to onDiscardListener.
 */
public class SelectDialog extends BaseNoticeWindow implements View.OnClickListener {

    private SelectDialog(Builder builder) {
        super(builder.context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // A null index leaves the title without a tag or click listener, so tapping it does
        // nothing.
        layout.addView(item(builder.titleText, builder.buttonSize, 0xFF999999, null));
        // dataList must be set on the Builder before build, since its size is read here.
        for (int i = 0; i < builder.dataList.size(); i++) {
            // The loop index becomes the tag: the third entry carries 2.
            layout.addView(item(builder.dataList.get(i), builder.buttonSize, builder.buttonColor, i));
        }
        // Cancel gets its listener here but no tag, which sends its taps to onDiscardListener.
        TextView cancel = item("取消", builder.lastButtonSize, builder.buttonColor, null);
        cancel.setOnClickListener(this);
        layout.addView(cancel);
        setContentView(layout);
    }

    private TextView item(String text, int size, int color, Integer index) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // Padding is in pixels, while text size is in sp.
        view.setPadding(0, 24, 0, 24);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        view.setTextColor(color);
        if (index != null) {
            view.setTag(index);
            view.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Closing comes first, so the popup also closes when no listener is set.
        dismiss();
        if (buttonListener == null) {
            return;
        }
        // An Integer tag marks a data row; the listener can read the index from v.getTag().
        if (v.getTag() instanceof Integer) {
            buttonListener.onSureListener(v);
        } else {
            buttonListener.onDiscardListener(v);
        }
    }

    public static class Builder {
        private final Context context;
        private List<String> dataList;
        private int buttonColor = 0xFF333333;
        private int buttonSize = 14;
        private int lastButtonSize = 14;
        private String titleText = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDataList(List<String> dataList) {
            this.dataList = dataList;
            return this;
        }

        public Builder setButtonColor(int buttonColor) {
            this.buttonColor = buttonColor;
            return this;
        }

        public Builder setButtonSize(int buttonSize) {
            this.buttonSize = buttonSize;
            return this;
        }

        public Builder setLastButtonSize(int lastButtonSize) {
            this.lastButtonSize = lastButtonSize;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public SelectDialog build() {
            return new SelectDialog(this);
        }
    }
}
