/*
 * Stand-in for Android-PickerView 3.x's OptionsPickerView (the older screens' API; the library is
 * not served): a dialog of up to three linked wheels, the second listing the options under the
 * first's pick and the third those under the second's, whose OK button reports the three indexes.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private final boolean cancelable;
    private List<T> options1 = Collections.emptyList();
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private AlertDialog dialog;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private boolean cancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        /** The wheels keep the platform's divider colour. */
        public Builder setDividerColor(int color) {
            return this;
        }

        /** The wheels keep the platform's text colour. */
        public Builder setTextColorCenter(int color) {
            return this;
        }

        /** The wheels keep the platform's text size. */
        public Builder setContentTextSize(int size) {
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(context, listener, title, cancelable);
        }
    }

    OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, boolean cancelable) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.cancelable = cancelable;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    /**
     * Each call builds a new system AlertDialog of platform NumberPicker wheels, where the library
     * shows its own WheelView panel. A null second or third list leaves that wheel out, and OK
     * then reports index 0 for it.
     */
    public void show() {
        LinearLayout wheels = new LinearLayout(context);
        final NumberPicker wheel1 = wheel(wheels);
        final NumberPicker wheel2 = options2 == null ? null : wheel(wheels);
        final NumberPicker wheel3 = options3 == null ? null : wheel(wheels);
        fill(wheel1, options1);
        NumberPicker.OnValueChangeListener follow = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == wheel1 && wheel2 != null) {
                    fill(wheel2, options2.get(wheel1.getValue()));
                }
                if (wheel3 != null) {
                    fill(wheel3, options3.get(wheel1.getValue()).get(wheel2.getValue()));
                }
            }
        };
        wheel1.setOnValueChangedListener(follow);
        if (wheel2 != null) {
            wheel2.setOnValueChangedListener(follow);
            follow.onValueChange(wheel1, 0, 0);
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(wheels)
                .setCancelable(cancelable)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onOptionsSelect(wheel1.getValue(), wheel2 == null ? 0 : wheel2.getValue(),
                                wheel3 == null ? 0 : wheel3.getValue(), dialog.getButton(which));
                    }
                })
                .show();
    }

    private NumberPicker wheel(LinearLayout wheels) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setWrapSelectorWheel(false);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            names[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(0);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
