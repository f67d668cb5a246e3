/*
 * Shows province, city or area items as a selectable RecyclerView list, with optional header and
 * empty-list placeholder rows. A row click marks its item selected, passes it to the parent
 * PCAPagersAdapter according to its level type, clears the selection of every item with a
 * different id, and redraws. reset clears all selections.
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
import com.elvetor.boxunparking.model.entity.PCAItem;

import java.util.ArrayList;
import java.util.List;

public class PCAItemsAdapter extends RecyclerView.Adapter<PCAItemsAdapter.IViewHolder> {

    private List<PCAItem> record = new ArrayList<>();
    private LayoutInflater inflater;
    private View headView;
    private View emptyView;
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;

    /**
     * Parent pager adapter. When it is null, clicks only change selection.
     */
    private PCAPagersAdapter adapter;

    public PCAItemsAdapter(Context context, PCAPagersAdapter parent, List<PCAItem> data) {
        adapter = parent;
        inflater = LayoutInflater.from(context);
        record = data;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD && headView != null) {
            return new IViewHolder(headView);
        } else if (viewType == EMPTY && emptyView != null) {
            return new IViewHolder(emptyView);
        } else {
            return new IViewHolder(inflater.inflate(R.layout.address_item_view, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        if (headView != null && position == 0) {
            return;
        }
        if (emptyView != null && (null == record || record.size() == 0)) {
            return;
        }
        // With a header set, position 1 maps to record index 0.
        int p = headView != null ? position - 1 : position;

        PCAItem address = record.get(p);
        holder.setAddress(address);

        // The title's selected state mirrors the item flag, so after a click or reset each row
        // redraws with the current choice.
        holder.title.setSelected(address.isSelected());
        holder.title.setText(address.getName());
    }

    @Override
    public int getItemCount() {
        int last = 0;
        if (headView != null) last++;
        // The placeholder adds one row only while record is null or empty. Example: a header plus
        // 3 items gives 4 rows.
        if (emptyView != null && (null == record || record.size() == 0)) last++;
        if (record != null) last += record.size();
        return last;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headView != null) {
            return HEAD;
        } else if (emptyView != null && (null == record || record.size() == 0)) {
            return EMPTY;
        } else {
            return NORMAL;
        }
    }

    public void setHeadView(View view) {
        headView = view;
    }

    public void setEmptyView(View view) {
        emptyView = view;
    }

    public void reset() {
        // record must be non-null here.
        for (PCAItem address : record) {
            address.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * 元数据
     */
    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public PCAItem address;

        public IViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            // The whole row is clickable. For a header or empty view, address stays null and a
            // click is ignored.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (address == null) {
                return;
            }
            // The clicked item is marked before the parent is told, so a callback already sees it
            // selected.
            address.setSelected(true);
            // Level type 1 goes to onProvinceSelected, 2 to onCitySelected and 3 to
            // onAreaSelected. Other values reach no callback but still change the selection.
            if (address.getLeveltype() == 1 && adapter != null) {
                adapter.onProvinceSelected(address);
            }
            if (address.getLeveltype() == 2 && adapter != null) {
                adapter.onCitySelected(address);
            }
            if (address.getLeveltype() == 3 && adapter != null) {
                adapter.onAreaSelected(address);
            }
            // Items are compared by id, so every item that shares the clicked id stays selected.
            for (PCAItem item : record) {
                if (!TextUtils.equals(address.getId(), item.getId())) {
                    item.setSelected(false);
                }
            }
            notifyDataSetChanged();
        }

        public PCAItem getAddress() {
            return address;
        }

        public void setAddress(PCAItem address) {
            // Set on each bind; it stays null for header and placeholder holders.
            this.address = address;
        }
    }
}
