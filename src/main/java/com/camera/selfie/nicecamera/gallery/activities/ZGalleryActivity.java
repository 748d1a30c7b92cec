/*
 * Shows a list of image files, given as paths in the "images" extra, one per page of a pager, with
 * a horizontal strip of their thumbnails below. Both adapters index the same images list, so a
 * strip position and a page position name the same file. The pager is opened at the
 * "selectedImgPos" extra, and a tap on a thumbnail passes its position through onPositionSelected
 * to the pager. The title bar comes from ZGridActivity.showTitleBar, and an optional GalleryColor
 * extra sets the background.
 */
package com.camera.selfie.nicecamera.gallery.activities;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.camera.selfie.nicecamera.R;
import com.camera.selfie.nicecamera.gallery.CustomViewPager;
import com.camera.selfie.nicecamera.gallery.IconViewHolder;
import com.camera.selfie.nicecamera.gallery.PositionListener;
import com.camera.selfie.nicecamera.gallery.style.GalleryColor;

import java.io.File;
import java.util.ArrayList;

/**
 * The given images in a pager, opened at selectedImgPos, over a strip of their thumbnails; a tap on
 * a thumbnail moves the pager there.
 */
public class ZGalleryActivity extends AppCompatActivity implements PositionListener {
    private CustomViewPager viewPager;
    private ArrayList<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zgallery);
        ZGridActivity.showTitleBar(this);
        // Both adapters take their counts and paths from this list, so the extra must be present
        // before either adapter is asked for anything.
        images = getIntent().getStringArrayListExtra("images");
        GalleryColor bgColor = (GalleryColor) getIntent().getSerializableExtra("bgColor");
        // Without the extra the layout's own background stays.
        if (bgColor != null) {
            findViewById(R.id.galleryRoot).setBackgroundColor(bgColor.getColor());
        }
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its ImageView itself, which is why instantiateItem returns the view
                // it adds and destroyItem can remove the object it is handed.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ZGalleryActivity.this);
                // fitCenter shows the whole image on the page, while the strip's thumbnails use
                // centerCrop to fill their squares.
                Glide.with(ZGalleryActivity.this).load(new File(images.get(position))).fitCenter().into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the pager knows its count; without the extra the first image,
        // position 0, is shown.
        viewPager.setCurrentItem(getIntent().getIntExtra("selectedImgPos", 0));

        RecyclerView strip = (RecyclerView) findViewById(R.id.recyclerView);
        strip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        strip.setAdapter(new RecyclerView.Adapter<IconViewHolder>() {
            @Override
            public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new IconViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon, parent, false));
            }

            @Override
            public void onBindViewHolder(final IconViewHolder holder, int position) {
                // A rebound holder gets a fresh load and a fresh listener, so the listener never
                // refers to a position the holder no longer shows.
                Glide.with(ZGalleryActivity.this).load(new File(images.get(position))).centerCrop().into(holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time from the holder, not taken from the
                        // bind call, so it is still right after items move.
                        onPositionSelected(holder.getAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        });
    }

    @Override
    public void onPositionSelected(int position) {
        // Also the PositionListener entry point, so any caller holding this activity as a listener
        // moves the pager the same way.
        viewPager.setCurrentItem(position);
    }
}
