/*
 * Turns a list of map POI results into RecyclerView rows that show each parking lot's photo, name,
 * distance and address. Optional head, section and empty views, set through the setters, change
 * both the row count and the view type reported for each position. onCreateViewHolder wraps a
 * matching special view in a plain holder, and otherwise inflates a data row whose fields
 * ButterKnife fills. The setters do not notify the RecyclerView, so a view set after layout
 * appears only after a later notify call.
 */
package com.elvetor.boxunparking.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.Photo;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.activity.ParkInfoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车场详情adapter
 */
public class ParkInfoAdapter extends RecyclerView.Adapter<ParkInfoAdapter.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder. NORMAL has no
     * branch of its own there; it falls through to the data-row inflation.
     */
    private static final int HEAD = 0x00001;
    private static final int SECTION = 0x00002;
    private static final int NORMAL = 0x00003;
    private static final int EMPTY = 0x00004;
    private View headView;
    private View emptyView;
    private View sectionView;
    private Context context;
    /**
     * The constructor replaces this list with its argument, which may be null. getItemCount and
     * onBindViewHolder both treat null as having no data.
     */
    private List<PoiItem> datas = new ArrayList<>();
    private LayoutInflater inflater;

    public ParkInfoAdapter(Context context, List<PoiItem> datas) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    @Override
    public ParkInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A special type is used only when its view is set. Otherwise creation falls through to a
        // data row, the same as for NORMAL.
        if (headView != null && viewType == HEAD) {
            return new ViewHolder(headView);
        } else if (sectionView != null && viewType == SECTION) {
            return new ViewHolder(sectionView);
        } else if (emptyView != null && viewType == EMPTY) {
            return new ViewHolder(emptyView);
        } else {
            // attachToRoot is false because the RecyclerView attaches the row itself. The parent
            // is passed only so the row gets its layout params.
            NormalTextViewHolder holder = new NormalTextViewHolder(inflater.inflate(R.layout.park_near_item, parent, false));
            return holder;

        }
    }


    @Override
    public void onBindViewHolder(ParkInfoAdapter.ViewHolder holder, int position) {
        {
            // Head and section rows are fixed views with nothing to bind.
            if (headView != null && position == 0) {
                return;
            }
        }

        {
            if (sectionView != null && position == 1) {
                return;
            }
        }

        {
            // With an empty view set and an empty list, getItemViewType reports EMPTY for every
            // position, so binding stops at every position.
            if (emptyView != null && null != datas && datas.size() == 0) {
                return;
            }
        }

        // Data rows start after the head and section slots. With both views set, position 2 reads
        // datas index 0 and position 5 reads index 3.
        int pos = position - 2;
        if (null == datas || datas.size() == 0)
            return;
        if (holder instanceof NormalTextViewHolder) {
            NormalTextViewHolder mholder = (NormalTextViewHolder) holder;
            PoiItem item = datas.get(pos);
            List<Photo> photoList = item.getPhotos();//照片集合
            // The first photo's URL is shown. With no photos an empty URI is passed instead, so
            // the loader still handles the view and does not leave it as it was.
            if (photoList != null && photoList.size() != 0) {//判断是否为空，防止闪退
                ImageLoader.getInstance().displayImage(item.getPhotos().get(0).getUrl(), mholder.iv_park_near_picture);
            } else {
                ImageLoader.getInstance().displayImage("", mholder.iv_park_near_picture);
            }


            mholder.tv_park_near_name.setText(item.getTitle());//停车名称
            // The distance is shown inside fixed text; for example, a distance of 350 gives
            // 距此350米.
            mholder.tv_park_near_distance.setText("距此" + item.getDistance() + "米");//距离

            mholder.tv_park_near_address.setText(item.getSnippet()); //停车位置
        }

    }


    @Override
    public int getItemCount() {
        // The count adds one slot each for the head and the section, one empty-state slot when the
        // list is empty, and then the data items. Head and section with 3 items gives 5; head only
        // with an empty list gives 2. The empty slot is counted even when no empty view is set.
        int count = (headView == null ? 0 : 1);
        count += (sectionView == null ? 0 : 1);
        count += (datas != null && datas.size() == 0 ? 1 : 0);
        count += (null == datas || datas.size() <= 0 ? 0 : datas.size());
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The head takes position 0 and the section position 1. After those checks, an empty list
        // with an empty view makes every position EMPTY.
        if (headView != null && position == 0) {
            return HEAD;
        }
        if (sectionView != null && position == 1) {
            return SECTION;
        }
        if (emptyView != null && datas != null && datas.size() == 0) {
            return EMPTY;
        }
        return NORMAL;
    }

    public void setHeadView(View view) {
        headView = view;
    }

    public void setSectionView(View view) {
        sectionView = view;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * Plain holder used for the head, section and empty views, which need no field binding.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Opens ParkInfoActivity with the given id as the "parkId" extra. It starts the activity
     * through the adapter's context.
     */
    class OnItemClickListener implements View.OnClickListener {
        private String id;

        public OnItemClickListener(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, ParkInfoActivity.class);
            intent.putExtra("parkId", id);
            context.startActivity(intent);
        }
    }

    class NormalTextViewHolder extends ViewHolder {
        @Bind(R.id.iv_park_near_picture) ImageView iv_park_near_picture; //停车场列表图片
        @Bind(R.id.tv_park_near_name) TextView tv_park_near_name; //停车名称
        @Bind(R.id.tv_park_near_distance) TextView tv_park_near_distance; //距离
        @Bind(R.id.tv_park_near_address) TextView tv_park_near_address; //位置
        @Bind(R.id.cv_item) CardView recyclerView;

        NormalTextViewHolder(View view) {
            super(view);
           ButterKnife.bind(this, view);
        }

    }
}
