/*
 * Dropdown menu with a scan entry and a hospital discounts entry. The constructor takes its
 * context from the fragment's activity when available, otherwise from the activity, and builds the
 * window only if one is found. showPopupWindow toggles the popup and stores the action and request
 * code that the scan entry puts into the ScanActivity intent; dismiss clears them. While the popup
 * is shown, the host window's alpha drops to 0.5, and the dismiss listener restores it to 1.
 * destroy drops the held activity, fragment and context.
 */
package com.elvetor.boxunparking.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.activity.HospitalDiscountsActivity;
import com.elvetor.boxunparking.activity.ScanActivity;

/**
 * 扫描popupWindow
 */
@Deprecated
public class ScanTypePopupWindow extends PopupWindow {
    private Activity act;
    private Fragment frag;
    private View contentView;
    private Context mContext;
    /**
     * Set only by showPopupWindow and read only by the scan click handler; dismiss resets them to
     * null and 0.
     */
    private String mAction = null;//动作
    private int mRequestCode = 0;//请求码


    public ScanTypePopupWindow(Activity act, Fragment frag) {
        this.act = act;
        this.frag = frag;
        init();
    }


    private final void init() {
        // With neither host given, nothing is inflated and the window stays without content.
        if (frag != null || act != null) {
            if (act != null) {
                mContext = act;
            }
            // When both hosts are present, the fragment's activity wins because it is assigned
            // second.
            if (frag != null && frag.getActivity() != null) {
                mContext = frag.getActivity();
            }

            if (mContext != null) {
                contentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.scan_popup_window, null);

                // Both casts need mContext to be an Activity, which holds because it comes from
                // act or from frag.getActivity().
                int h = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();//屏幕高度
                // Width is a third of the screen width plus 33 pixels. For example, a
                // 1080-pixel-wide screen gives 393.
                int w = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
                // 设置SelectPicPopupWindow的View
                this.setContentView(contentView);
                // 设置SelectPicPopupWindow弹出窗体的宽
                this.setWidth(w / 3 + 33);
                // 设置SelectPicPopupWindow弹出窗体的高
                this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // 设置SelectPicPopupWindow弹出窗体可点击
                this.setFocusable(true);
                // Touches outside the popup close it.
                this.setOutsideTouchable(true);
                this.update();
                // 实例化一个ColorDrawable颜色为透明
                ColorDrawable dw = new ColorDrawable(0000000000);
                // 设置SelectPicPopupWindow弹出窗体的背景
                this.setBackgroundDrawable(dw);

                // The host window starts at full opacity; showPopupWindow dims it.
                backgroundAlpha(1f);
                //设置动画
                this.setAnimationStyle(R.style.AnimationPreview);
                // Every dismissal path, including outside touches, restores the host window's
                // alpha through this listener.
                this.setOnDismissListener(new poponDismissListener());

                contentView.findViewById(R.id.ll_scan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If both act and frag are set, ScanActivity is started once, from the
                        // fragment.
                        if (act != null && frag == null) {
                            Intent intent = new Intent(act, ScanActivity.class);
                            intent.putExtra("scan_coupon",
                                    mAction);
                            // The result returns to the activity with the request code given to
                            // showPopupWindow.
                            act.startActivityForResult(intent,
                                    mRequestCode);
                        }
                        if (frag != null) {
                            Intent intent = new Intent(mContext,
                                    ScanActivity.class);
                            intent.putExtra("scan_coupon",
                                    mAction);
                            frag.startActivityForResult(intent,
                                    mRequestCode);
                        }

                        // Called only after the intent is built, because the overridden dismiss
                        // clears mAction and mRequestCode.
                        dismiss();
                    }
                });
                contentView.findViewById(R.id.ll_hospital).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This entry ignores the stored action and request code and does not wait
                        // for a result.
                        Intent intent = new Intent(mContext, HospitalDiscountsActivity.class);
                        mContext.startActivity(intent);
                        dismiss();
                    }
                });
            }
        }
    }


    public void showPopupWindow(View parent, int off, String action,
                                int requestCode) {
        // Calling again while the popup is showing closes it instead of updating the action, so
        // the method works as a toggle.
        if (!this.isShowing()) {
            mAction = action;
            mRequestCode = requestCode;
            // The popup appears below parent, shifted off pixels horizontally and 5 pixels up.
            this.showAsDropDown(parent, off, -5);
            backgroundAlpha(0.5f);
        } else {
            this.dismiss();
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole host window, not of the popup. The value ranges from 0
        // (transparent) to 1 (opaque).
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    class poponDismissListener implements

            PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    @Override
    public void dismiss() {
        // Reset before the window closes, so a stale action or code is never carried into a later
        // showing.
        mAction = null;
        mRequestCode = 0;
        super.dismiss();
    }

    /**
     * Call this only after the popup is closed, because the dismiss listener and the click
     * handlers cast and use mContext, which this sets to null.
     */
    public void destroy() {
        act = null;
        frag = null;
        mContext = null;
    }


}
