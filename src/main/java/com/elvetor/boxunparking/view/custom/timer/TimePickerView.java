/*
 * Builds a date/time picker from a TimePickerBuilder and shows it either in a Dialog or over a
 * decor view. The constructor wraps the inflated layout in a tinted FrameLayout and wires closing
 * on an outside tap and on the back key. It then lets the builder's custom listener reach the
 * layout and sets up WheelTime with the builder's range, start date, labels and colours. show and
 * dismiss each choose the dialog or the overlay path, and getDate reads the wheels and reports the
 * result to the select listener.
 */
package com.elvetor.boxunparking.view.custom.timer;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.listener.ISelectTimeCallback;

import java.util.Calendar;
import java.util.Date;

/**
 * Date/time picker made by TimePickerBuilder: its layout's wheels are driven by WheelTime within
 * the range, and getDate hands the picked date to the OnTimeSelectListener.
 */
public class TimePickerView {
    private final TimePickerBuilder options;
    private final ViewGroup rootView;
    private final View contentView;
    private ViewGroup decorView;
    private Dialog dialog;
    private WheelTime wheelTime;
    private boolean keyBackCancelable = true;

    TimePickerView(TimePickerBuilder builder) {
        this.options = builder;
        decorView = builder.decorView;
        // Without an explicit decor view, an Activity context supplies its content frame; any
        // other context leaves decorView null, and then only dialog mode can show the picker.
        if (decorView == null && builder.context instanceof Activity) {
            decorView = ((Activity) builder.context).findViewById(android.R.id.content);
        }
        rootView = new FrameLayout(builder.context);
        rootView.setBackgroundColor(builder.backgroundId);
        // Inflated with attachToRoot false so rootView still generates the layout params of the
        // layout's root; the view is then added by hand below.
        contentView = LayoutInflater.from(builder.context).inflate(builder.layoutRes, rootView, false);
        // taps on the picker itself never count as outside taps
        contentView.setClickable(true);
        rootView.addView(contentView);
        if (builder.outSideCancelable) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // Lets the root take focus, which show requests, so its key listener receives the back
        // key.
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && keyBackCancelable) {
                    // While cancelable, the back key is consumed on both down and up but closes
                    // only on up, so one press closes the picker once.
                    if (event.getAction() == KeyEvent.ACTION_UP) dismiss();
                    return true;
                }
                return false;
            }
        });
        // Runs before initWheelTime, so the custom hook sees the inflated views before the wheels
        // are set up.
        if (builder.customListener != null) {
            builder.customListener.customLayout(contentView);
        }
        initWheelTime();
    }

    private void initWheelTime() {
        wheelTime = new WheelTime(contentView, options.type, Gravity.CENTER, options.textSizeContent);
        if (options.timeSelectChangeListener != null) {
            wheelTime.setSelectChangeCallback(new ISelectTimeCallback() {
                @Override
                public void onTimeSelectChanged() {
                    options.timeSelectChangeListener.onTimeSelectChanged(wheelTime.getDate());
                }
            });
        }
        wheelTime.setRangDate(options.startDate, options.endDate);
        // a start date outside the range starts the wheels at the nearer end of it
        Calendar date = options.date == null ? Calendar.getInstance() : options.date;
        if (options.startDate != null && date.before(options.startDate)) {
            date = options.startDate;
        } else if (options.endDate != null && date.after(options.endDate)) {
            date = options.endDate;
        }
        // MONTH is Calendar's zero-based month, passed on unchanged.
        wheelTime.setPicker(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
                date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE));
        wheelTime.setLabels(options.labelYear, options.labelMonth, options.labelDay, options.labelHours,
                options.labelMins);
        wheelTime.setDividerColor(options.dividerColor);
        wheelTime.setDividerType(options.dividerType);
        wheelTime.setTextColorCenter(options.textColorCenter);
    }

    /**
     * Whether the back key closes the picker.
     */
    public void setKeyBackCancelable(boolean cancelable) {
        this.keyBackCancelable = cancelable;
    }

    public void show() {
        if (options.isDialog) {
            // The dialog is made once and reused; its cancelable flag is copied from
            // keyBackCancelable at that moment.
            if (dialog == null) {
                dialog = new Dialog(options.context);
                dialog.setContentView(rootView);
                dialog.setCancelable(keyBackCancelable);
                dialog.setCanceledOnTouchOutside(options.outSideCancelable);
            }
            dialog.show();
        } else if (rootView.getParent() == null && decorView != null) {
            decorView.addView(rootView);
            rootView.requestFocus();
        }
    }

    private void dismiss() {
        // Once a dialog exists it is the only thing closed; otherwise the overlay is detached from
        // whatever parent holds it.
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * Returns the date the wheels show and hands it to the OnTimeSelectListener.
     */
    public Date getDate() {
        // Each call notifies timeSelectListener, so a caller that only wants the value still
        // triggers the selection callback.
        Date date = wheelTime.getDate();
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(date, contentView);
        }
        return date;
    }
}
