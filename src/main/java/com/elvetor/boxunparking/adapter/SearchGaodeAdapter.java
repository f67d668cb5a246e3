/*
 * Lists AMap PoiItem search results in a RecyclerView, one card for each item showing its title
 * and snippet. Each holder gets the adapter's listener once, when it is created, and gets the item
 * it shows on every bind. A tap therefore reports the PoiItem of the row currently displayed, with
 * null passed for the SearchRecordModel argument.
 */
package com.elvetor.boxunparking.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.SearchRecordModel;

import java.util.ArrayList;
import java.util.List;

public class SearchGaodeAdapter extends RecyclerView.Adapter<SearchGaodeAdapter.NormalTextViewHolder>{

    private final LayoutInflater mLayoutInflater;
    private MyItemClickListener itemClickListener;
    /**
     * The constructor replaces this empty list with the caller's list. A null argument leaves the
     * adapter with zero rows, and later changes to that list appear once the adapter is notified.
     */
    private List<PoiItem> ampList=new ArrayList<>();

    public SearchGaodeAdapter(Context context,List<PoiItem> list){
        mLayoutInflater = LayoutInflater.from(context);
        ampList=list;
    }

    public interface MyItemClickListener {
        void onItemClick(PoiItem item, SearchRecordModel records);
    }


    @Override
    public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.search_gaode_item, parent, false);
        NormalTextViewHolder holder = new NormalTextViewHolder(view);
        // The listener is copied into the holder here, so setItemClickListener must run before
        // holders are created to reach them.
        holder.setListener(itemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(NormalTextViewHolder holder, final int position) {

        final PoiItem poiItem = ampList.get(position);
        holder.tv_gaode_result_name.setText(poiItem.getTitle());
        holder.tv_gaode_result_address.setText(poiItem.getSnippet());
        // Rebinding a recycled holder overwrites its item, so a tap always reports the row now on
        // screen.
        holder.setItem(poiItem);
    }

    @Override
    public int getItemCount() {
        return ampList == null ? 0 :ampList.size();
    }

    public void  setItemClickListener(MyItemClickListener listener){
        this.itemClickListener=listener;
    }



    public static class NormalTextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


        @Bind(R.id.cv_item)
        CardView recyclerView;
        @Bind(R.id.tv_gaode_result_name)
        TextView tv_gaode_result_name;
        @Bind(R.id.tv_gaode_result_address)
        TextView tv_gaode_result_address;


        private MyItemClickListener listener;
        private PoiItem item;


         NormalTextViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // This adapter always passes null as the second argument.
                listener.onItemClick(item,null);
            }
        }
        public void setItem(PoiItem item) {
            this.item = item;
        }
        public void setListener(MyItemClickListener listener) {
            this.listener = listener;
        }

    }
}
