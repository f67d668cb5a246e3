/*
 * Multi-select dialog whose item views toggle their selected state on click and each carry a tag
 * string. show can hide items by number; the ok button gathers the tags of items that are both
 * visible and selected and passes them to OnCheckItemsChangedListener. Tapping the background or
 * close view dismisses without reporting anything.
 */
package com.elvetor.boxunparking.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunparking.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 选择需要查询的车辆信息项
 */

public class CheckItemsDlg extends Dialog implements View.OnClickListener {
    private TextView safeItemView;
    private TextView tailItemView;
    private TextView allItemView;

    private OnCheckItemsChangedListener listener;

    public CheckItemsDlg(@NonNull Context context) {
        super(context, R.style.menusDialog);
        setContentView(R.layout.check_items_dlg);
        findViewById(R.id.root_view).setOnClickListener(this);
        initUI();
    }

    private void initUI() {
        findViewById(R.id.close_view).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);

        safeItemView = (TextView) findViewById(R.id.safe_item_view);
        safeItemView.setOnClickListener(this);

        tailItemView = (TextView) findViewById(R.id.tail_item_view);
        tailItemView.setOnClickListener(this);

        allItemView = (TextView) findViewById(R.id.all_item_view);
        allItemView.setOnClickListener(this);

        // These tags are the values onSelected reports, and they match the numbers show uses to
        // hide each item.
        safeItemView.setTag("1");
        tailItemView.setTag("2");
        allItemView.setTag("3");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.root_view || v.getId() == R.id.close_view) {
            dismiss();
        } else if (v.getId() == R.id.ok_btn) {
            onSelected();
        } else {
            // Every other clickable view here is one of the three items, so it flips its own
            // selection.
            v.setSelected(!v.isSelected());
        }
    }

    /**
     * Numbers listed in items are hidden for this showing; unknown numbers are ignored, and null
     * hides nothing. For example, show(3) leaves only the first two items. A no-argument show()
     * call binds to Dialog.show() under Java overload rules and skips this reset.
     */
    public void show(int... items) {
        /* 重置 */
        safeItemView.setVisibility(View.VISIBLE);
        safeItemView.setSelected(false);

        tailItemView .setVisibility(View.VISIBLE);
        tailItemView.setSelected(false);

        allItemView .setVisibility(View.VISIBLE);

        if (items != null) {
            for (int id : items) {
                switch (id) {
                    case 1:
                        safeItemView.setVisibility(View.GONE);
                        break;
                    case 2:
                        tailItemView.setVisibility(View.GONE);
                        break;
                    case 3:
                        allItemView.setVisibility(View.GONE);
                        break;
                    default:

                }
            }
        }
        super.show();
    }

    /**
     * With no listener the method returns and the dialog stays open. Items are checked in fixed
     * order, so the list follows tag order and may be empty. Example: after show(3), selecting the
     * first two gives ["1", "2"]; a selected item hidden by show is left out.
     */
    private void onSelected() {
        if(listener==null){
            return;
        }
        List<String>selection=new ArrayList<>();
        if(safeItemView.getVisibility()==View.VISIBLE&&safeItemView.isSelected()){
            if(safeItemView.getTag()!=null){
                selection.add(safeItemView.getTag().toString());
            }
        }

        if(tailItemView.getVisibility()==View.VISIBLE&&tailItemView.isSelected()){
            if(tailItemView.getTag()!=null){
                selection.add(tailItemView.getTag().toString());
            }
        }

        if(allItemView.getVisibility()==View.VISIBLE&&allItemView.isSelected()){
            if(allItemView.getTag()!=null){
                selection.add(allItemView.getTag().toString());
            }
        }

        listener.onCheckItemsChanged(selection);

        dismiss();
    }

    public interface OnCheckItemsChangedListener {
        void onCheckItemsChanged(List<String> selection);
    }

    public void setListener(OnCheckItemsChangedListener listener) {
        this.listener = listener;
    }
}
