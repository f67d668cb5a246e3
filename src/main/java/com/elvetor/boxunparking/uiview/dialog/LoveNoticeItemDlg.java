/*
 * Dialog offering three mutually exclusive options. OK reports the chosen index (0, 1 or 2) to
 * OnOperationListener, and Cancel calls onCancel; both then close the dialog. Because dismiss
 * resets the choice, every reopening starts with item0 selected.
 */
package com.elvetor.boxunparking.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunparking.R;

/**
 * 微信\短信提醒选择对话框
 */

public class LoveNoticeItemDlg extends Dialog implements View.OnClickListener {
    private OnOperationListener listener;
    private TextView item0;
    private TextView item1;
    private TextView item2;
    /*当前选中项*/
    private int selected = 0;

    /**
     * item0 is preselected, so OK without any tap reports 0.
     */
    public LoveNoticeItemDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.love_notice_dlg);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        item0=findViewById(R.id.item0);
        selected=0;
        item0.setSelected(true);
        item0.setOnClickListener(this);
        item1=findViewById(R.id.item1);
        item1.setOnClickListener(this);
        item2=findViewById(R.id.item2);
        item2.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Resetting here also covers closes by cancel, since Dialog.cancel ends in dismiss.
     */
    @Override
    public void dismiss() {
        selected = 0;
        resetListState();
        item0.setSelected(true);
        super.dismiss();
    }

    /**
     * A tap on an option clears all three first, so only the tapped one stays selected.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.item0||v.getId()==R.id.item1||v.getId()==R.id.item2){
            resetListState();
        }
        if(v.getId()==R.id.item0){
            selected=0;
            item0.setSelected(true);
        }
        if(v.getId()==R.id.item1){
            selected=1;
            item1.setSelected(true);
        }
        if(v.getId()==R.id.item2){
            selected=2;
            item2.setSelected(true);
        }
        // The listener receives the index before dismiss resets it to 0.
        if(v.getId()==R.id.ok){
            if(listener!=null){
                listener.onSendNotice(selected);
            }
            dismiss();
        }
        if(v.getId()==R.id.cancel){
            if(listener!=null){
                listener.onCancel();
            }
            dismiss();
        }
    }
    /**
     * Clears all three options; each caller then selects one.
     */
    private void resetListState(){
        item1.setSelected(false);
        item2.setSelected(false);
        item0.setSelected(false);
    }
    public OnOperationListener getListener() {
        return listener;
    }

    public void setListener(OnOperationListener listener) {
        this.listener = listener;
    }


    /**
     * Callbacks for the two buttons; selectedWay is the option index from 0 to 2.
     */
    public interface OnOperationListener {

        /**
         * @param selectedWay 发送方式
         */
        void onSendNotice(int selectedWay);

        /**
         * 取消事件回调
         */
        void onCancel();
    }
}
