/*
 * Shows a popup with a date-time wheel whose title reads start or end time according to flag.
 * showAtLocation records the anchor view and presets the wheel from a date or the current time.
 * The reset button reloads the current time. The complete button writes the wheel's string into
 * the anchor, which must be an EditText, and then dismisses the popup.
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
import com.elvetor.boxunparking.pickerview.lib.WheelDateTime;

import java.util.Calendar;
import java.util.Date;

/**
 * 描述: 日期选择器
 */
public class DateTimePicker extends PopupWindow implements View.OnClickListener {
    private View view;
    private View rootView;
    private View viewDateTime;
    private TextView title;
    private OnDateTimeSelectListener dateTimeSelectListener;
    private static final String TAG_COMPLETE = "complete";//完成
    private static final String TAG_RESET = "reset";//重置
    private TextView btnReset;
    private TextView btnComplete;
    private String mFlag;


    WheelDateTime wheelDateTime;

    /**
     * context must be an Activity because it is cast for ScreenInfo, and flag must be non-null.
     * Flags other than "0" and "1" leave the layout's own title.
     */
    public DateTimePicker(Context context, String flag) {
        super(context);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable goes with setOutsideTouchable so that a touch outside the popup
        // dismisses it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.timepopwindow_anim_style); // 添加动画

        mFlag = flag;// "0"开始时间,"1"结束时间

        rootView = LayoutInflater.from(context).inflate(R.layout.picker_date_time, null);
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

        // Both buttons share onClick, which dispatches on view id, not on the tags set above.
        btnComplete.setOnClickListener(this);
        btnReset.setOnClickListener(this);


        /*控件*/
        View viewDate = rootView.findViewById(R.id.date_time_picker);

        final ScreenInfo screenInfo = new ScreenInfo((Activity) context);

        viewDateTime = rootView.findViewById(R.id.date_time_picker);
        wheelDateTime = new WheelDateTime(viewDateTime);
        wheelDateTime.screenheight = screenInfo.getHeight();

        this.setContentView(rootView);

    }

    /**
     * Must run before complete is pressed, because onClick casts the stored parent to EditText and
     * writes into it. A null date means now.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {

        view = parent;//赋值

        //设置默认时间

        Calendar calendar = Calendar.getInstance();
        if (date == null)
            calendar.setTimeInMillis(System.currentTimeMillis());
        else
            calendar.setTime(date);
        // Presetting the wheel before update and show makes the popup open on the requested value.
        setDefaultTime(calendar);

        update();
        super.showAtLocation(parent, gravity, x, y);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reset:
                // Reset uses the current clock, not the date given to showAtLocation.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                setDefaultTime(calendar);
                update();
                break;
            case R.id.tv_complete:
                //获取时间
                String date = wheelDateTime.getTime();

                //更改文本内容
                EditText editText = (EditText) view;
                editText.setText(date);

                dismiss();
                break;
        }

    }

    public void setOnDateTimeSelectListener(OnDateTimeSelectListener dateTimeSelectListener) {
        this.dateTimeSelectListener = dateTimeSelectListener;
    }


    /**
     * Hands the whole Calendar to the wheel, whereas TimePicker splits it into fields first.
     */
    public void setDefaultTime(Calendar calendar) {
            wheelDateTime.setPicker(calendar);
    }

    public interface OnDateTimeSelectListener {
        void onDateTimeSelect(Date date);
    }
}
