/*
 * Shows sticker images loaded from the app's assets and reports which one was tapped.
 * createStickerViewHolder inflates each row, and its holder finds its ImageView once.
 * bindStickerView then loads the Sticker's image with Glide and attaches a click handler that
 * passes the sticker's asset-relative path to the listener. Unlike the filter and thumbnail lists,
 * it keeps no selection state, and taps made before a listener is set are ignored.
 */
package com.camera.selfie.nicecamera.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.camera.selfie.nicecamera.R;
import com.camera.selfie.nicecamera.model.Sticker;

import java.io.File;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Sticker> stickers;
    private OnStickerClickListener listener;
    public StickerAdapter(List<Sticker> listSticker, Context context){
        this.context = context;
        this.stickers = listSticker;
    }

    @Override
    public int getItemCount() {
            // The list given to the constructor must be non-null, because its size is read without
            // a check.
            return stickers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStickerViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStickerView((StickerViewHolder)holder,position);

    }
    public void setOnStickerClickListener(OnStickerClickListener listener){
        this.listener = listener;
    }

    public static interface OnStickerClickListener{
        public void onStickerClick(String path);
    }
    public void bindStickerView(StickerViewHolder holder,int position){
        // A new click handler is attached on every bind, so a recycled view always reports the
        // sticker it is showing now, not an earlier one.
        final Sticker sticker = stickers.get(position);
        Uri imageuri = Uri.fromFile(new File("//android_asset/" + sticker.getPath()));

        // Logs the full asset path of every sticker as it is bound, which helps when an image
        // fails to appear.
        Log.v("STICKERADAPTERPATH "," //android_asset/"+sticker.getPath());
        // thumbnail(1.0f) asks for the preview at full size. The image is then cropped and scaled
        // to 250 by 250, and both source and result are kept in the disk cache.
        Glide.with(context)
                .load(imageuri)
                .thumbnail(1.0f)
                .centerCrop()
                .override(250, 250)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onStickerClick(sticker.getPath());
                }
            }
        });

    }
    public StickerViewHolder createStickerViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stick, parent,false);
        return new StickerViewHolder(view);
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        public StickerViewHolder(View itemView) {
            super(itemView);
            // The image view is looked up once in the constructor, so binding reuses it.
            imageView = (ImageView)itemView.findViewById(R.id.stick1);
        }
    }
}
