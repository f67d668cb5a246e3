/*
 * Renders each entry of a PrivateParkListModel list as a row with the space address and its shared
 * time span, each behind a fixed label, plus reserve and GPS buttons. RecyclerView sizes the list
 * through getItemCount, builds rows in onCreateViewHolder and fills them by position in
 * onBindViewHolder. Only the reserve button is wired, and its presses go to the
 * ReserveClickListener with the row position.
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

public class PrivateParkListAdapter extends RecyclerView.Adapter<PrivateParkListAdapter.NormalTextViewHolder> implements AdapterView.OnItemClickListener {
    private final Context mContext;
    private ReserveClickListener mReserveClickListener;
    private final LayoutInflater mLayoutInflater;
    PrivateParkListModel Tmodel;
    public PrivateParkListAdapter(Context context, PrivateParkListModel model) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        Tmodel = model;
    }

    @Override
    public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.private_park_item, parent, false);
        // The listener is handed over once, when the row is created, so setItemClickListener must
        // be called before the list is laid out.
        NormalTextViewHolder normalTextViewHolder = new NormalTextViewHolder(view, mReserveClickListener);
        return normalTextViewHolder;
    }

    @Override
    public void onBindViewHolder(NormalTextViewHolder holder, int position) {

        PrivateParkListModel.ListBean listBean= Tmodel.getList().get(position);
        holder.tv_private_park_name.setText("车位位置："+listBean.getParkingSpaceAddress());
        // Unlike PrivateLotAdapter, this uses the full TimeUtiles.getDate strings without trimming
        // and joins them with a hyphen.
        holder.tv_private_park_time.setText("共享时段："+TimeUtiles.getDate(listBean.getShare().getStarttime())+"-"+TimeUtiles.getDate(listBean.getShare().getEndtime()));
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return Tmodel.getList() == null ? 0 : Tmodel.getList().size();
    }

    public void setItemClickListener(ReserveClickListener myItemClickListener) {
        this.mReserveClickListener = myItemClickListener;
    }

    public static class NormalTextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.tv_private_park_name)
        TextView tv_private_park_name;
        @Bind(R.id.tv_private_park_time)
        TextView tv_private_park_time;
        @Bind(R.id.btn_park_reserve)
        Button btn_park_reserve;
        @Bind(R.id.btn_park_gps)
        Button btn_park_gps;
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
            // getPosition reports the holder's current row, which the caller can use as an index
            // into the same model list.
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
