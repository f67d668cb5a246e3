/*
 * Shows a list of HospitalRecordModel entries in a RecyclerView, one card per entry with its
 * record code, hospital name and query time. Holders are inflated from item_hospital_record and
 * get their views through ButterKnife. Each holder keeps the click listener that was set when it
 * was created and passes its own position to it on a click. notifyData swaps in a new list and
 * redraws every row.
 */
package com.elvetor.boxunparking.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.HospitalRecordModel;

import java.util.List;

public class HospitalRecordAdapter extends
		RecyclerView.Adapter<HospitalRecordAdapter.NormalTextViewHolder>
		implements AdapterView.OnItemClickListener {
	private final Context mContext;
	private List<HospitalRecordModel> mList;
	private final LayoutInflater mLayoutInflater;
	private RecordItemClickListener mItemClickListener;

	public HospitalRecordAdapter(Context context,
			List<HospitalRecordModel> list) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mList = list;
	}

	public void notifyData(List<HospitalRecordModel> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public NormalTextViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int viewType) {
		View view = mLayoutInflater.inflate(R.layout.item_hospital_record,
				viewGroup, false);
		// The listener is copied into the holder here, so setItemClickListener has to run before
		// the first holders are created; holders made earlier keep the listener they got.
		NormalTextViewHolder holder = new NormalTextViewHolder(view,
				mItemClickListener);
		return holder;
	}

	@Override
	public void onBindViewHolder(NormalTextViewHolder viewHolder,
			final int position) {
		HospitalRecordModel hospitalRecordModel = mList.get(position);
		viewHolder.tv_hospital_record_num.setText(hospitalRecordModel.getRecordCode());
		viewHolder.tv_hospital_record_name.setText(hospitalRecordModel.getHospitalName());
		viewHolder.tv_hospital_record_time.setText(hospitalRecordModel.getQueryTime());
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so notifyData(null) shows no rows.
		return mList == null ? 0 : mList.size();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	public void setItemClickListener(RecordItemClickListener myItemClickListener) {
		mItemClickListener = myItemClickListener;
	}

	public static class NormalTextViewHolder extends RecyclerView.ViewHolder
			implements
				View.OnClickListener {
		@Bind(R.id.tv_hospital_record_num)
		TextView tv_hospital_record_num;
		@Bind(R.id.tv_hospital_record_name)
		TextView tv_hospital_record_name;
		@Bind(R.id.tv_hospital_record_time)
		TextView tv_hospital_record_time;
		@Bind(R.id.cv_item)
		CardView recyclerView;
		RecordItemClickListener mListener;

		NormalTextViewHolder(View view, RecordItemClickListener itemClickListener) {
			super(view);
			ButterKnife.bind(this,view);
			mListener = itemClickListener;
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				// getPosition gives the holder's position as RecyclerView reports it at click
				// time, which is the index into the list used in onBindViewHolder.
				mListener.onItemClick(v, getPosition());
			}
		}
	}

	/**
	 * Callback for a tap on a whole row, given the tapped view and the row's position.
	 */
	public interface RecordItemClickListener {
		void onItemClick(View view, int position);}

}
