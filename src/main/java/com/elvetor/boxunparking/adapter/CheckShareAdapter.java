/*
 * Shows a list of shared parking entries in a RecyclerView, one item_share row per entry, with the
 * park name, start time and end time. Each value is read from the CheckShareModel list at the
 * row's position. The model handed to the constructor is the data source, and no method here swaps
 * it, so rows change only when that model's list changes. Tapping a row's card logs the row's
 * position and shows it in a toast.
 */
package com.elvetor.boxunparking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.CheckShareModel;
import com.elvetor.boxunparking.utils.UIUtils;

public class CheckShareAdapter extends RecyclerView.Adapter<CheckShareAdapter.NormalTextViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Read at every bind and count, so edits to its list take effect on the next redraw.
     */
    CheckShareModel Tmodel;

    public CheckShareAdapter(Context context, CheckShareModel model) {
        super();
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.Tmodel = model;
    }

    @Override
    public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_share, parent, false);
        return new NormalTextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NormalTextViewHolder holder, final int position) {

        // The list is fetched again for each of the three fields. The position comes from
        // RecyclerView and lies below getItemCount.
        holder.parkingName.setText(Tmodel.getList().get(position).getParkname());
        holder.startTime.setText(Tmodel.getList().get(position).getStarttime());
        holder.endTime.setText(Tmodel.getList().get(position).getEndtime());

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound instead of a null list being
        // dereferenced.
        return Tmodel.getList() == null ? 0 : Tmodel.getList().size();
    }


    public class NormalTextViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.parking_name)
        TextView parkingName;
        @Bind(R.id.start_time)
        TextView startTime;
        @Bind(R.id.end_time_tv)
        TextView endTime;


        NormalTextViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


        @OnClick(R.id.cv_item)
        void onItemClick() {
            // getPosition gives the holder's current position in the adapter, not necessarily the
            // one it was last bound with.
            Log.e("NormalTextViewHolder", "onClick--> position = "
                    + getPosition());
            UIUtils.showToastSafe("--------" + getPosition());
        }

    }

}
