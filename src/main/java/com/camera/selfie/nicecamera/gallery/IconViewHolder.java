/*
 * Holds one RecyclerView row and caches its ImageView with id iv, so binding the row reuses it
 * instead of searching the layout again.
 */
package com.camera.selfie.nicecamera.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.camera.selfie.nicecamera.R;

public class IconViewHolder extends RecyclerView.ViewHolder{
    public ImageView imageView;
    public IconViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.iv);
    }
}
