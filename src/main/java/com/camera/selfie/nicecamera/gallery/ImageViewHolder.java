/*
 * Keeps one RecyclerView item's ImageView, found once by id imageView, so an adapter can set the
 * picture without looking it up on each bind.
 */
package com.camera.selfie.nicecamera.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.camera.selfie.nicecamera.R;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public ImageViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.imageView);
    }
}
