/*
 * Full-screen gift popup with a dimmed backdrop and one start-use image. The constructor inflates
 * the layout, configures the window, and routes the image's clicks to onClick. onClick passes the
 * clicked view to the OnStartUseClickListener if one is set. Releasing a touch above the inner
 * container closes the popup.
 */
package com.elvetor.boxunparking.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.elvetor.boxunparking.R;

public class RegisterGiftPopupWindow extends PopupWindow implements
		View.OnClickListener {

	private View mPopView;

	private OnStartUseClickListener mListener;
	private ImageView iv_start_use;

	public RegisterGiftPopupWindow(Context context) {
		super(context);
		init(context);
		setPopupWindow();
		iv_start_use.setOnClickListener(this);
	}

	/**
	 * 初始化view
	 * 
	 * @param context
	 */
	private void init(Context context) {
		mPopView = LayoutInflater.from(context).inflate(
				R.layout.dialog_register_gift, null);

		iv_start_use = (ImageView) mPopView.findViewById(R.id.iv_start_use);
	}

	/**
	 * 设置popupwindow的属性
	 */
	@SuppressLint("InlinedApi")
	private void setPopupWindow() {
		setContentView(mPopView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// Black with alpha 0xB0 of 0xFF, about 69 percent opaque, so the content beneath the
		// full-screen window shows through dimmed.
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		setBackgroundDrawable(dw);

		mPopView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A release above the container's top dismisses, for example y 100 with a top of
				// 300. The touch is consumed either way.
				int height = mPopView.findViewById(R.id.rl_register_gift_dialog).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	/**
	 * Only one listener is kept, and a later call replaces the earlier one.
	 */
	public void setOnStartUseClickListener(OnStartUseClickListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			mListener.setOnItemClick(v);
		}

	}

	public interface OnStartUseClickListener {
		void setOnItemClick(View v);
	}

}
