/*
 * Lists top-level vehicle types in a RecyclerView and reports a tapped type to its
 * AutoTypePagerAdapter, which fills the subtype page from it. The list is the one the pager was
 * constructed with, held by reference.
 */
package com.elvetor.boxunparking.uiview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.entity.AutoType;

import java.util.ArrayList;
import java.util.List;

public class AutoTypeListAdapter extends RecyclerView.Adapter<AutoTypeListAdapter.IViewHolder> {

    private LayoutInflater inflater;
    private List<AutoType> record = new ArrayList<>();

    private AutoTypePagerAdapter adapter;

    public AutoTypeListAdapter(Context context, AutoTypePagerAdapter adapter, List<AutoType> record) {
        inflater = LayoutInflater.from(context);
        this.record = record;
        this.adapter = adapter;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IViewHolder holder = new IViewHolder(inflater.inflate(R.layout.auto_type_list_item_view, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        AutoType type = record.get(position);
        holder.setType(type);
        holder.title.setText(type.getName());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        int count = 0;
        if (record != null) {
            count += record.size();
        }
        return count;
    }

    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public AutoType type;

        public IViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title_view);
            // The click is bound to the title view, so taps on other parts of the row are not
            // reported.
            title.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A null subtype makes the pager load this type's subtypes into the second page before
            // notifying its listener.
            if (adapter != null)
                adapter.onAutoTypeSelected(this.type, null);
        }

        public void setType(AutoType type) {
            this.type = type;
        }
    }
}
