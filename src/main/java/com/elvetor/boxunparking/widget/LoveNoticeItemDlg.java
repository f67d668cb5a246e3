/*
 * Modal dialog that keeps exactly one of three items highlighted. On ok it reports the chosen
 * index to its listener and closes; on cancel it reports only the cancellation and closes.
 */
package com.elvetor.boxunparking.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunparking.R;

public class LoveNoticeItemDlg extends Dialog implements View.OnClickListener{
    private TextView item0,item1,item2;
    private OnOperationListener listener;

    public OnOperationListener getListener() {
        return listener;
    }

    public void setListener(OnOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Index of the highlighted item, 0 to 2, matching item0 through item2.
     */
    private int selected = 0;
    public LoveNoticeItemDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);

        setContentView(R.layout.love_notice_dlg);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);

        item0 = (TextView) findViewById(R.id.item0);
        selected = 0;
        item0.setSelected(true);
        item0.setOnClickListener(this);

        item1 = (TextView) findViewById(R.id.item1);
        item1.setOnClickListener(this);

        item2 = (TextView) findViewById(R.id.item2);
        item2.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Resets the highlight to item0 so each opening starts on the first item. It runs after the
     * listener on ok, so onSendNotice still receives the chosen index.
     */
    @Override
    public void dismiss() {
        selected = 0;
        resetListState();
        item0.setSelected(true);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {

        // Clears all three highlights first so the case below leaves only the tapped item
        // selected.
        if(v.getId() == R.id.item0 || v.getId() == R.id.item1 || v.getId() == R.id.item2){
            resetListState();
        }
        switch (v.getId()){
            case R.id.item0:
                selected = 0;
                item0.setSelected(true);
                break;
            case R.id.item1:
                selected = 1;
                item1.setSelected(true);
                break;
            case R.id.cancel:
                if(listener != null){
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.ok:
                if(listener != null){
                    listener.onSendNotice(selected);
                }
                dismiss();
                break;
            case R.id.item2:
                selected = 2;
                item2.setSelected(true);
                break;
        }
    }

    /**
     * Unhighlights every item without changing selected; callers set both afterwards.
     */
    private void resetListState(){
        item1.setSelected(false);
        item2.setSelected(false);
        item0.setSelected(false);
    }
    /**
     * onSendNotice receives the selected index: 0, 1 or 2.
     */
    public interface OnOperationListener{
        public void onCancel();
        public void onSendNotice(int selected);
    }
}
