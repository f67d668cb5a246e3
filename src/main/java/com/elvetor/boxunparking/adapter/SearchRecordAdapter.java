/*
 * Shows saved search records as a RecyclerView list of park names, one item_search_history row
 * each. onCreateViewHolder inflates a row and hands it the click listener stored by
 * setItemClickListener. onBindViewHolder writes the record's park name into the row and stores the
 * record on the holder. A tap anywhere on a row sends that stored record to the listener, and
 * notifyData swaps in a new list and redraws every row.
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
import com.elvetor.boxunparking.model.SearchRecordModel;

import java.util.List;

/**
 * 加载历史记录
 */
public class SearchRecordAdapter extends RecyclerView.Adapter<SearchRecordAdapter.NormalTextViewHolder> implements
        AdapterView.OnItemClickListener {
    private final LayoutInflater mLayoutInflater;

    /**
     * May be null; getItemCount then reports zero rows, so no row is bound.
     */
    private List<SearchRecordModel> mList;

    public SearchRecordAdapter(Context context, List<SearchRecordModel> list) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mList = list;

    }

    public void notifyData(List<SearchRecordModel> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_search_history, parent, false);
        NormalTextViewHolder holder = new NormalTextViewHolder(view);
        // The listener is copied when the holder is built, so setItemClickListener must run before
        // rows are created; holders made earlier keep the old value.
        holder.setListener(ItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(NormalTextViewHolder holder, int position) {
        SearchRecordModel searchRecordModel = mList.get(position);
        holder.tv_park_name.setText(searchRecordModel.getParkName());
        // Recycled holders get the record of their current position here, so a click reports the
        // row now shown.
        holder.setModel(searchRecordModel);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    private SearchGaodeAdapter.MyItemClickListener ItemClickListener;

    public void setItemClickListener(SearchGaodeAdapter.MyItemClickListener itemClickListener) {
        this.ItemClickListener = itemClickListener;
    }

    public static class NormalTextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.tv_park_name)
        TextView tv_park_name;
        @Bind(R.id.cv_item)
        CardView recyclerView;

        NormalTextViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            view.setOnClickListener(this);
        }

        private SearchRecordModel model;

        public void setModel(SearchRecordModel model) {
            this.model = model;
        }

        SearchGaodeAdapter.MyItemClickListener listener;

        public void setListener(SearchGaodeAdapter.MyItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The first argument is always null; receivers must take the record from the
                // second.
                listener.onItemClick(null, model);
            }
        }
    }
}
