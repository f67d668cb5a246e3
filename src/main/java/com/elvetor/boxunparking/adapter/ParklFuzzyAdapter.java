/*
 * Shows park names from a list of MarkerModel.ListBean, one row per entry, and reports row taps to
 * a listener the caller supplies. onCreateViewHolder inflates item_park_fuzzy and gives the
 * adapter's current listener to the new TextViewHolder. The holder binds its views and registers
 * itself as the row's click handler, while onBindViewHolder only sets the name text. notifyData
 * replaces the list and redraws all rows, and a null list shows no rows.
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

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.MarkerModel;

import java.util.List;

public class ParklFuzzyAdapter extends RecyclerView.Adapter<ParklFuzzyAdapter.TextViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<MarkerModel.ListBean> mList;

    public ParklFuzzyAdapter(Context mContext, List<MarkerModel.ListBean> mList) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mList = mList;
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =mLayoutInflater.inflate(R.layout.item_park_fuzzy,parent,false);
        // The listener is captured when a holder is created, so setItemClickListener needs to be
        // called before the list is first laid out. Holders made earlier keep the listener they
        // were given, even if it was null.
        TextViewHolder textViewHolder = new TextViewHolder(view, mItemClickListener);
        return textViewHolder;
    }

    public void notifyData(List<MarkerModel.ListBean> list){
        mList = list;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        MarkerModel.ListBean listBean = mList.get(position);
        holder.tv_park_name.setText(listBean.getParkname());
    }

    @Override
    public int getItemCount() {
        return mList == null?0:mList.size();
    }

    public static  class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.tv_park_name)
        TextView tv_park_name;
        @Bind(R.id.cv_item)
        CardView recyclerView;
        FuzzyItemClickListener mListener;
        TextViewHolder(View view,FuzzyItemClickListener myItemClickListener) {
            super(view);
            ButterKnife.bind(this,view);
            mListener=myItemClickListener;
            // The whole row is the click target, not just the name text.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener, taps are ignored. Otherwise the holder's current position from
            // getPosition is passed, which indexes the same list that onBindViewHolder reads.
            if(mListener!=null){
                mListener.onItemClick(v,getPosition());
            }
        }
    }

    /**
     * Stays null until setItemClickListener is called, and rows created while it is null never
     * report clicks.
     */
    private  FuzzyItemClickListener mItemClickListener;
    public void setItemClickListener(FuzzyItemClickListener myItemClickListener){
        this.mItemClickListener=myItemClickListener;
    }

    /**
     * 自定义点击事件接口
     * */
    public  interface  FuzzyItemClickListener{
        void onItemClick(View view, int position);
    }
}
