/*
 * Shows break-rule records in a RecyclerView. An optional header view sits at position 0, and an
 * optional empty view adds one extra row when the record list is null or empty. getItemViewType,
 * getItemCount and onBindViewHolder each repeat the same header and empty checks, so setHeadView
 * and setEmptyView should be called before the list is first laid out or followed by a refresh.
 * Each record row shifts the adapter position past the header, stores the record in the holder and
 * writes its date, points, amount, area and act into the row's text views.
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
import com.elvetor.boxunparking.model.entity.BreakRuleRecord;
import com.elvetor.boxunparking.uiview.activity.UIQueryDetail;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BreakRuleListAdapter extends RecyclerView.Adapter<BreakRuleListAdapter.IViewHolder> {

    /**
     * Turns epoch milliseconds into year-month-day text; being public and static, one instance is
     * shared by every adapter and any other caller.
     */
    public static DateFormat DF = new SimpleDateFormat("yyyy-MM-dd");
    private LayoutInflater inflater;
    /**
     * View-type codes returned by getItemViewType and tested again in onCreateViewHolder.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;
    private List<BreakRuleRecord> records = new ArrayList<>();
    private View emptyView;
    private View headView;


    public BreakRuleListAdapter(Context context, List<BreakRuleRecord> records){
        inflater = LayoutInflater.from(context);
        // Keeps the caller's list itself rather than a copy, and it may be null; getItemCount then
        // counts no records.
        this.records = records;
    }


    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and empty holders wrap the single view instances given to the setters instead of
        // inflating a layout.
        if(viewType == HEAD && headView != null){
            return new IViewHolder(headView);
        }

        if(viewType == EMPTY && emptyView != null){
            return new IViewHolder(emptyView);
        }
        View view = inflater.inflate(R.layout.break_rule_item_view,parent,false);
        return new IViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        // Header and empty rows carry no record, so binding leaves them as supplied.
        if (headView != null && position == 0) {
            return;
        }
        if (emptyView != null && (records == null || records.size() == 0)) {
            return;
        }
        if (headView != null) {
            // Turns the adapter position into a record index; with a header, position 3 reads
            // records.get(2).
            position--;
        }
        BreakRuleRecord record = records.get(position);

        holder.setRecord(record);
        // The record is stored before this check, so a row layout without a date view still keeps
        // its record but gets no text.
        if(holder.dateView == null) return;

        // dates without a dash are treated as epoch milliseconds
        if (TextUtils.isEmpty(record.getDate()) || !record.getDate().contains("-")) {
            try {
                // A non-numeric value without a dash throws here; the error is logged and the date
                // view is cleared.
                holder.dateView.setText(DF.format(Long.parseLong(record.getDate())));
            } catch (Exception e) {
                e.printStackTrace();
                holder.dateView.setText("");
            }


        } else {
            // A date containing a dash is taken as already formatted and shown unchanged.
            holder.dateView.setText(record.getDate());
        }

        holder.deductMarkView.setText(String.valueOf(record.getFen()));
        // Uses UIQueryDetail.FORMAT, the formatter that class exposes for money amounts.
        holder.amountView.setText(UIQueryDetail.FORMAT.format(record.getMoney()));
        holder.title.setText(record.getArea());
        holder.descriptionView.setText(record.getAct());
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (headView != null) {
            count++;
        }
        // With an empty view set and no records one extra row is counted, so a header plus the
        // empty view gives 2.
        if (emptyView != null && (records == null || records.size() == 0)) {
            count++;
        }
        if (records != null) {
            count += records.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 with a header is HEAD; with no records every other position is EMPTY;
        // everything else is NORMAL.
        if (position == 0 && headView != null) {
            return HEAD;
        } else if (emptyView != null && (records == null || records.size() == 0)) {
            return EMPTY;
        }
        return NORMAL;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * Holds the row's text views looked up by id plus the record last bound; for header and empty
     * views these lookups may find nothing, which is harmless because binding returns before
     * touching them.
     */
    class IViewHolder extends RecyclerView.ViewHolder  {

        public TextView dateView;
        public TextView deductMarkView;
        public TextView amountView;
        public TextView title;
        public TextView descriptionView;

        private BreakRuleRecord record;

        public IViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.date_view);
            deductMarkView = itemView.findViewById(R.id.deduct_mark_view);
            amountView = itemView.findViewById(R.id.amount_view);
            title = itemView.findViewById(R.id.title_view);
            descriptionView = itemView.findViewById(R.id.description_view);
        }

        public BreakRuleRecord getRecord() {
            return record;
        }

        public void setRecord(BreakRuleRecord record) {
            this.record = record;
        }
    }
}
