/*
 * Shows product service tag names in a RecyclerView that may carry a header row and a placeholder
 * row for a null or empty list; rows have no click handling. Counting, view types and binding
 * share one layout: the header holds position 0 and every tag sits one position later.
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
import com.elvetor.boxunparking.model.entity.ProductServiceTag;

import java.util.ArrayList;
import java.util.List;

public class ServiceTagAdapter extends RecyclerView.Adapter<ServiceTagAdapter.IViewHolder> {

    private LayoutInflater inflater;
    /**
     * Type codes matched in onCreateViewHolder. HEAD or EMPTY with no view set inflates the tag
     * layout instead.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;
    private List<ProductServiceTag> inspectStations = new ArrayList<>();
    private View headView;
    private View emptyView;
    public ServiceTagAdapter(Context context, List<ProductServiceTag> inspectStations) {
        inflater = LayoutInflater.from(context);
        this.inspectStations = inspectStations;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == HEAD && headView != null)
            return new IViewHolder(headView);
        if(i == EMPTY && emptyView != null)
            return new IViewHolder(emptyView);
        return new IViewHolder(inflater.inflate(R.layout.service_tag_item_view, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int i) {
        if (headView != null && i == 0)
            return;
        // With a placeholder set and no tags, every non-header position is the placeholder and has
        // no tag to bind.
        if(emptyView != null && (inspectStations == null || inspectStations.size() == 0))
            return;
        // Example: header set, position 2 binds tags index 1; no header, it binds index 2.
        int position = headView != null ? i - 1 : i;
        ProductServiceTag inspectStation = this.inspectStations.get(position);
        // Empty or null tag names clear the recycled holder's previous text.
        if (inspectStation != null && !TextUtils.isEmpty(inspectStation.getCarTagsName())) {
            holder.tv_service_tag.setText(inspectStation.getCarTagsName());
        } else {
            holder.tv_service_tag.setText("");
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;

        if (headView != null)
            count++;

        // Example: header, placeholder and an empty list give 2 rows; placeholder without a header
        // and 5 tags give 5.
        if(emptyView != null && (inspectStations == null || inspectStations.size() == 0))
            count++;

        if (inspectStations != null) {
            count += inspectStations.size();

        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (headView != null && position == 0)
            return HEAD;
        if(emptyView != null && (inspectStations == null || inspectStations.size() == 0))
            return EMPTY;
        return NORMAL;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    class IViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_service_tag;

        public IViewHolder(View view) {
            super(view);
            // Null when a header or placeholder view has no such id. Those holders never reach
            // this field during binding.
            tv_service_tag = (TextView) view.findViewById(R.id.tv_service_tag);
        }
    }
}
