/*
 * Shows parking time records from a ParkRecodeModel: one item per list entry, with the lot name,
 * two time values, the usage time and the total money. Each bind reads the entry at the given
 * position straight from the model's list. A long press on the name shows a toast with the
 * position. A tap on the card is handled by the holder's onClick.
 */
package com.elvetor.boxunparking.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.activity.PublicTimeRecordActivity;
import com.elvetor.boxunparking.model.ParkRecodeModel;
import com.elvetor.boxunparking.utils.UIUtils;

public class TimeRecordAdapter extends RecyclerView.Adapter<TimeRecordAdapter.NormalTextViewHolder> {

	private final LayoutInflater mLayoutInflater;
	private final Context mContext;
	/**
	 * Held by reference, so changes to its list appear only after a RecyclerView notify call.
	 */
	ParkRecodeModel Tmodel;
	
	public TimeRecordAdapter(Context context, ParkRecodeModel model) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.Tmodel = model;
		
	}

	@Override
	public NormalTextViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int i) {
		NormalTextViewHolder holder = new NormalTextViewHolder(mLayoutInflater.inflate(R.layout.time_record_item,viewGroup,false));
		return holder;
	}

	@Override
	public void onBindViewHolder(NormalTextViewHolder normalTextViewHolder,
			final int position) {
		
		normalTextViewHolder.mTextView.setText(Tmodel.getList().get(position).getParkname());
		normalTextViewHolder.startTime.setText(Tmodel.getList().get(position).getEndtime());
		normalTextViewHolder.parkingDate.setText(Tmodel.getList().get(position).getStarttime());
		// Appending "" makes a String whatever the getter's type, so a numeric value is shown as
		// text and not taken as a resource id.
		normalTextViewHolder.totalTime.setText(Tmodel.getList().get(position).getUsetime()+"");
		normalTextViewHolder.totalConsume.setText(Tmodel.getList().get(position).getTotalmoney()+"");
		normalTextViewHolder.mTextView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				UIUtils.showToastSafe("longclick"+position);
				// Returning true consumes the long press, so no normal click follows it on that
				// view.
				return true;
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list gives zero items.
		return Tmodel.getList()==null?0:Tmodel.getList().size();
	}
	
	public static class NormalTextViewHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.parking_name)
		TextView mTextView;
		@Bind(R.id.start_time)
		TextView startTime;
		@Bind(R.id.parking_date)
		TextView parkingDate;
		@Bind(R.id.total_consume)
		TextView totalConsume;
		@Bind(R.id.total_time_tv)
		TextView totalTime;
		
		NormalTextViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
		
		/**
		 * Reached through the binder's debounced listener; it shows a toast with the holder's
		 * current position.
		 */
		@OnClick(R.id.cv_item)
		void onClick(){
			Intent intent = new Intent(UIUtils.getContext(), PublicTimeRecordActivity.class);
			UIUtils.showToastSafe("++++" + this.getPosition());
		}
	}
}
