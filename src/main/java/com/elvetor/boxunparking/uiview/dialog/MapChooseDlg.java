/*
 * Dialog for choosing between two map options. A tap on either option reports 1 or 2 to
 * MapChooseListener. Any tap on the listened views, including cancel and the root view, closes the
 * dialog. The three constructors accept an Activity, a plain Context or a Fragment, and all share
 * init for the layout and click wiring.
 */
package com.elvetor.boxunparking.uiview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elvetor.boxunparking.R;

/**
 * 地图选择对话框
 */

public class MapChooseDlg extends Dialog implements View.OnClickListener {
    private Fragment fragment = null;
    Context context;
    /**
     * Also registers the activity as the dialog's owner.
     */
    public MapChooseDlg(Activity context) {
        super(context, R.style.menusDialog);
        setOwnerActivity(context);
        fragment = null;
        init();
    }
    public MapChooseDlg(Context context) {
        super(context, R.style.menusDialog);
        this.context=context;
        init();
    }
    /**
     * Builds on the fragment's host activity, so the fragment must already be attached when the
     * dialog is created.
     */
    public MapChooseDlg(@NonNull Fragment context) {
        super(context.getActivity(), R.style.menusDialog);
        fragment = context;
        init();
    }

    private void init() {
        // root_view is listened too, so a tap on the layout's root closes the dialog like cancel
        // does.
        setContentView(R.layout.ui_map_option_menus);
        findViewById(R.id.root_view).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.open_gao_de).setOnClickListener(this);
        findViewById(R.id.open_bai_du).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Codes follow the listener's contract: 1 for open_gao_de, 2 for open_bai_du. With no
        // listener set, the tap only closes the dialog.
        switch (v.getId()) {
            case R.id.open_gao_de:
                if (listener != null) {
                    listener.mapChoose(1);
                }
                break;
            case R.id.open_bai_du:
                if (listener != null) {
                    listener.mapChoose(2);
                }
                break;
            case R.id.cancel:
                break;
            case R.id.root_view:
                break;
        }
        // Runs after every handled tap, so a choice is always reported before the dialog closes.
        dismiss();
    }
    public MapChooseListener listener;

    public MapChooseListener getListener() {
        return listener;
    }

    public void setListener(MapChooseListener listener) {
        this.listener = listener;
    }

    public interface MapChooseListener {
        /**
         * @param mapno 1 高德地图
         *              2百度地图
         */
        void mapChoose(int mapno);
    }

}
