/*
 * Shows Auto records as licence cards in a RecyclerView, with an optional header in row 0 and an
 * optional empty view when the list is null or empty; count, view type and binding follow the same
 * rules, so a header shifts each record one position down. Binding fills contact, phone, plate,
 * business flag, type, recognition code and registration date, and sets the bind icon, the checked
 * icon and the selected state of the card box. Taps and long presses on card_view reach the
 * OnLicenceOperateListener with the Auto last bound to that holder; the edit, delete and
 * switch-bind callbacks are never called from this class.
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
import com.elvetor.boxunparking.model.entity.Auto;

import java.util.ArrayList;
import java.util.List;

public class LicenceManagerAdapter extends RecyclerView.Adapter<LicenceManagerAdapter.IViewHolder> {

    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;

    private View headView;
    private View emptyView;

    private OnLicenceOperateListener listener;

    public interface OnLicenceOperateListener {
        void onCarItemClicked(Auto auto);

        void onCarItemLongClicked(Auto auto);

        void onLicenceEdit(Auto auto);

        void onLicenceDel(String carId);

        void onLicenceSwitchBind(Auto auto);
    }

    /**
     * The constructor replaces this with the caller's list, so changes the caller makes to it are
     * what the adapter shows once notified.
     */
    private List<Auto> record = new ArrayList<>();

    private LayoutInflater inflater;

    public LicenceManagerAdapter(Context context, List<Auto> record) {
        inflater = LayoutInflater.from(context);
        this.record = record;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type code whose view is unset falls through to a normal card.
        if (viewType == HEAD && headView != null) {
            return new IViewHolder(headView);
        } else if (viewType == EMPTY && emptyView != null) {
            return new IViewHolder(emptyView);
        } else {
            return new IViewHolder(inflater.inflate(R.layout.licence_manager_item_view, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        if (headView != null && position == 0) {
            return;
        } else if (emptyView != null && (null == record || record.size() == 0)) {
            return;
        } else {
            // Example: with a header, position 1 binds record 0; without one, record 1.
            final int internalIndex = headView != null ? position - 1 : position;
            final Auto data = record.get(internalIndex);
            // Stored on the holder so the click handlers report the car shown in this row.
            holder.setPlate(data);

            // Only the string "1" shows the bind icon; any other value, null included, hides it.
            // INVISIBLE keeps the icon's space, so the card layout does not shift.
            if (TextUtils.equals(data.getIsBind(), "1")) {
                if (holder.bindIcon.getVisibility() != View.VISIBLE)
                    holder.bindIcon.setVisibility(View.VISIBLE);
            } else {
                if (holder.bindIcon.getVisibility() == View.VISIBLE)
                    holder.bindIcon.setVisibility(View.INVISIBLE);
            }

            // Set on every bind, so a recycled card takes this car's selected state, not the
            // previous one's.
            holder.licenceBox.setSelected(data.isSelected());
            holder.contactView.setText(data.getContactPerson());
            holder.phoneView.setText(data.getPhone());
            holder.licenceView.setText(data.getCarNumber());
            // An isTaxi of 1 gives one label; any other number gives the other.
            if (data.getIsTaxi() == 1) {
                holder.businessView.setText("是");
            } else {
                holder.businessView.setText("否");
            }

            // Both branches set the visibility, so a recycled card never keeps the checked icon
            // from another car.
            if (data.getIsCheck() == 1) {
                holder.checkedIcon.setVisibility(View.VISIBLE);
            } else {
                if (holder.checkedIcon.getVisibility() == View.VISIBLE)
                    holder.checkedIcon.setVisibility(View.INVISIBLE);
            }

            holder.vehicleIdView.setText(data.getRecognitionCode());
            holder.typeView.setText(data.getTypeTitle());

            // Without a date the text is cleared, so a recycled row does not keep the previous
            // car's date. Dates shorter than ten characters throw on substring.
            if (!TextUtils.isEmpty(data.getRegistDate())) {
                holder.regDateView.setText(data.getRegistDate().substring(0, 10));
            } else {
                holder.regDateView.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = (headView != null ? 1 : 0);
        // Example: no header, an empty view and an empty list give 0 + 1 + 0 = 1; a header and
        // five cars give 1 + 5 = 6.
        if (emptyView != null && (null == record || record.size() == 0)) {
            itemCount = itemCount + 1;
        }
        if (record != null) {
            itemCount = itemCount + record.size();
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check runs first, as in onBindViewHolder, so each position's type matches how
        // it is bound.
        if (position == 0 && headView != null) {
            return HEAD;
        } else if (emptyView != null && (null == record || record.size() == 0)) {
            return EMPTY;
        } else {
            return NORMAL;
        }
    }

    /**
     * Counts and types read this field on every call, so setting it shifts each car's position by
     * one.
     */
    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setListener(OnLicenceOperateListener listener) {
        this.listener = listener;
    }

    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public View licenceBox;
        public TextView contactView;
        public TextView phoneView;
        public TextView licenceView;
        public TextView businessView;
        public TextView typeView;
        public TextView vehicleIdView;
        public TextView regDateView;
        public View bindIcon;
        public View checkedIcon;
        private Auto auto;

        public IViewHolder(View itemView) {
            super(itemView);
            licenceBox = itemView.findViewById(R.id.licence_box);
            contactView = itemView.findViewById(R.id.contact);
            phoneView = itemView.findViewById(R.id.phone);
            licenceView = itemView.findViewById(R.id.licence);
            businessView = itemView.findViewById(R.id.business_car);
            typeView = itemView.findViewById(R.id.auto_type);
            regDateView = itemView.findViewById(R.id.reg_date);
            vehicleIdView = itemView.findViewById(R.id.vehicle_id_view);
            View itemView1 = itemView.findViewById(R.id.card_view);
            bindIcon = itemView.findViewById(R.id.bind_icon);
            checkedIcon = itemView.findViewById(R.id.checked_icon);

            // Only card_view gets listeners, so layouts without it, such as a header or empty
            // view, send no callbacks.
            if (itemView1 != null) {
                itemView1.setOnClickListener(this);
                itemView1.setOnLongClickListener(this);
            }

        }

        @Override
        public void onClick(View v) {
            // auto is null until setPlate runs, so a tap on an unbound holder reports null.
            if (v.getId() == R.id.card_view) {
                if (listener != null) {
                    listener.onCarItemClicked(auto);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (v.getId() == R.id.card_view) {
                if (listener != null) {
                    listener.onCarItemLongClicked(auto);
                }
            }
            // Returning true consumes the long press, so no click follows it on release.
            return true;
        }


        public void setPlate(Auto plate) {
            this.auto = plate;
        }
    }


}
