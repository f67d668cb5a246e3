/*
 * Bottom popup with a submit button and start and end time fields inflated from one layout. The
 * constructor inflates the views, then configures the window, then points all three views at this
 * object's onClick. onClick hands the clicked view to one OnItemClickListener, so the caller tells
 * the views apart by id. Releasing a touch above the inner dialog container dismisses the popup.
 */
package com.elvetor.boxunparking.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvetor.boxunparking.R;

public class PublishPopupWindow extends PopupWindow implements
		View.OnClickListener {

	private View mPopView;

	private OnItemClickListener mListener;
	private Button publish_submit;
	private TextView et_start_time,et_end_time;

	/**
	 * The caller can write chosen times into these fields. A setter only swaps the reference held
	 * here; it neither adds the new view to the popup nor attaches this object's click listener to
	 * it.
	 */
	public TextView getEt_start_time() {
		return et_start_time;
	}

	public void setEt_start_time(TextView et_start_time) {
		this.et_start_time = et_start_time;
	}

	public TextView getEt_end_time() {
		return et_end_time;
	}

	public void setEt_end_time(TextView et_end_time) {
		this.et_end_time = et_end_time;
	}

	public PublishPopupWindow(Context context) {
		// init must run first, because setPopupWindow and the listener wiring below both read the
		// fields it fills.
		super(context);
		init(context);
		setPopupWindow();
		publish_submit.setOnClickListener(this);
		et_start_time.setOnClickListener(this);
		et_end_time.setOnClickListener(this);
	}

	/**
	 * 初始化view
	 * 
	 * @param context
	 */
	private void init(Context context) {
		mPopView = LayoutInflater.from(context).inflate(
				R.layout.dialog_share_park, null);

		publish_submit = (Button) mPopView.findViewById(R.id.publish_submit);
		et_start_time = (TextView) mPopView.findViewById(R.id.et_start_time);
		et_end_time = (TextView) mPopView.findViewById(R.id.et_end_time);
	}

	/**
	 * 设置popupwindow的属性
	 */
	@SuppressLint("InlinedApi")
	private void setPopupWindow() {
		setContentView(mPopView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.bottom_pop_window_anim_style);
		// The background is fully transparent, so only the inflated layout is visible while the
		// window still has a background set.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);

		mPopView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Compares the release point with the container's top offset. For example, with a
				// top of 400, a release at y 250 dismisses the popup, and a release at y 500 does
				// not.
				int height = mPopView.findViewById(R.id.rl_publish_dialog).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Consuming every touch, including the down event, keeps the gesture on this
				// listener, so the up event arrives here.
				return true;
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Clicks made before a listener is set are ignored.
		if (mListener != null) {
			mListener.setOnItemClick(v);
		}

	}

	public interface OnItemClickListener {
		void setOnItemClick(View v);
	}

}
