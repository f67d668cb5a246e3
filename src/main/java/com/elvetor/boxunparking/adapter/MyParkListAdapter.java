/*
 * Lists MyParkRecord entries as selectable cards and, when there are two or more entries, turns
 * the last position into a submit row instead of a card. The adapter itself is the click listener
 * for the state icons and the submit button. A tap on an icon flips its selected look and writes
 * the new state back into the matching record through refreshDataState, found by the id stored in
 * the icon's tag. A tap on submit calls the OnListSubmitListener. Because the flags live in the
 * records, rebinding a recycled holder restores each icon from isSelected.
 */
package com.elvetor.boxunparking.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.MyParkRecord;

import java.util.List;

public class MyParkListAdapter extends RecyclerView.Adapter<MyParkListAdapter.ViewHolder>
        implements View.OnClickListener {


    private List<MyParkRecord> datas;
    private LayoutInflater inflater;
    private OnListSubmitListener submitListener;

    public MyParkListAdapter(List<MyParkRecord> datas, Context context) {
        this.datas = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.my_park_record_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With 3 records, positions 0 and 1 are cards and position 2 is the submit row; with 1
        // record, position 0 is a card and no submit row appears.
        if (datas != null && datas.size() > 1 && position == datas.size() - 1) {
            holder.submit.setOnClickListener(this);
            holder.refreshView(true);
        } else {
            holder.stateView.setOnClickListener(this);
            // The record id in the tag is how onClick finds which record to update.
            holder.stateView.setTag(datas.get(position).getId());
            // Holders are reused, so the icon state is set on every bind from the record rather
            // than left over from an earlier row.
            if (datas.get(position).isSelected()) {
                holder.refreshCheckState(true);
            } else {
                holder.refreshCheckState(false);
            }
            holder.refreshView(false);

        }

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return datas == null || datas.isEmpty() ? 0 : datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public View lastView;
        public TextView nameView, postionView, idView, lockView, userView, telView;
        public ImageView stateView;
        public TextView submit;

        public ViewHolder(View itemView) {
            super(itemView);
            lastView = itemView.findViewById(R.id.item_last_view);
            cardView = (CardView) itemView.findViewById(R.id.item_card_view);
            nameView = (TextView) itemView.findViewById(R.id.name_info_view);
            postionView = (TextView) itemView.findViewById(R.id.position_info_view);
            idView = (TextView) itemView.findViewById(R.id.id_info_view);
            lockView = (TextView) itemView.findViewById(R.id.lock_info_view);
            userView = (TextView) itemView.findViewById(R.id.user_info_view);
            telView = (TextView) itemView.findViewById(R.id.tel_info_view);
            stateView = (ImageView) itemView.findViewById(R.id.state_icon_view);
            submit = (TextView) itemView.findViewById(R.id.submit_btn);

        }

        /**
         * Only a selected icon is switched to the off image; an icon that was never selected keeps
         * whatever image the layout gave it.
         */
        public void refreshCheckState(boolean isChecked) {

            if (isChecked) {
                stateView.setSelected(true);
                stateView.setImageResource(R.mipmap.my_park_record_on);

            } else {
                if (stateView.isSelected()) {
                    stateView.setSelected(false);
                    stateView.setImageResource(R.mipmap.my_park_record_off);

                }
            }

        }

        /**
         * Shows either the last-row view or the card and hides the other, since a recycled holder
         * may have served the other kind of row before; each visibility is set only when it
         * differs.
         */
        public void refreshView(boolean isLast) {

            if (isLast) {
                if (lastView.getVisibility() != View.VISIBLE) {
                    lastView.setVisibility(View.VISIBLE);
                }
                if (cardView.getVisibility() == View.VISIBLE) {
                    cardView.setVisibility(View.GONE);
                }
            } else {
                if (lastView.getVisibility() == View.VISIBLE) {
                    lastView.setVisibility(View.GONE);
                }
                if (cardView.getVisibility() != View.VISIBLE) {
                    cardView.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    @Override
    public void onClick(View view) {

        // Only icons that were bound carry a record id tag; an icon without one is ignored.
        if (view.getId() == R.id.state_icon_view && view.getTag() != null) {

            if (view.isSelected()) {
                view.setSelected(false);
                // The model is updated only when the clicked view is an ImageView, which the
                // holder's state icon is.
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(R.mipmap.my_park_record_off);
                    refreshDataState(false, view.getTag().toString());
                }
            } else {
                view.setSelected(true);
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(R.mipmap.my_park_record_on);
                    refreshDataState(true, view.getTag().toString());
                }

            }

        } else if (view.getId() == R.id.submit_btn) {

            // With no listener set, a tap on submit does nothing.
            if (submitListener != null) {
                submitListener.onListSubmit();
            }
        }


    }

    public interface OnListSubmitListener {

        void onListSubmit();

    }

    public void setSubmitListener(OnListSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    /**
     * Skips the last element, which is the submit row when there are two or more entries, and
     * stops at the first record whose id matches; an empty id or an empty list changes nothing.
     */
    private void refreshDataState(boolean isChecked, String id) {

        if (TextUtils.isEmpty(id) || datas == null || datas.isEmpty()) {
            return;
        }

        // For 3 records end is 2, so indexes 0 and 1 are searched; for 1 record end is 1 and that
        // record is searched.
        int end = datas.size() > 1 ? datas.size() - 1 : datas.size();
        for (int i = 0; i < end; i++) {

            if (id.equals(datas.get(i).getId())) {
                datas.get(i).setSelected(isChecked);
                break;
            }


        }

    }

}
