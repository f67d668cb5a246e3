/*
 * Drives five wheel views for year, month, day, hour and minute inside a supplied layout and keeps
 * the choice between a start and an end bound. setRangDate turns the bounds into narrowed
 * adapters, and setPicker looks the wheels up, places the first selection and installs the
 * listeners. A change on one wheel turns its index back into a value. It then cascades down
 * through onYearSelected, onMonthSelected, onDaySelected and onHourSelected, and each step swaps
 * the next wheel's adapter when the selection sits on a bound. The selected* fields are the shared
 * state, and getTime and getDate read them back as text or as a Date.
 */
package com.elvetor.boxunparking.view.custom.timer;

import android.view.View;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.uiview.dialog.TimePicker;
import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.listener.ISelectTimeCallback;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Call setRangDate before setPicker, because setPicker places the wheels using the adapters it
 * builds. The styling, label, offset and cyclic setters use the wheel fields, which stay null
 * until setPicker has run, so calling them earlier throws a NullPointerException.
 */
public class WheelTime {

    /**
     * Pads to at least two digits, so month 3 is written as "03" in getTime.
     */
    public static final DecimalFormat FORMAT = new DecimalFormat("00");
    /**
     * The pattern matches the text that getTime builds.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Applied to all five wheels by setContentTextSize at the end of setSolar.
     */
    private int textSize;

    /**
     * Assigned in setSolar from the ids year, month, day, hour and min of the supplied view.
     */
    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    private WheelView wv_hours;
    private WheelView wv_mins;
    private View view;

    /**
     * Read by the listeners at the moment an item is chosen, not when the listener is attached.
     */
    private ISelectTimeCallback mSelectChangeCallback;

    /**
     * Handed to each wheel's setGravity when setSolar looks the wheels up.
     */
    private int gravity;
    //选中项的字体颜色
    private int textColorCenter;

    //未选中项的字体颜色
    private int textColorOut;

    //分割线的颜色
    private int dividerColor;
    //分割线的type
    private WheelView.DividerType dividerType;
    //行间距
    private float lineSpacingMultiplier;

    //是否显示年、月、日、时、分
    private boolean[] type;

    //开始年
    private int minYear = 1990;

    //开始和结束月
    private int minMonth = 0, maxMonth=0;

    //开始和结束日
    private int minDay = 1, maxDay = 1;

    //开始和结束小时
    private int minHour = 0, maxHour=0;

    //开始和结束分钟
    private int minMinute = 0, maxMinute =0;

    //结束年
    private int maxYear = 2100;

    //未选中就用的  指定年份的月和日
    private NumericWheelAdapter adapterMonth=new NumericWheelAdapter(1,12);
    /**
     * setRangDate replaces this. The start-year adapter begins at minMonth, and the end-year
     * adapter always begins at 1, so in the end year month m sits at item m - 1.
     */
    private NumericWheelAdapter adapterMonthMin=new NumericWheelAdapter(1,12);
    private NumericWheelAdapter adapterMonthMax=new NumericWheelAdapter(1,12);

    //指定小时
    private NumericWheelAdapter adapterHours=new NumericWheelAdapter(0,23);
    /**
     * setRangDate rebuilds these. The start-day adapter begins at minHour, and the end-day adapter
     * begins at 0.
     */
    private NumericWheelAdapter adapterMinHours=new NumericWheelAdapter(0,23);
    private NumericWheelAdapter adapterMaxHours=new NumericWheelAdapter(0,23);

    //指定分钟
    private NumericWheelAdapter adapterMinutes=new NumericWheelAdapter(0,59);
    /**
     * The start-hour adapter begins at minMinute, and the end-hour adapter begins at 0, so in the
     * end hour the index is the minute itself.
     */
    private NumericWheelAdapter adapterMinMinute=new NumericWheelAdapter(0,59);
    private NumericWheelAdapter adapterMaxMinute=new NumericWheelAdapter(0,59);


    /**
     * selectedMonth runs from 1 to 12, unlike the 0-based month passed to setPicker. Every
     * listener and every cascade step reads and rewrites these fields.
     */
    private int selectedYear, selectedMonth=1, selectedDay=1, selectedHour=0, selectedMinute=0;

    /**
     * onMonthSelected reuses this to count the days of the selected month. It is created in
     * setSolar before the cascade first reaches onMonthSelected.
     */
    private Calendar dayCalendar;

    /**
     * Starts the picker at 00:00 of the given date. month is 0-based, as in Calendar.
     */
    public void setPicker(int year, int month, int day) {
        setPicker(year,month,day,0,0);
    }

    public void setPicker(int year, int month, int day, int hrs, int mins) {
        setSolar(year, month, day,hrs,mins);
    }

    /**
     * 设置月，判断大小月及闰年
     */
    private void setSolar(int selectedYear, int month, int selectedDay, int selectedHour, int selectedMinute) {

        // Must exist before the onYearSelected call below cascades into onMonthSelected.
        dayCalendar = Calendar.getInstance();

        // 年
        wv_year = (WheelView) view.findViewById(R.id.year);
        wv_year.setGravity(gravity);
        wv_year.setAdapter(new NumericWheelAdapter(minYear, maxYear));
        // The item index is the offset from minYear; for example, minYear 1990 and year 2024
        // select item 34.
        wv_year.setCurrentItem(selectedYear - minYear);

        // 月
        wv_month = (WheelView) view.findViewById(R.id.month);
        wv_month.setGravity(gravity);

        // 日
        wv_day = (WheelView) view.findViewById(R.id.day);
        wv_day.setGravity(gravity);

        //hours
        wv_hours = (WheelView) view.findViewById(R.id.hour);
        wv_hours.setGravity(gravity);

        //mins
        wv_mins = (WheelView) view.findViewById(R.id.min);
        wv_mins.setGravity(gravity);

        // Does nothing when no callback has been set by this point. The cascading listeners set
        // below replace these and also notify the callback.
        setChangedListener(wv_year);
        setChangedListener(wv_month);
        setChangedListener(wv_day);
        setChangedListener(wv_hours);
        setChangedListener(wv_mins);


        // Stored before the cascade below runs, because each cascade step clamps these values into
        // range and places its wheel from them.
        this.selectedYear = selectedYear;
        // Converts the 0-based month to the 1-based value that minMonth and maxMonth use.
        this.selectedMonth = month+1;
        this.selectedDay = selectedDay;
        this.selectedHour = selectedHour;
        this.selectedMinute = selectedMinute;

        // Each listener rebuilds its field from the index using whichever adapter the cascade
        // installed. It then re-narrows the lower wheels and finally notifies the callback, if one
        // is set.
        wv_year.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Uses the same offset as the initial placement above.
                WheelTime.this.selectedYear = minYear + index;
                onYearSelected();
                if (mSelectChangeCallback != null) {
                    mSelectChangeCallback.onTimeSelectChanged();
                }
            }
        });

        wv_month.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

                // In the start year the wheel holds the adapter that begins at minMonth; for
                // example, minMonth 3 and index 2 give month 5. In every other year the adapter
                // begins at 1.
                if (WheelTime.this.selectedYear == minYear) {
                    WheelTime.this.selectedMonth = minMonth + index;
                } else if (WheelTime.this.selectedYear == maxYear) {
                    WheelTime.this.selectedMonth = index+1;
                } else {
                    WheelTime.this.selectedMonth = index + 1;
                }
                onMonthSelected();
                if (mSelectChangeCallback != null) {
                    mSelectChangeCallback.onTimeSelectChanged();
                }
            }
        });

        wv_day.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

                // The day adapter begins at minDay only in the start month of the start year; for
                // example, minDay 15 and index 0 give day 15. The end month's adapter begins at 1,
                // like the others.
                if (WheelTime.this.selectedYear == minYear) {
                    if (WheelTime.this.selectedMonth == minMonth) {
                        WheelTime.this.selectedDay = minDay + index;
                    } else {
                        WheelTime.this.selectedDay = index+1;
                    }
                } else if (WheelTime.this.selectedYear == maxYear) {
                    if (WheelTime.this.selectedMonth == maxMonth) {
                        WheelTime.this.selectedDay = index + 1;
                    } else {
                        WheelTime.this.selectedDay = index+1;
                    }
                } else {
                    WheelTime.this.selectedDay = index + 1;
                }
                onDaySelected();
                if (mSelectChangeCallback != null) {
                    mSelectChangeCallback.onTimeSelectChanged();
                }
            }
        });

        wv_hours.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Only on the start day does the hour adapter begin at minHour. On the end day,
                // adapterMaxHours begins at 0, so the index is the hour.
                if (WheelTime.this.selectedYear == minYear) {
                    if (WheelTime.this.selectedMonth == minMonth) {
                        if (WheelTime.this.selectedDay == minDay) {
                            WheelTime.this.selectedHour = index + minHour;
                        } else {
                            WheelTime.this.selectedHour = index;
                        }
                    } else {
                        WheelTime.this.selectedHour = index;
                    }
                } else if (WheelTime.this.selectedYear == maxYear) {
                    if (WheelTime.this.selectedMonth == maxMonth) {
                        if (WheelTime.this.selectedDay == maxDay) {
                            WheelTime.this.selectedHour = index;
                        } else {
                            WheelTime.this.selectedHour = index;
                        }
                    } else {
                        WheelTime.this.selectedHour = index;
                    }
                } else {
                    WheelTime.this.selectedHour = index;
                }
                onHourSelected();
                if (mSelectChangeCallback != null) {
                    mSelectChangeCallback.onTimeSelectChanged();
                }
            }
        });

        // Follows the same pattern one level lower. Minutes have no wheel below them, so no
        // cascade step follows, only the callback.
        wv_mins.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (WheelTime.this.selectedYear == minYear) {
                    if (WheelTime.this.selectedMonth == minMonth) {
                        if (WheelTime.this.selectedDay == minDay) {
                            if (WheelTime.this.selectedHour == minHour) {
                               WheelTime.this.selectedMinute = minMinute + index;
                            } else {
                                WheelTime.this.selectedMinute = index;
                            }
                        } else {
                            WheelTime.this.selectedMinute = index;
                        }
                    } else {
                        WheelTime.this.selectedMinute = index;
                    }
                } else if (WheelTime.this.selectedYear == maxYear) {
                    if (WheelTime.this.selectedMonth == maxMonth) {
                        if (WheelTime.this.selectedDay == maxDay) {
                            if (WheelTime.this.selectedHour == maxHour) {
                                WheelTime.this.selectedMinute = index;
                            } else {
                                WheelTime.this.selectedMinute = index;
                            }
                        } else {
                            WheelTime.this.selectedMinute = index;
                        }
                    } else {
                        WheelTime.this.selectedMinute = index;
                    }
                } else {
                    WheelTime.this.selectedMinute = index;
                }
                if (mSelectChangeCallback != null) {
                    mSelectChangeCallback.onTimeSelectChanged();
                }
            }
        });

        // Places the month, day, hour and minute wheels from the stored selection and clamps it
        // into the range.
        onYearSelected();
        // Requires exactly five flags, in the order year, month, day, hour, minute.
        if (type.length != 5) {
            throw new IllegalArgumentException("type[] length is not 5");
        }

        // GONE wheels take no layout space, but their selected fields are still written by
        // getTime.
        wv_year.setVisibility(type[0] ? View.VISIBLE : View.GONE);
        wv_month.setVisibility(type[1] ? View.VISIBLE : View.GONE);
        wv_day.setVisibility(type[2] ? View.VISIBLE : View.GONE);
        wv_hours.setVisibility(type[3] ? View.VISIBLE : View.GONE);
        wv_mins.setVisibility(type[4] ? View.VISIBLE : View.GONE);
        setContentTextSize();
    }

    /**
     * Chooses the month adapter for the selected year and places the month wheel. In the start or
     * end year it clamps selectedMonth into that year's range.
     */
    private void onYearSelected() {
        //判断是否为初始年
        if(selectedYear==minYear){
            //设置初始下拉月
            wv_month.setAdapter(adapterMonthMin);
            if (selectedMonth == minMonth) {

                wv_month.setCurrentItem(0);
            } else if(selectedMonth<minMonth){
                selectedMonth=minMonth;
                wv_month.setCurrentItem(0);
            } else {
                // The index is the month minus minMonth; for example, minMonth 3 and month 7 give
                // item 4.
                wv_month.setCurrentItem(selectedMonth - minMonth);
            }
            //判断是否为结束年
        } else if (selectedYear==maxYear){
            //设置结束下拉月
            wv_month.setAdapter(adapterMonthMax);
            if (selectedMonth == maxMonth) {
                //选中下拉月的最后一项
                wv_month.setCurrentItem(wv_month.getItemsCount()-1);
            } else if(selectedMonth>maxMonth){
                //超出结束月则取结束月
                selectedMonth=maxMonth;
                // The end-year adapter starts at 1, so maxMonth 5 sits at item 4, the last one.
                wv_month.setCurrentItem(maxMonth-1);
            } else {

                // In the end-year adapter, month m sits at item m - 1.
                wv_month.setCurrentItem(selectedMonth - 1);
            }
        } else {
            // A wheel that already holds 12 months keeps its adapter and current item. The full
            // adapter goes in only after a narrowed one, and it is then placed at selectedMonth -
            // 1.
            if(wv_month.getItemsCount()!=12){
                wv_month.setAdapter(adapterMonth);
                wv_month.setCurrentItem(selectedMonth - 1);
            }
        }
        // Runs after selectedMonth has been clamped, because the day range depends on the final
        // month.
        onMonthSelected();
    }

    /**
     * Rebuilds the day adapter for the selected month, clamps selectedDay into it and places the
     * day wheel.
     */
    private void onMonthSelected() {
        // Day 1 is set explicitly so that an earlier day such as 31 cannot roll the calendar into
        // the next month. getActualMaximum then gives the month's length with leap years; for
        // example, February 2024 gives 29 and February 2023 gives 28.
        dayCalendar.set(selectedYear, selectedMonth - 1, 1);
        int day_num = dayCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        //判断是否为初始年
        if (selectedYear == minYear) {

            //判断是否选中 初始年 初始月
            if(selectedMonth==minMonth){

                //获取当月总天数
                int actualMinD=minYear==maxYear&&minMonth==maxMonth?maxDay:day_num;

                //设置初始年的初始月的开始日
                int actualMinDay=minDay;

                //设置下拉日范围 开始日结束日
                wv_day.setAdapter(new NumericWheelAdapter(actualMinDay, actualMinD));

                if(selectedDay==actualMinDay){
                   wv_day.setCurrentItem(0);
                }else if(selectedDay<minDay){
                    selectedDay=minDay;
                    wv_day.setCurrentItem(0);
                } else {

                    //设置下拉日的选中项
                    selectedDay=Math.min(selectedDay,actualMinD);
                    // selectedDay is first capped at the last offered day. With minDay 15 and day
                    // 20 the item is 5; a day of 31 with the range ending on day 25 becomes 25, at
                    // item 10.
                    wv_day.setCurrentItem(selectedDay - minDay);
                }
            }else{
                //获取当月总天数
                int k=minYear==maxYear&&selectedMonth==maxMonth?maxDay:day_num;
                // Months after the first one in the first year show 1..k days, k being the end day
                // in the end month of a range within one year.
                wv_day.setAdapter(new NumericWheelAdapter(1,k));
                // With k = 30 and selectedDay 31, the selection moves to day 30, at item 29.
                selectedDay=Math.min(selectedDay,k);
                wv_day.setCurrentItem(selectedDay - 1);
            }
            //判断是否选中结束年
        }else if(selectedYear==maxYear){

            //判断是否选中结束年的结束月
            if(selectedMonth==maxMonth){

                //设置结束日
                int actualMaxDay=maxDay;

                //设置下拉日范围 开始至结束日
                wv_day.setAdapter(new NumericWheelAdapter(1, actualMaxDay));

                // The end-month adapter holds 1 to maxDay, so its last item is maxDay.
                if(selectedDay==actualMaxDay){
                    wv_day.setCurrentItem(wv_day.getItemsCount()-1);
                } else if(selectedDay>maxDay){
                    selectedDay=maxDay;
                   wv_day.setCurrentItem(wv_day.getItemsCount()-1);
                }  else {

                    //设置下拉日的选中项
                    wv_day.setCurrentItem(selectedDay-1);
                }
            }else{
                //获取指定月的总天数
                int p=day_num;
                // A month in the end year other than the end month shows its full length.
                wv_day.setAdapter(new NumericWheelAdapter(1,p));
                selectedDay=Math.min(selectedDay,p);
                wv_day.setCurrentItem(selectedDay - 1);
            }
        } else{
            wv_day.setAdapter(new NumericWheelAdapter(1, day_num));
            // If the previous day does not exist in this month (31 moving to February), the last
            // day is shown and selectedDay is moved to it.
            if (selectedDay > day_num) {
                selectedDay = day_num;
                //选中下拉日的最后一项
                wv_day.setCurrentItem(wv_day.getItemsCount()-1);
            } else {
                wv_day.setCurrentItem(selectedDay - 1);
            }
        }

        // Runs after selectedDay is final, because the hour bounds apply only when the day equals
        // minDay or maxDay.
        onDaySelected();
    }

    /**
     * Picks adapterMinHours on the start day, adapterMaxHours on the end day and the full 0 to 23
     * adapter otherwise. At the bounds it clamps selectedHour before moving on to the minutes.
     */
    private void onDaySelected() {
        //判断是否为初始年
        if(selectedYear==minYear){

            //判断是否为初始年的初始月
            if(selectedMonth==minMonth){

                //选择了初始日
                if(selectedDay==minDay){

                    //设置初始小时,结束小时
                    wv_hours.setAdapter(adapterMinHours);
                    if(selectedHour==minHour){
                        wv_hours.setCurrentItem(0);
                    }else if(selectedHour<minHour){
                        selectedHour=minHour;
                        wv_hours.setCurrentItem(0);
                    }else{
                        // The index is the hour minus minHour; for example, minHour 10 and hour 14
                        // give item 4.
                        wv_hours.setCurrentItem(selectedHour-minHour);
                    }
                }else{
                    //没选中初始日
                    if(wv_hours.getItemsCount()!=24){
                       // A 24-item wheel is left as it is. A narrowed one is swapped for the full
                       // range and placed at selectedHour directly, because that range begins at
                       // 0.
                       wv_hours.setAdapter(adapterHours);
                       wv_hours.setCurrentItem(selectedHour);
                    }

                }
            } else{
                //没选中初始月
                if(wv_hours.getItemsCount()!=24){
                    wv_hours.setAdapter(adapterHours);
                    wv_hours.setCurrentItem(selectedHour);
                }
            }
            //判断是否为结束年
        } else if(selectedYear==maxYear){
            //判断是否为结束年的结束月
            if(selectedMonth==maxMonth){

                if(selectedDay==maxDay){
                    wv_hours.setAdapter(adapterMaxHours);
                    if(selectedHour==maxHour){
                        wv_hours.setCurrentItem(wv_hours.getItemsCount()-1);
                    }else if(selectedHour>maxHour){
                        selectedHour=maxHour;
                        wv_hours.setCurrentItem(wv_hours.getItemsCount()-1);
                    }else{
                        // adapterMaxHours begins at 0, so the hour is its own index.
                        wv_hours.setCurrentItem(selectedHour);
                    }
                }else{
                    if(wv_hours.getItemsCount()!=24){
                        wv_hours.setAdapter(adapterHours);
                        wv_hours.setCurrentItem(selectedHour);
                    }
                }
            } else{

                if(wv_hours.getItemsCount()!=24){
                    wv_hours.setAdapter(adapterHours);
                    wv_hours.setCurrentItem(selectedHour);
                }
            }
        }else{
            if(wv_hours.getItemsCount()!=24){
               wv_hours.setAdapter(adapterHours);
               wv_hours.setCurrentItem(selectedHour);
            }
        }
        // Runs after selectedHour is final, because the minute bounds depend on it.
        onHourSelected();
    }

    /**
     * Applies the same rules to the minute wheel, keyed on the start and end hour, and is the last
     * step of the cascade.
     */
    private void onHourSelected(){
        //判断是否为初始年
        if(selectedYear==minYear){
            //判断是否为初始年的初始月
            if(selectedMonth==minMonth){
                //选中初始年初始月初始日
                if(selectedDay==minDay){
                    //选中初始年初始月初始日的初始小时
                    if(selectedHour==minHour){
                        wv_mins.setAdapter(adapterMinMinute);
                        if(selectedMinute==minMinute){
                            wv_mins.setCurrentItem(0);
                        }else if(selectedMinute<minMinute){
                            selectedMinute=minMinute;
                            wv_mins.setCurrentItem(0);
                        }else{
                            // The index is the minute minus minMinute; for example, minMinute 30
                            // and minute 45 give item 15.
                            wv_mins.setCurrentItem(selectedMinute-minMinute);
                        }
                    }else {

                        //初始年 月日的初始小时 非初始小时
                        if(wv_mins.getItemsCount()!=60){
                            // A 60-item wheel keeps its position. A narrowed one is replaced and
                            // placed at selectedMinute, because the full range begins at 0.
                            wv_mins.setAdapter(adapterMinutes);
                            wv_mins.setCurrentItem(selectedMinute);
                        }

                    }
                    //未选中初始日
                }else{
                    if(wv_mins.getItemsCount()!=60){
                        wv_mins.setAdapter(adapterMinutes);
                        wv_mins.setCurrentItem(selectedMinute);
                    }
                }
                //未选中初始月
            } else{
                if(wv_mins.getItemsCount()!=60){
                    wv_mins.setAdapter(adapterMinutes);
                    wv_mins.setCurrentItem(selectedMinute);
                }
            }
            //选中结束年
        } else if(selectedYear==maxYear){
            //选中结束年的结束月
            if(selectedMonth==maxMonth){
                //选中结束年结束月的结束日
                if(selectedDay==maxDay){
                    //选中了结束年的结束月的结束日的结束小时
                    if(selectedHour==maxHour){
                        wv_mins.setAdapter(adapterMaxMinute);
                        if(selectedMinute==maxMinute){
                            wv_mins.setCurrentItem(wv_mins.getItemsCount()-1);
                        }else if(selectedMinute>maxMinute){
                            selectedMinute=maxMinute;
                            wv_mins.setCurrentItem(wv_mins.getItemsCount()-1);
                        }else{
                            // adapterMaxMinute begins at 0, so the minute is its own index.
                            wv_mins.setCurrentItem(selectedMinute);
                        }
                        //选中了结束年的结束月的结束日非结束小时
                    }else {
                        if(wv_mins.getItemsCount()!=60){
                            wv_mins.setAdapter(adapterMinutes);
                            wv_mins.setCurrentItem(selectedMinute);
                        }
                    }
                    //未选中结束年结束月的结束日
                }else{
                    if (wv_mins.getItemsCount()!= 60) {
                        wv_mins.setAdapter(adapterMinutes);
                        wv_mins.setCurrentItem(selectedMinute);
                    }
                }
                //未选中结束年的结束月
            } else{
                if(wv_mins.getItemsCount()!=60){
                    wv_mins.setAdapter(adapterMinutes);
                    wv_mins.setCurrentItem(selectedMinute);
                }
            }
        }else{
            if(wv_mins.getItemsCount()!=60){
                wv_mins.setAdapter(adapterMinutes);
                wv_mins.setCurrentItem(selectedMinute);
            }
        }
    }



    /**
     * Wheels with this listener only forward to the callback; they do not update any selected
     * field.
     */
    private void setChangedListener(WheelView wv) {
        if (mSelectChangeCallback != null) {
            wv.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    mSelectChangeCallback.onTimeSelectChanged();
                }
            });
        }
    }

    /**
     * setSolar calls this last, after all five wheel fields exist.
     */
    private void setContentTextSize() {
        wv_day.setTextSize(textSize);
        wv_month.setTextSize(textSize);
        wv_year.setTextSize(textSize);
        wv_hours.setTextSize(textSize);
        wv_mins.setTextSize(textSize);
    }

    /**
     * Each of these helpers copies one stored styling field to all five wheels.
     */
    private void setTextColorOut() {
        wv_day.setTextColorOut(textColorOut);
        wv_month.setTextColorOut(textColorOut);
        wv_year.setTextColorOut(textColorOut);
        wv_hours.setTextColorOut(textColorOut);
        wv_mins.setTextColorOut(textColorOut);
    }

    private void setTextColorCenter() {
        wv_day.setTextColorCenter(textColorCenter);
        wv_month.setTextColorCenter(textColorCenter);
        wv_year.setTextColorCenter(textColorCenter);
        wv_hours.setTextColorCenter(textColorCenter);
        wv_mins.setTextColorCenter(textColorCenter);
    }

    private void setDividerColor() {
        wv_day.setDividerColor(dividerColor);
        wv_month.setDividerColor(dividerColor);
        wv_year.setDividerColor(dividerColor);
        wv_hours.setDividerColor(dividerColor);
        wv_mins.setDividerColor(dividerColor);
    }

    private void setDividerType() {
        wv_day.setDividerType(dividerType);
        wv_month.setDividerType(dividerType);
        wv_year.setDividerType(dividerType);
        wv_hours.setDividerType(dividerType);
        wv_mins.setDividerType(dividerType);
    }

    private void setLineSpacingMultiplier() {
        wv_day.setLineSpacingMultiplier(lineSpacingMultiplier);
        wv_month.setLineSpacingMultiplier(lineSpacingMultiplier);
        wv_year.setLineSpacingMultiplier(lineSpacingMultiplier);
        wv_hours.setLineSpacingMultiplier(lineSpacingMultiplier);
        wv_mins.setLineSpacingMultiplier(lineSpacingMultiplier);
    }


    /**
     * 设置条目间距倍数
     * @param lineSpacingMultiplier
     */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        // Stores the value and applies it at once, so the wheels must already exist from
        // setPicker.
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        setLineSpacingMultiplier();
    }


    /**
     * 设置分割线的颜色
     * @param dividerColor
     */
    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        setDividerColor();
    }

    /**
     * 设置分割线的类型
     * @param dividerType
     */
    public void setDividerType(WheelView.DividerType dividerType) {
        this.dividerType = dividerType;
        setDividerType();
    }

    /**
     * 设置分割线之间的文字的颜色
     * @param textColorCenter
     */
    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        setTextColorCenter();
    }

    /**
     * 设置分割线以外文字的颜色
     * @param textColorOut
     */
    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        setTextColorOut();
    }

    /**
     * 是否只显示中间选中项的label文字，false则每项item全部都带有label。
     * @param isCenter
     */
    public void isCenterLabel(boolean isCenter) {
        // Applies the same label mode to every wheel.
        wv_day.isCenterLabel(isCenter);
        wv_month.isCenterLabel(isCenter);
        wv_year.isCenterLabel(isCenter);
        wv_hours.isCenterLabel(isCenter);
        wv_mins.isCenterLabel(isCenter);
    }

    /**
     * 设置选項的单位
     * @param label_year
     * @param label_month
     * @param label_day
     * @param label_hours
     * @param label_mins
     */
    public void setLabels(String label_year, String label_month, String label_day, String label_hours, String label_mins) {
        // A null label falls back to the string resource for that unit, read through the view's
        // context.
        if (label_year != null) {
            wv_year.setLabel(label_year);
        } else {
            wv_year.setLabel(view.getContext().getString(R.string.pickerview_year));
        }

        if (label_month != null) {
            wv_month.setLabel(label_month);
        } else {
            wv_month.setLabel(view.getContext().getString(R.string.pickerview_month));
        }

        if (label_day != null) {
            wv_day.setLabel(label_day);
        } else {
            wv_day.setLabel(view.getContext().getString(R.string.pickerview_day));
        }

        if (label_hours != null) {
            wv_hours.setLabel(label_hours);
        } else {
            wv_hours.setLabel(view.getContext().getString(R.string.pickerview_hours));
        }

        if (label_mins != null) {
            wv_mins.setLabel(label_mins);
        } else {
            wv_mins.setLabel(view.getContext().getString(R.string.pickerview_minutes));
        }
    }

    /**
     * 设置各选项文字的X轴偏移量
     * @param x_offset_day
     * @param x_offset_month
     * @param x_offset_year
     * @param x_offset_hours
     * @param x_offset_mins
     */
    public void setTextXOffset(int x_offset_day, int x_offset_month, int x_offset_year, int x_offset_hours, int x_offset_mins) {
        // The parameter order is day, month, year, hours, minutes, unlike setLabels, which runs
        // from year down.
        wv_day.setTextXOffset(x_offset_day);
        wv_month.setTextXOffset(x_offset_month);
        wv_year.setTextXOffset(x_offset_year);
        wv_hours.setTextXOffset(x_offset_hours);
        wv_mins.setTextXOffset(x_offset_mins);
    }

    /**
     * 设置是否循环滚动
     * @param cyclic
     */
    public void setCyclic(boolean cyclic) {
        // Cycling applies to every wheel, including a year wheel that is limited to the range.
        wv_year.setCyclic(cyclic);
        wv_month.setCyclic(cyclic);
        wv_day.setCyclic(cyclic);
        wv_hours.setCyclic(cyclic);
        wv_mins.setCyclic(cyclic);
    }

    /**
     * Only stores the settings. The wheels are looked up later by setPicker, and setView repeats
     * the view assignment.
     */
    public WheelTime(View view, boolean[] type, int gravity, int textSize) {
        this.view = view;
        this.type = type;
        this.gravity = gravity;
        this.textSize = textSize;
        setView(view);
    }

    public View getView() {
        return view;
    }

    /**
     * Replacing the view after setPicker leaves the wheel fields pointing at the wheels of the
     * earlier layout.
     */
    public void setView(View view) {
        this.view = view;
    }
    /**
     * Copies the bounds out of two calendars and rebuilds the six bound adapters; the full-range
     * adapters stay as they are. minMonth and maxMonth become 1-based through the +1.
     */
    public void setRangDate(Calendar startDate, Calendar endDate) {
        if (startDate == null) {
            // A null start becomes 1 January 1990. set(year, month, day) keeps the hour and minute
            // from getInstance, and those then become minHour and minMinute.
            startDate = Calendar.getInstance();
            startDate.set(1990,0,1);
        }

        if (endDate == null) {
            endDate = Calendar.getInstance();
            // A null end becomes 1 January 2101, likewise keeping the current time of day.
            endDate.set(2101,0,1);
        }

        minYear = startDate.get(Calendar.YEAR);

        //0~11
        minMonth=startDate.get(Calendar.MONTH)+1;

        minDay = startDate.get(Calendar.DAY_OF_MONTH);

        minHour=startDate.get(Calendar.HOUR_OF_DAY);

        minMinute=startDate.get(Calendar.MINUTE);

        maxYear = endDate.get(Calendar.YEAR);

        maxMonth=endDate.get(Calendar.MONTH)+1;

        maxDay = endDate.get(Calendar.DAY_OF_MONTH);

        maxHour=endDate.get(Calendar.HOUR_OF_DAY);

        maxMinute=endDate.get(Calendar.MINUTE);

        // In a range within one year, the start-year months stop at maxMonth. For example,
        // 2020-03-15 to 2020-05-20 gives months 3 to 5, with the end-year adapter running from 1
        // to 5.
        adapterMonthMin=new NumericWheelAdapter(minMonth,minYear==maxYear?maxMonth:12);
        adapterMonthMax=new NumericWheelAdapter(1,maxMonth);

        // Only a range that starts and ends on the same day caps the start-day hours at maxHour.
        // For example, 10:30 to 18:45 on different days gives hours 10 to 23 on the start day and
        // 0 to 18 on the end day.
        boolean sameDay=minYear==maxYear&&minMonth==maxMonth&&minDay==maxDay;
        adapterMinHours=new NumericWheelAdapter(minHour,sameDay?maxHour:23);
        adapterMaxHours=new NumericWheelAdapter(0,maxHour);

        // The start-hour minutes stop at maxMinute only when the start and end share the same day
        // and hour. With 10:30 to 18:45 they run from 30 to 59, and the end-hour minutes run from
        // 0 to 45.
        adapterMinMinute=new NumericWheelAdapter(minMinute,sameDay&&minHour==maxHour?maxMinute:59);
        adapterMaxMinute=new NumericWheelAdapter(0,maxMinute);

    }


    /**
     * May be set after setPicker, since listeners read the field when fired. If it is set before,
     * setChangedListener attaches forwarding listeners, which setSolar then replaces.
     */
    public void setSelectChangeCallback(ISelectTimeCallback mSelectChangeCallback) {
        this.mSelectChangeCallback = mSelectChangeCallback;
    }

    /**
     * Joins the selected fields with the year written as is and the rest padded to two digits; for
     * example, 2020, 3, 15, 10 and 30 give "2020-03-15 10:30".
     */
    public final String getTime() {
        StringBuffer sb = new StringBuffer();
        sb.append(selectedYear).append("-")
                .append(FORMAT.format(selectedMonth)).append("-")
                .append(FORMAT.format(selectedDay)).append(" ")
                .append(FORMAT.format(selectedHour)).append(":")
                .append(FORMAT.format(selectedMinute));
        return sb.toString();
    }

    /**
     * 直接根据PickerView的选择得到Date
     * @return
     */
    public Date getDate() {
        // Parses the getTime text with the format held in TimePicker.TF. On a ParseException it
        // prints the stack trace and returns null, so callers must handle null.
        try {
            return TimePicker.TF.parse(getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }


}
