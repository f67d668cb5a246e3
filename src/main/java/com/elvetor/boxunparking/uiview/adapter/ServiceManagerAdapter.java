/*
 * Shows product services in a RecyclerView with an optional header row and an optional placeholder
 * row for a null or empty list. The header takes position 0 and shifts each service down one. Each
 * service row shows its name with its detection price in brackets after a currency sign. Taps on
 * the row or on its detail view go to two separate listener callbacks with the bound service.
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
import com.elvetor.boxunparking.model.entity.ProductService;
import com.elvetor.boxunparking.utils.BigDecimalUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ServiceManagerAdapter extends RecyclerView.Adapter<ServiceManagerAdapter.IViewHolder> {

    private LayoutInflater inflater;
    /**
     * View-type codes shared between getItemViewType and onCreateViewHolder. A header or
     * placeholder type with no view set falls back to the item layout.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;
    private List<ProductService> inspectStations = new ArrayList<>();
    private View headView;
    private View emptyView;
    private OnLicenceOperateListener listener;
    private static final DecimalFormat FORMAT = new DecimalFormat("#.##");
    public ServiceManagerAdapter(Context context, List<ProductService> inspectStations) {
        inflater = LayoutInflater.from(context);
        this.inspectStations = inspectStations;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == HEAD && headView != null)
            return new IViewHolder(headView);
        if(i == EMPTY && emptyView != null)
            return new IViewHolder(emptyView);
        return new IViewHolder(inflater.inflate(R.layout.service_manager_item_view, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int i) {
        if (headView != null && i == 0)
            return;
        // The placeholder row has no service behind it, so binding stops here.
        if(emptyView != null && (inspectStations == null || inspectStations.size() == 0))
            return;
        // Example: with a header, adapter position 1 binds services index 0.
        int position = headView != null ? i - 1 : i;
        ProductService inspectStation = this.inspectStations.get(position);
        // A null entry skips binding, so the holder keeps what it showed before.
        if (inspectStation != null) {
            holder.setInspectStation(inspectStation);
            // String.valueOf never yields an empty string, so only the name check can clear the
            // text.
            if(!TextUtils.isEmpty(inspectStation.getProductService())&&!TextUtils.isEmpty(String.valueOf(inspectStation.getDetectionPrice()))){
                // The price is turned into a string and passed with 2 to
                // BigDecimalUtils.toTwoString, then framed as name(￥price).
                holder.tv_service_name.setText(inspectStation.getProductService()+"(￥"+BigDecimalUtils.toTwoString(String.valueOf(inspectStation.getDetectionPrice()),2)+")");
            } else {
                holder.tv_service_name.setText("");
            }
        }
    }


    @Override
    public int getItemCount() {
        int count = 0;

        if (headView != null)
            count++;

        // Example: header and placeholder set with an empty list gives 2 rows; no header and 3
        // services gives 3.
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
        public RelativeLayout ll_service;
        public TextView tv_service_name;
        public TextView tv_service_detail;
        private ProductService inspectStation;

        public IViewHolder(View view) {
            super(view);
            ll_service = (RelativeLayout) view.findViewById(R.id.ll_service);
            tv_service_name = (TextView) view.findViewById(R.id.tv_service_name);
            tv_service_detail = (TextView) view.findViewById(R.id.tv_service_detail);

            // The header or placeholder layout may lack these ids, hence the null checks. If such
            // a view does contain them, its taps report a null service, as setInspectStation is
            // never called for it.
            if (ll_service != null)
                ll_service.setOnClickListener(this);
            if (tv_service_detail != null)
                tv_service_detail.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The two checks are independent and match the tapped view's id. A tap on the detail
            // view fires onDetailClicked, and a tap on the row container fires onCarItemClicked.
            if (v.getId() == R.id.ll_service) {
                if (listener != null) {
                    listener.onCarItemClicked(inspectStation);
                }
            }
            if(v.getId() == R.id.tv_service_detail){
                if (listener != null) {
                    listener.onDetailClicked(inspectStation);
                }
            }
        }

        public void setInspectStation(ProductService inspectStation) {
            this.inspectStation = inspectStation;
        }
    }

    public void setListener(OnLicenceOperateListener listener) {
        this.listener = listener;
    }

    public interface OnLicenceOperateListener {
        void onCarItemClicked(ProductService item);
        void onDetailClicked(ProductService item);
    }
}
