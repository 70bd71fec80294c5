/*
 * Supplies a horizontal RecyclerView with one image per item, inflating view_horizontal_item for
 * each and loading the item's article image through Glide. The item list starts empty and callers
 * fill it through getList. Each tap is passed to a single OnRecyclerItemClickListener.
 */
package com.bratarex.lochness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.HorizontalData;
import com.bratarex.lochness.util.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class HomeHorizontalAdapter extends RecyclerView.Adapter<HomeHorizontalAdapter.ViewHolder>{
    private List<HorizontalData> mList;
    private OnRecyclerItemClickListener mOnRecyclerItemClickListener;
    private Context mContext;

    public HomeHorizontalAdapter(Context context){
        mList = new ArrayList<>();
        mContext = context;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener){
        mOnRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_horizontal_item, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the image is bound. Glide loads it with default options into the holder's image
        // view.
        HorizontalData data = mList.get(position);
        RequestOptions options = new RequestOptions();
        Glide.with(mContext).load(data.getArticleImg())
                .apply(options)
                .into(holder.mivPhoto);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Returns the live list rather than a copy. After changing it, the caller has to notify the
     * adapter, because nothing in this class does.
     */
    public List<HorizontalData> getList(){
        return mList;
    }

     class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView mivPhoto;
        ViewHolder(View itemView) {
            super(itemView);
            // The click listener is set once for each holder. Only the tapped view is passed on,
            // not its adapter position, and taps are ignored while no listener is set.
            itemView.setOnClickListener(this);
            mivPhoto = itemView.findViewById(R.id.iv_photo);
        }

        @Override
        public void onClick(View v) {
            if (mOnRecyclerItemClickListener != null){
                mOnRecyclerItemClickListener.onItemClick(v);
            }
        }
    }
}
