/*
 * Shows a popup with an hour-minute wheel, titled start or end time according to flag.
 * showAtLocation stores the anchor view and presets the wheel from a date or the current time.
 * Reset reloads the current time, and complete copies the wheel's string into the anchor, which
 * must be an EditText, then dismisses the popup. Unlike DateTimePicker, the flag is not kept after
 * construction.
 */
package com.elvetor.boxunparking.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.pickerview.lib.ScreenInfo;
import com.elvetor.boxunparking.pickerview.lib.WheelHourMinute;

import java.util.Calendar;
import java.util.Date;

/**
 * 描述: 时段选择
 */
public class TimePicker extends PopupWindow implements View.OnClickListener {
    /*用来更改文本内容*/
    private View view;
    private View rootView;

    private View viewTime;
    private TextView title;

    private OnTimeSelectListener timeSelectListener;
    private static final String TAG_COMPLETE = "complete";//完成
    private static final String TAG_RESET = "reset";//重置

    private TextView btnReset;
    private TextView btnComplete;


    WheelHourMinute wheelTime;//时分选择

    /**
     * context must be an Activity for the ScreenInfo cast, and flag must be non-null. Values other
     * than "0" or "1" keep the layout's title.
     */
    public TimePicker(Context context, String flag) {
        super(context);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable pairs with setOutsideTouchable so that outside touches dismiss
        // the popup.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.timepopwindow_anim_style); // 添加动画

        rootView = LayoutInflater.from(context).inflate(R.layout.picker_time, null);
        title = (TextView) rootView.findViewById(R.id.tv_title);

        if (flag.equals("0")) {
            title.setText("开始时间");
        } else if (flag.equals("1")) {
            title.setText("结束时间");
        }

        btnComplete = (TextView) rootView.findViewById(R.id.tv_complete);
        btnComplete.setTag(TAG_COMPLETE);
        btnReset = (TextView) rootView.findViewById(R.id.tv_reset);
        btnReset.setTag(TAG_RESET);

        btnComplete.setOnClickListener(this);
        btnReset.setOnClickListener(this);


        /*控件*/
        View viewDate = rootView.findViewById(R.id.time_picker);

        final ScreenInfo screenInfo = new ScreenInfo((Activity) context);

        viewTime = rootView.findViewById(R.id.time_picker);
        // The wheel is built over the time_picker view in HOURS_MINS mode and given the screen
        // height.
        wheelTime = new WheelHourMinute(viewTime, TimePopupWindow.Type.HOURS_MINS);
        wheelTime.screenheight = screenInfo.getHeight();

        this.setContentView(rootView);

    }

    /**
     * parent doubles as the field that receives the result, so this call must come before complete
     * is pressed. A null date presets the current time.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {

        view = parent;//赋值

        Calendar calendar = Calendar.getInstance();
        if (date == null)
            calendar.setTimeInMillis(System.currentTimeMillis());
        else
            calendar.setTime(date);
        setDefaultTime(calendar);

        update();
        super.showAtLocation(parent, gravity, x, y);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reset ignores the date passed to showAtLocation and uses the clock now.
            case R.id.tv_reset:
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                setDefaultTime(calendar);
                update();
                break;
            case R.id.tv_complete:

                //获取时间
                String date = wheelTime.getTime();

                //更改文本内容
                EditText editText = (EditText) view;
                // Throws ClassCastException if the anchor passed to showAtLocation is not an
                // EditText.
                editText.setText(date);
                dismiss();
                break;
        }
    }


    public interface OnTimeSelectListener {
        void onDateTimeSelect(Date date);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    /*设置默认时间*/
    public void setDefaultTime(Calendar calendar) {
        // Calendar fields are passed raw: MONTH is zero-based and HOUR_OF_DAY is 24-hour. So 2:05
        // PM in March gives month 2, hours 14, minute 5.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        wheelTime.setPicker(year, month, day, hours, minute);
    }
}
