/*
 * Dialog that embeds a wheel date and time picker in its wheel_box container. The picker is built
 * and shown while the dialog is being constructed, using the given range and an initial date. That
 * date is the one passed in, or one minute before now. isAll chooses between date-only wheels and
 * wheels for all five fields. Selected dates reach the listener through onTimeSelect, which passes
 * a null view. Every click, whether OK or the backdrop, closes the dialog.
 */
package com.elvetor.boxunparking.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.view.custom.timer.TimePickerBuilder;
import com.elvetor.boxunparking.view.custom.timer.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <pre>
 *     desc   : 时间选择器
 * </pre>
 */
public class TimePicker extends Dialog implements View.OnClickListener, OnTimeSelectListener, OnTimeSelectChangeListener, CustomListener {
    /**
     * DF formats the day only; TF adds hours and minutes.
     */
    public static DateFormat DF = new SimpleDateFormat("yyyy-MM-dd");
    public static DateFormat TF = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private TimePickerView timePickerView;
    /**
     * Must be set before initTimeView runs, so the five-argument constructor assigns it before
     * building the picker.
     */
    private Calendar selectedDate;
    private ViewGroup view;
    private OnTimeSelectListener listener;

    public TimePicker(@NonNull Context context, Calendar selected, Calendar minDate, Calendar maxDate, boolean isAll) {
        super(context, R.style.menusDialog);
        setContentView(R.layout.time_picker_dlg);
        view = findViewById(R.id.wheel_box);
        findViewById(R.id.root_view).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        selectedDate = selected;
        initTimeView(minDate, maxDate, isAll);
    }

    public TimePicker(@NonNull Context context, Calendar minDate, Calendar maxDate, boolean isAll) {
        super(context, R.style.menusDialog);
        setContentView(R.layout.time_picker_dlg);
        view = findViewById(R.id.wheel_box);
        findViewById(R.id.root_view).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        // selectedDate is still null here, so the picker starts one minute before now.
        initTimeView(minDate, maxDate, isAll);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.root_view) {
            dismiss();
        } else if (id == R.id.ok) {
            timePickerView.getDate();
        }
        // Every click closes the dialog, whichever button was tapped.
        dismiss();
    }

    private void initTimeView(Calendar minDate, Calendar maxDate, boolean isAll) {
        // Flags are year, month, day, hour and minute, in that order; the default shows only the
        // first three.
        boolean[] type = {true, true, true, false, false};
        boolean[] all = {true, true, true, true, true};
        // For example, built at 10:30:00 with no date given, the picker starts at 10:29:00.
        Calendar selected = Calendar.getInstance();
        if (selectedDate == null) {
            //默认一分钟前
            selected.setTimeInMillis(selected.getTimeInMillis() - 60 * 1000);
        } else {
            // The caller's Calendar object is handed to the picker itself rather than a copy.
            selected = selectedDate;
        }
        type = isAll ? all : type;
        //时间选择器
        timePickerView = new TimePickerBuilder(getContext(), this)
                .setTimeSelectChangeListener(null)
                .setLayoutRes(R.layout.time_picker_view, this)
                .setType(type)
                .setLabel("年", "月", "日", "时", "分")
                .setDividerColor(Color.BLUE)
                .setTextColorCenter(Color.BLUE)
                .setContentTextSize(20)
                .setDate(selected)
                .isDialog(false)
                .setDividerType(WheelView.DividerType.WRAP)
                .setRangDate(minDate, maxDate)
                .setDecorView(view)
                .setBackgroundId(0)
                .setOutSideCancelable(false)
                .build();
        // With Back not cancelling the picker, its wheels stay in the dialog while it is open.
        timePickerView.setKeyBackCancelable(false);
        // Shown at once inside wheel_box, since the builder was given isDialog(false) and this
        // decor view.
        timePickerView.show();
    }

    @Override
    public void customLayout(View v) {

    }

    @Override
    public void onTimeSelect(Date date, View v) {
        if (listener != null) {
            // The date goes on with a null view, so listeners must not rely on the view argument.
            listener.onTimeSelect(date, null);
        }
    }

    @Override
    public void onTimeSelectChanged(Date date) {
    }

    public void setListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }
}
