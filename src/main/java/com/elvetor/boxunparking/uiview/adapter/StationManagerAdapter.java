/*
 * Lists inspection stations in a RecyclerView with an optional header row and an optional
 * placeholder row for a null or empty list. The header takes position 0 and shifts each station
 * down one. Each station row shows name, address and a distance label built from a numeric string.
 * Tapping the row's container passes the bound station to the listener.
 */
package com.elvetor.boxunparking.uiview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.entity.InspectStation;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StationManagerAdapter extends RecyclerView.Adapter<StationManagerAdapter.IViewHolder> {

    private LayoutInflater inflater;
    /**
     * Type codes matched in onCreateViewHolder. HEAD or EMPTY with no view set falls back to the
     * station layout.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;
    private List<InspectStation> inspectStations = new ArrayList<>();
    private View headView;
    private View emptyView;
    private OnLicenceOperateListener listener;
    /**
     * Keeps at most two decimals and drops trailing zeros, so 1.50 prints as 1.5 and 2.0 as 2.
     */
    private static final DecimalFormat FORMAT = new DecimalFormat("#.##");
    public StationManagerAdapter(Context context,List<InspectStation> inspectStations) {
        inflater = LayoutInflater.from(context);
        this.inspectStations = inspectStations;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == HEAD && headView != null)
            return new IViewHolder(headView);
        if(i == EMPTY && emptyView != null)
            return new IViewHolder(emptyView);
        return new IViewHolder(inflater.inflate(R.layout.station_manager_item_view, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int i) {
        if (headView != null && i == 0)
            return;
        if(emptyView != null && (inspectStations == null || inspectStations.size() == 0))
            return;
        // Example: with a header, position 4 binds stations index 3.
        int position = headView != null ? i - 1 : i;
        InspectStation inspectStation = this.inspectStations.get(position);
        if (inspectStation != null) {
            holder.setInspectStation(inspectStation);
            // Each field is set when present and cleared when missing, so a recycled holder
            // keeps no old text.
            if(!TextUtils.isEmpty(inspectStation.getName())){
                holder.tv_station_name.setText(inspectStation.getName());
            }else {
                holder.tv_station_name.setText("");
            }
            if(!TextUtils.isEmpty(inspectStation.getAddress())){
                holder.tv_station_address.setText(inspectStation.getAddress());
            }else {
                holder.tv_station_address.setText("");
            }
            //距离处理
           if(!TextUtils.isEmpty(inspectStation.getDistance())) {
                // Up to 1000 the value is shown with an m suffix; above it, it is divided by 1000
                // and shown with Km. So 850.456 gives 850.46m, exactly 1000 stays 1000m, 1500
                // gives 1.5Km and 1234.567 gives 1.23Km. A string that is not a number makes
                // Double.valueOf throw NumberFormatException.
                double distance = Double.valueOf(inspectStation.getDistance());
                String text;
                if(distance > 1000){
                    text = FORMAT.format(distance / 1000) + "Km";
                }else {
                    text = FORMAT.format(distance) + "m";
                }
                // The formatted distance is prefixed with a fixed label before display.
                holder.tv_station_distance.setText("距离" + text);
            }else {
                holder.tv_station_distance.setText("");
            }
        }
    }


    @Override
    public int getItemCount() {
        int count = 0;

        if (headView != null)
            count++;

        // Example: header and placeholder with no stations give 2 rows; a header and 3 stations
        // give 4.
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

    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout ll_station;
        public TextView tv_station_name;
        public TextView tv_station_address;
        public TextView tv_station_distance;
        private InspectStation inspectStation;

        public IViewHolder(View view) {
            super(view);
            ll_station = (RelativeLayout) view.findViewById(R.id.ll_station);
            tv_station_name = (TextView) view.findViewById(R.id.tv_station_name);
            tv_station_address = (TextView) view.findViewById(R.id.tv_station_address);
            tv_station_distance = (TextView) view.findViewById(R.id.tv_station_distance);
            // Only the container reacts to taps. Header or placeholder views without an ll_station
            // id get no listener, and any that have one report a null station, since
            // setInspectStation is never called for them.
            if (ll_station != null)
                ll_station.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_station) {
                if (listener != null) {
                    listener.onCarItemClicked(inspectStation);
                }
            }
        }

        public void setInspectStation(InspectStation inspectStation) {
            this.inspectStation = inspectStation;
        }
    }

    public void setListener(OnLicenceOperateListener listener) {
        this.listener = listener;
    }

    public interface OnLicenceOperateListener {
        void onCarItemClicked(InspectStation item);
    }
}
