/*
 * Shows each entry of a PrivateParkListModel list as a card with the space's address, its shared
 * time range and a reserve button. The constructor keeps the model. RecyclerView then asks
 * getItemCount for the size, onCreateViewHolder for new rows and onBindViewHolder to fill a row
 * from the list entry at its position. Presses on the reserve button go through the holder to the
 * ReserveClickListener, which receives the pressed view and the row position.
 */
package com.elvetor.boxunparking.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.PrivateParkListModel;
import com.elvetor.boxunparking.utils.TimeUtiles;

public class PrivateLotAdapter extends RecyclerView.Adapter<PrivateLotAdapter.NormalTextViewHolder> implements AdapterView.OnItemClickListener {
    private final Context mContext;
    private ReserveClickListener mReserveClickListener;
    private final LayoutInflater mLayoutInflater;
    PrivateParkListModel Tmodel;
    public PrivateLotAdapter(Context context, PrivateParkListModel model) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        Tmodel = model;
    }

    @Override
    public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.private_lot_item, parent, false);
        // The holder keeps the listener that is set when it is created, so setItemClickListener
        // has to be called before rows are created for presses to reach it.
        NormalTextViewHolder normalTextViewHolder = new NormalTextViewHolder(view, mReserveClickListener);
        return normalTextViewHolder;
    }

    @Override
    public void onBindViewHolder(NormalTextViewHolder holder, int position) {

        PrivateParkListModel.ListBean listBean= Tmodel.getList().get(position);
        holder.tv_park_lot_location.setText(listBean.getParkingSpaceAddress());
        String startTime = listBean.getShare().getStarttime();
        String endTime = listBean.getShare().getEndtime();
        // Each time string from TimeUtiles.getDate loses its last three characters, and the start
        // and end are joined with "至" between them.
        holder.tv_timeout_period.setText(TimeUtiles.getDate(startTime).substring(0,TimeUtiles.getDate(startTime).length()-3)+"至"+TimeUtiles.getDate(endTime).substring(0,TimeUtiles.getDate(endTime).length()-3));
    }


    @Override
    public int getItemCount() {

        // A null list counts as zero rows, so onBindViewHolder is not called for it.
        return Tmodel.getList() == null ? 0 : Tmodel.getList().size();
    }

    public void setItemClickListener(ReserveClickListener myItemClickListener) {
        this.mReserveClickListener = myItemClickListener;
    }

    public static class NormalTextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.tv_timeout_period)
        TextView tv_timeout_period;
        @Bind(R.id.tv_park_lot_location)
        TextView tv_park_lot_location;
        @Bind(R.id.btn_park_reserve)
        Button btn_park_reserve;
        @Bind(R.id.cv_item)
        CardView recyclerView;
        private ReserveClickListener mListener;

        NormalTextViewHolder(View view, ReserveClickListener listener) {
            super(view);
            ButterKnife.bind(this, view);
            mListener = listener;
            btn_park_reserve.setOnClickListener(this);
        }

        public void onClick(View v) {
            // getPosition gives this holder's current row, which lets the listener look up the
            // entry in the model list.
            mListener.onItemClick(v, getPosition());
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public interface ReserveClickListener {
        void onItemClick(View view, int position);
    }

}
