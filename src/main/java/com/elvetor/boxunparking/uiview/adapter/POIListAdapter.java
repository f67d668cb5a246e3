/*
 * Lists points of interest (PoiItem) by title and snippet in a RecyclerView, with an optional
 * header row before them and an optional placeholder row when the list is null or empty.
 * getItemCount, getItemViewType and onBindViewHolder must agree on that layout: the header takes
 * position 0 and shifts each record down by one. Tapping a row passes its bound PoiItem to the
 * registered listener.
 */
package com.elvetor.boxunparking.uiview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.elvetor.boxunparking.R;

import java.util.ArrayList;
import java.util.List;

public class POIListAdapter extends RecyclerView.Adapter<POIListAdapter.IViewHolder> {

    private LayoutInflater inflater;
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;
    private List<PoiItem> record = new ArrayList<>();
    private View headView;
    private View emptyView;
    private OnPOIItemClickListener listener;

    public POIListAdapter(Context context, List<PoiItem> record) {
        inflater = LayoutInflater.from(context);
        this.record = record;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == HEAD && headView != null)
            return new IViewHolder(headView);
        if(i == EMPTY && emptyView != null)
            return new IViewHolder(emptyView);
        // Normal rows inflate the item layout, and so do header or placeholder types whose view is
        // unset.
        return new IViewHolder(inflater.inflate(R.layout.poi_list_item_view, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int i) {
        if (headView != null && i == 0)
            return;
        // Skips the placeholder row, which has no record behind it.
        if(emptyView != null && (record == null || record.size() == 0))
            return;
        // With a header, adapter position 3 binds record index 2.
        int position = headView != null ? i - 1 : i;
        PoiItem item = this.record.get(position);
        holder.setItem(item);
        holder.title.setText(item.getTitle());
        holder.addressView.setText(item.getSnippet());
    }


    @Override
    public int getItemCount() {
        int count = 0;

        if (headView != null)
            count++;

        // Example: header set, empty list and placeholder set gives 2 rows; header set and 4
        // records gives 5.
        if(emptyView != null && (record == null || record.size() == 0))
            count++;

        if (record != null) {
            count += record.size();

        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (headView != null && position == 0)
            return HEAD;
        if(emptyView != null && (record == null || record.size() == 0))
            return EMPTY;
        return NORMAL;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public TextView addressView;
        private PoiItem item;

        /**
         * Header and placeholder holders run this too. On views lacking these ids the fields are
         * null, and since setItem is never called for them, a tap reports a null item.
         */
        public IViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            title = (TextView) view.findViewById(R.id.title);
            addressView = (TextView) view.findViewById(R.id.address);
        }


        public void setItem(PoiItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onPOIItemSelected(item);
            }
        }
    }

    public void setListener(OnPOIItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnPOIItemClickListener {
        void onPOIItemSelected(PoiItem item);
    }
}
