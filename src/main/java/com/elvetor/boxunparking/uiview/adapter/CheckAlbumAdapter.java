/*
 * Shows pictures in a RecyclerView, loading each string with Glide into an ImageView at half size
 * with fit-center scaling and no animation. Taps are reported to an OnPicItemClickListener. Each
 * holder remembers the picture it was last bound to, so a tap reports that string together with
 * the tapped image view.
 */
package com.elvetor.boxunparking.uiview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvetor.boxunparking.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class CheckAlbumAdapter extends RecyclerView.Adapter<CheckAlbumAdapter.IViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private RequestOptions options;
    private List<String> pictures = new ArrayList<>();
    private RequestManager manager;
    private OnPicItemClickListener listener;


    public CheckAlbumAdapter(Context context, List<String> pictures) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        options  = new RequestOptions()
                .sizeMultiplier(0.5f)
                .fitCenter()
                .dontAnimate();

        this.pictures = pictures;
        // These defaults apply to every load from this manager, so setPic needs no per-request
        // options.
        manager = Glide.with(context).applyDefaultRequestOptions(options);

    }


    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.check_album_list_item, parent, false);
        return new IViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        holder.setPic(pictures.get(position));
    }



    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return pictures != null ?pictures.size():0;
    }

    public void setListener(OnPicItemClickListener listener) {
        this.listener = listener;
    }


    public interface OnPicItemClickListener {
        void onPicClicked(String pic,View itemView);
    }

    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public ImageView picView;
        private String pic;

        public IViewHolder(View itemView) {
            super(itemView);

            picView = itemView.findViewById(R.id.check_pic_view);
            // setPic uses picView without a check, so the item layout must contain check_pic_view.
            if (picView != null) {
                picView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {

            if (listener != null) {
                // Does nothing until setListener has been called.
                listener.onPicClicked(pic,picView);
            }



        }

        /**
         * Stores the picture before starting the load, so a tap during loading reports this row's
         * picture; a recycled holder simply gets a new load into the same view.
         */
        public void setPic(String pic) {
            this.pic = pic;


            manager.load(pic).into(picView);

        }
    }
}
