/*
 * Lists ready-made Drawable thumbnails and marks one of them as selected by dimming it. The
 * constructor takes the starting selection, and createThumbViewHolder inflates a row and keeps its
 * ImageView. bindThumbView sets the drawable, the opacity and a click handler. Tapping a different
 * thumbnail moves selectedIndex, queues the old and new rows for rebinding, and then reports only
 * the index to the listener. The listener must be set before the first such tap, because it is
 * called without a check.
 */
package com.camera.selfie.nicecamera.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.camera.selfie.nicecamera.R;

import java.util.List;

public class ThumbAdapter extends RecyclerView.Adapter {

    private Context context;
    private int selectedIndex = 0;
    private List<Drawable> thumbs;
    private OnThumbSelectedListener listener;

    public ThumbAdapter(int oldIndex, Context context, List<Drawable> drawList){
        this.context = context;
        this.selectedIndex= oldIndex;
        this.thumbs = drawList;
    }


    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return thumbs == null ? 0 : thumbs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createThumbViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindThumbView((ThumbViewHolder)holder,position);
    }

    public void bindThumbView(ThumbViewHolder holder,final int position){
        holder.imageView.setImageDrawable(thumbs.get(position));
        // The selected thumbnail is drawn at half opacity. The else branch restores full opacity
        // on recycled views that showed the selected item before.
        if(position == selectedIndex){
            holder.imageView.setAlpha(0.5f);
        }else{
            holder.imageView.setAlpha(1.0f);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps on the current thumbnail are ignored. Otherwise both the previous
                // and the new positions are queued for rebinding before the listener is told the
                // new index.
                if(selectedIndex != position){
                    int oldPosition = selectedIndex;
                    selectedIndex = position;
                    notifyItemChanged(oldPosition);
                    notifyItemChanged(position);
                    listener.onThumbSelected(position);
                }
            }
        });
    }

    public void setOnThumbSelectedListener(OnThumbSelectedListener listener){
        this.listener = listener;
    }


    public static interface OnThumbSelectedListener{
        public void onThumbSelected(int index);
    }

    public ThumbViewHolder createThumbViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.item_thumb_sticker, parent, false);
        ThumbViewHolder holder = new ThumbViewHolder(view);
        // The view is found once when the holder is created, so binding reuses it.
        holder.imageView = (ImageView)view.findViewById(R.id.thumbview);
        return holder;
    }

    class ThumbViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        public ThumbViewHolder(View itemView) {
            super(itemView);
        }
    }
}
