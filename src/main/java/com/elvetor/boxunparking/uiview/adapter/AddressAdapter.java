/*
 * Shows one level of a province/city/area address list in a RecyclerView, with an optional header
 * row and an optional empty-state row. Clicking a row marks it selected, reports it to the owning
 * AddressPagersAdapter according to its level, and clears the selection of the other rows. The
 * record list is held by reference, so the pager can refill it in place and a notify here redraws
 * the new contents.
 */
package com.elvetor.boxunparking.uiview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.entity.Address;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.IViewHolder> {

    private LayoutInflater inflater;
    private View headView;
    private View emptyView;
    /**
     * View type ids; HEAD and EMPTY are returned only when the matching view has been set.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;
    private List<Address> record = new ArrayList<>();

    private AddressPagersAdapter adapter;

    public AddressAdapter(Context context, AddressPagersAdapter adapter, List<Address> record) {
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        this.record = record;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and empty rows reuse the single supplied view; a type with no view set falls back
        // to a normal address row.
        if (viewType == HEAD && headView != null)
            return new IViewHolder(this.headView);
        if (viewType == EMPTY && emptyView != null)
            return new IViewHolder(this.emptyView);
        IViewHolder holder = new IViewHolder(inflater.inflate(R.layout.address_item_view, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        if (headView != null && position == 0)
            return;
        if (emptyView != null && (record == null || record.size() == 0))
            return;
        // With a header, adapter position 2 maps to record index 1, because position 0 is the
        // header.
        int realPosition = headView != null ? position - 1 : position;
        Address news = record.get(realPosition);
        holder.setAddress(news);
        holder.title.setSelected(news.isSelected());
        holder.title.setText(news.getName());
    }

    @Override
    public int getItemCount() {
        // Example: a header and 3 records give 1 + 0 + 3 = 4; a header and an empty view with no
        // records give 1 + 1 + 0 = 2, with the header at 0 and the empty row at 1.
        int count = headView == null ? 0 : 1;
        count += (emptyView != null && (record == null || record.size() == 0)) ? 1 : 0;
        if (record != null) {
            count += record.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headView != null)
            return HEAD;
        if (emptyView != null && (record == null || record.size() == 0))
            return EMPTY;
        return NORMAL;
    }

    public void setHeadView(View view) {
        this.headView = view;
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
    }

    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public Address address;

        public IViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Selection is set before the pager callback and the other rows are cleared after it,
            // so the clicked row stays selected while the pager resets the deeper levels.
            address.setSelected(true);
            // Level 0 goes to onProvinceSelected, 1 to onCitySelected and 2 to onAreaSelected; any
            // other level only changes selection here.
            if (address.getLevel() == 0 && adapter != null) {
                adapter.onProvinceSelected(address);
            }
            if (address.getLevel() == 1 && adapter != null) {
                adapter.onCitySelected(address);
            }
            if (address.getLevel() == 2 && adapter != null) {
                adapter.onAreaSelected(address);
            }
            // Rows are matched by code, so any row sharing the clicked row's code is not cleared.
            for (Address info : record) {
                if (!TextUtils.equals(address.getCode(), info.getCode()))
                    info.setSelected(false);
            }
            notifyDataSetChanged();
        }

        public Address getAddress() {
            return address;
        }

        public void setAddress(Address address) {
            this.address = address;
        }

    }

    /**
     * Clears every selection at this level; the pager calls it when a higher level changes.
     */
    public void reset() {
        for (Address info : record) {
            info.setSelected(false);
        }
        notifyDataSetChanged();
    }
}
