/*
 * Lists vehicle subtypes in a RecyclerView and reports a tapped subtype to its
 * AutoTypePagerAdapter. The list is held by reference and is the pager's own subTypes list, which
 * the pager refills before notifying this adapter.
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

public class AutoSubTypeListAdapter extends RecyclerView.Adapter<AutoSubTypeListAdapter.IViewHolder> {

    private LayoutInflater inflater;
    private List<AutoType.SubType> record = new ArrayList<>();

    private AutoTypePagerAdapter adapter;

    public AutoSubTypeListAdapter(Context context, AutoTypePagerAdapter adapter, List<AutoType.SubType> record) {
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
        AutoType.SubType type = record.get(position);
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
        public AutoType.SubType type;

        public IViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title_view);
            // Only the title view takes clicks, not the whole row.
            title.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes a null type together with the subtype, which tells the pager to skip
            // rebuilding the subtype list and only forward the choice to its listener.
            if (adapter != null)
                adapter.onAutoTypeSelected(null, this.type);
        }

        public void setType(AutoType.SubType type) {
            this.type = type;
        }
    }
}
