/*
 * Lists parking lots from a List of ParkInfo, one card per lot showing only its name, and reports
 * taps through a ParkItemClickListener. The list comes from the constructor or from notifyData,
 * which swaps it and redraws every row. The listener set through setItemClickListener is copied
 * into each holder when onCreateViewHolder builds it.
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
import com.elvetor.boxunparking.model.ParkInfo;

import java.util.List;

/**
 * 显示附近停车场（默认为医院停车场）
 */

public class HospitalParkAdapter extends RecyclerView.Adapter<HospitalParkAdapter.NormalTextViewHolder> implements AdapterView.OnItemClickListener {

    private List<ParkInfo> mList;
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private ParkItemClickListener mItemClickListener;

    public HospitalParkAdapter(Context mContext, List<ParkInfo> mList) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mList = mList;

    }

    public void notifyData(List<ParkInfo> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_hospital_park, parent, false);
        // The listener is captured here, so setItemClickListener must run before holders are
        // created. Holders built earlier keep the listener that was current when they were made,
        // which may be null.
        NormalTextViewHolder holder = new NormalTextViewHolder(view, mItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(NormalTextViewHolder holder, int position) {
        final ParkInfo parkInfo = mList.get(position);
        holder.tv_hospital_park_name.setText(parkInfo.getParkname());

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * Card holder that listens for clicks on its whole item view and passes them on with the row
     * position.
     */
    public static class NormalTextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


        @Bind(R.id.tv_hospital_park_name)
        TextView tv_hospital_park_name;
        @Bind(R.id.cv_item)
        CardView recyclerView;

        ParkItemClickListener mListener;

        NormalTextViewHolder(View view, ParkItemClickListener itemClickListener) {
            super(view);
            ButterKnife.bind(this, view);
            mListener = itemClickListener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mListener != null) {
                // A click does nothing when no listener was captured. Otherwise the clicked view
                // and the holder's current position are passed along.
                mListener.onItemClick(v,getPosition());
            }
        }
    }


    /**
     * Callback for taps on a park card; it receives the clicked item view and its position.
     */
    public interface ParkItemClickListener {
        void onItemClick(View view, int postion);
    }

    public void setItemClickListener(ParkItemClickListener myItemClickListener) {
        this.mItemClickListener = myItemClickListener;
    }

}
