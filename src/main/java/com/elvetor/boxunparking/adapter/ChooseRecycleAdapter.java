/*
 * Binds each plate in a BindLicenseModel to a row that shows the plate number, plus the bound
 * marker only when isbind is "1". notifyData swaps in a whole new model and redraws every row.
 */
package com.elvetor.boxunparking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.BindLicenseModel;

/**
 * The user's plates on the older plate screen, one row a plate; the bound one is marked.
 */
public class ChooseRecycleAdapter extends RecyclerView.Adapter<ChooseRecycleAdapter.TextViewHolder> {

    private final LayoutInflater mLayoutInflater;
    private BindLicenseModel model;

    public ChooseRecycleAdapter(Context context, BindLicenseModel model) {
        mLayoutInflater = LayoutInflater.from(context);
        this.model = model;
    }

    public void notifyData(BindLicenseModel model) {
        this.model = model;
        notifyDataSetChanged();
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextViewHolder(mLayoutInflater.inflate(R.layout.item_choose_license, parent, false));
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        // Rows index straight into model.getList(), so row n shows the nth plate.
        BindLicenseModel.ListBean bean = model.getList().get(position);
        holder.tv_car_number.setText(bean.getCarnumber());
        // Any isbind other than "1", null included, hides the marker with GONE, so the marker
        // takes no space.
        holder.tv_is_bind.setVisibility("1".equals(bean.getIsbind()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to read from it.
        return model.getList() == null ? 0 : model.getList().size();
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {
        TextView tv_car_number;
        TextView tv_is_bind;

        TextViewHolder(View view) {
            super(view);
            tv_car_number = (TextView) view.findViewById(R.id.tv_car_number);
            tv_is_bind = (TextView) view.findViewById(R.id.tv_is_bind);
        }
    }
}
