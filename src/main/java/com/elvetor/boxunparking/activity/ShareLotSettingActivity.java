/*
 * Collects a start time, an end time and a repeat cycle for one shared parking spot, then returns
 * the two times to the screen that opened it. onCreate reads the "position" and "nameAddress"
 * extras and loads the two cycle string arrays. A single onClick handler routes taps from the
 * bound views to a date-time or time picker, to the cycle dialogs, or to the completion step, and
 * the toggle's checked state decides which picker opens. The cycle dialog is single-choice, and
 * picking its "自定义" row swaps it for a multi-choice dialog over the second array. Completion
 * checks both times, then calls setResult with code 100 and finishes.
 */
package com.elvetor.boxunparking.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.pickerview.DateTimePicker;
import com.elvetor.boxunparking.pickerview.TimePicker;
import com.elvetor.boxunparking.utils.UIUtils;

import java.util.Date;

public class ShareLotSettingActivity extends BaseActivity {

    @Bind(R.id.iv_share_lot_setting_back)
    ImageView iv_share_lot_setting_back;
    @Bind(R.id.tgb_check)
    ToggleButton tgb_check;
    @Bind(R.id.tv_lot_location)
    TextView tv_lot_location;
    @Bind(R.id.ll_lot_share_start_time)
    LinearLayout ll_lot_share_start_time;
    @Bind(R.id.et_lot_share_start_time)
    EditText et_lot_share_start_time;
    @Bind(R.id.ll_lot_share_end_time)
    LinearLayout ll_lot_share_end_time;
    @Bind(R.id.et_lot_share_end_time)
    EditText et_lot_share_end_time;
    @Bind(R.id.ll_lot_share_cycle_show)
    LinearLayout ll_lot_share_cycle_show;
    @Bind(R.id.ll_lot_share_cycle)
    LinearLayout ll_lot_share_cycle;
    @Bind(R.id.et_lot_share_cycle)
    EditText et_lot_share_cycle;
    @Bind(R.id.btn_complete)
    Button btn_complete;
    
    /**
     * Row labels for the single-choice cycle dialog; SingleCheck indexes this array with the row
     * it last recorded.
     */
    private String[] items;
    /**
     * Row labels for the custom multi-choice dialog; it needs at least seven entries, because the
     * confirm loop reads one entry for each of MultiChoice's seven flags.
     */
    private String[] items2;
    /**
     * Time in milliseconds of the last handled click; it starts at 0, so the first click always
     * passes the 1500 ms check.
     */
    private long localTime;
    
    /**
     * Both values come from the launching Intent and may be null; position is returned unchanged
     * in the result.
     */
    private String position, nameAddress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_lot_setting);
        ButterKnife.bind(this);
        getSupportActionBar().hide();

        // Starts checked with the cycle row hidden, so the start and end fields open
        // DateTimePicker until the toggle state changes.
        tgb_check.setChecked(true);
        ll_lot_share_cycle_show.setVisibility(View.GONE);
        // Loaded here because the cycle dialogs and SingleCheck read these fields directly when
        // clicks arrive.
        items = getResources().getStringArray(R.array.share_lot_cycle);
        items2 = getResources().getStringArray(R.array.share_lot_cycle_two);
        
        position = getIntent().getStringExtra("position"); //区分所选择设置的是 哪条共享车位
        nameAddress = getIntent().getStringExtra("nameAddress");
        // A null or empty address leaves the layout's own text in place.
        if(!TextUtils.isEmpty(nameAddress)){
            tv_lot_location.setText(nameAddress);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.iv_share_lot_setting_back,R.id.tgb_check,R.id.ll_lot_share_start_time, R.id.et_lot_share_start_time, R.id.ll_lot_share_end_time, R.id.et_lot_share_end_time,
            R.id.ll_lot_share_cycle,R.id.et_lot_share_cycle,R.id.btn_complete})
    public void onClick(View view) {
        // The toggle has already flipped its own state here, so the cycle row follows it on every tap.
        if (view.getId() == R.id.tgb_check) {
            ll_lot_share_cycle_show.setVisibility(tgb_check.isChecked() ? View.GONE : View.VISIBLE);
        }
        // 防止重复点击
        if (System.currentTimeMillis() - localTime >= 1500) {
            // Clicks that arrive within 1500 ms of the last handled click are dropped; for
            // example, with the last click at 10000 ms, a click at 11000 is ignored and one at
            // 11500 is handled.
            Intent intent = null;
            boolean b = false;
            switch (view.getId()) {
                case R.id.iv_share_lot_setting_back:
                    finish();
                    break;
                
                case R.id.ll_lot_share_start_time:
                case R.id.et_lot_share_start_time:
                    // The start field passes "0" and the end field passes "1" to the picker, and
                    // both pickers are anchored at the bottom of their field and seeded with the
                    // current date.
                    if(tgb_check.isChecked()){
                        DateTimePicker dateTimePicker = new DateTimePicker(ShareLotSettingActivity.this, "0");
                        dateTimePicker.showAtLocation(et_lot_share_start_time, Gravity.BOTTOM, 0, 0, new Date());
                    }else{
                        TimePicker timePicker = new TimePicker(ShareLotSettingActivity.this,"0");
                        timePicker.showAtLocation(et_lot_share_start_time, Gravity.BOTTOM, 0, 0, new Date());
                    }
                    break;
                
                case R.id.ll_lot_share_end_time:
                case R.id.et_lot_share_end_time:
                    if(tgb_check.isChecked()){
                        DateTimePicker dateTimePicker = new DateTimePicker(ShareLotSettingActivity.this, "1");
                        dateTimePicker.showAtLocation(et_lot_share_end_time, Gravity.BOTTOM, 0, 0, new Date());
                    }else{
                        TimePicker timePicker = new TimePicker(ShareLotSettingActivity.this,"1");
                        timePicker.showAtLocation(et_lot_share_end_time, Gravity.BOTTOM, 0, 0, new Date());
                    }
                    break;
                
                // The row and its text field both open the single-choice dialog over items.
                case R.id.ll_lot_share_cycle:
                case R.id.et_lot_share_cycle:
                    setShareCycle(items);
                    break;
                
                case R.id.btn_complete:
                    // Input is trimmed, so a field holding only spaces counts as empty, and the
                    // start check comes first so only one toast is shown.
                    if(TextUtils.isEmpty(et_lot_share_start_time.getText().toString().trim())) {
                        UIUtils.showToastSafe("开始时间不能为空");
                    } else if(TextUtils.isEmpty(et_lot_share_end_time.getText().toString().trim())){
                        UIUtils.showToastSafe("结束时间不能为空");
                    } else {
                        Intent temp = new Intent();
                        temp.putExtra("position",position); //区分所选择设置的是 哪条共享车位
                        temp.putExtra("editStartTime",et_lot_share_start_time.getText().toString().trim());
                        temp.putExtra("editEndTime",et_lot_share_end_time.getText().toString().trim());
                        // Only position and the two trimmed times go back with result code 100;
                        // the cycle text is not put in the Intent.
                        setResult(100,temp);
                        finish();
                    }
                    
                    break;
            }
            if (b) {
                startActivity(intent);
            }
            localTime = System.currentTimeMillis();
        }
    }
    
    /**
     * Flips the toggle and keeps the cycle row visible only while the toggle is unchecked.
     */
    private void setToggleBtn(){
        if(tgb_check.isChecked()){
            tgb_check.setChecked(false);
            ll_lot_share_cycle_show.setVisibility(View.VISIBLE);
        }else{
            tgb_check.setChecked(true);
            ll_lot_share_cycle_show.setVisibility(View.GONE);
        }
    }
    
    private void setShareCycle(String[] items) {
        // Index 0 matches the row preselected below, so confirming without tapping a row writes
        // items[0].
        SingleCheck singleCheck = new SingleCheck(0);
        // One listener serves both buttons and the list rows and tells them apart by the which
        // argument.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("重复周期")
                .setNegativeButton("取消", singleCheck) //取消和确定按钮的监听事件时一样的，只不过在方法里面用一个if判断一下
                .setPositiveButton("确定", singleCheck)
                .setSingleChoiceItems(items, 0, singleCheck)
                .create();
        dialog.show();
    }
    
    /**
     * 自定义弹出列表
     * @param items
     */
    private void setShareCustomCycle(String[] items){
        // A new MultiChoice is made for each dialog, so all seven flags start false; its array
        // gives the initial checks and is updated by its onClick.
        MultiChoice multiChoice = new MultiChoice();
        AlertDialog dialog = new AlertDialog.Builder(this)
        .setTitle("重复周期")
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each checked row adds a space and its label, so with rows 0 and 2 checked the
                // text is " " + items2[0] + " " + items2[2]; with nothing checked the field is
                // cleared.
                String checked = "";
                for(int i = 0; i<multiChoice.checkedItems.length;i++){
                    if(multiChoice.checkedItems[i] == true){
                        checked += " "+items2[i];
                    }
                }
                et_lot_share_cycle.setText(checked);
                dialog.dismiss();
            }
        })
        .setMultiChoiceItems(items, multiChoice.checkedItems, multiChoice)
        .create();
        dialog.show();
    }
    
    /**
     * Remembers the last tapped row until a button is pressed.
     */
    private class SingleCheck implements DialogInterface.OnClickListener {
        private int index;
        
        public SingleCheck(int index) {
            this.index = index;
        }
        
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which代表了选择的索引，若没选择则返回-..(负数)，其余的按钮点击也会返回负数
            // 只有选择的是条目才会返回索引(大于等于0的数)
            // 其余的按钮点击会返回定值
            if (which >= 0) {
                // A row tap only records the index; only the "自定义" row closes this dialog and
                // opens the multi-choice one, which then sets the field.
                index = which;
                //自定义
                if(items[index].equals("自定义")){
                    dialog.dismiss();
                    setShareCustomCycle(items2);
                }
                
            } else if (which == DialogInterface.BUTTON_POSITIVE) { //点击确定按钮
                // Writes the label of the last tapped row, or of row 0 if no row was tapped.
                et_lot_share_cycle.setText(items[index]);
                dialog.dismiss();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) { //点击取消按钮
                dialog.dismiss();
            }
        }
    }
    
    private class MultiChoice implements DialogInterface.OnMultiChoiceClickListener{
        /**
         * One flag per row of the custom dialog, indexed by the row number the dialog reports.
         */
        private boolean[] checkedItems = {false,false,false,false,false,false,false};

        @Override
        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
            // The which value is a row index here, and negative values are skipped.
            if (which >= 0) {
                if(isChecked){
                    checkedItems[which] = true;
                }else{
                    checkedItems[which] = false;
                }
            }
            
        }
    }

}
