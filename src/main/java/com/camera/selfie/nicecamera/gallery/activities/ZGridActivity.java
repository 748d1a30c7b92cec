/*
 * Lists the JPEG files in ImageSaver's save folder, newest first, and shows them in a grid whose
 * column count and placeholder image come from intent extras. The photos list is filled once in
 * onCreate before the adapter is set; grid positions index that list, and a tap hands the whole
 * list and the tapped position to GalleryBuilder, which opens the pager on that photo. The title,
 * toolbar colour and title colour extras are read by showTitleBar here and forwarded on each tap,
 * so the pager screen gets the same title bar through the same static helper.
 */
package com.camera.selfie.nicecamera.gallery.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.camera.selfie.nicecamera.R;
import com.camera.selfie.nicecamera.app.ImageSaver;
import com.camera.selfie.nicecamera.gallery.GalleryBuilder;
import com.camera.selfie.nicecamera.gallery.ImageViewHolder;
import com.camera.selfie.nicecamera.gallery.style.GalleryColor;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A grid of the photos the app saved, newest first, as GridBuilder starts it. A tap opens the
 * photo in ZGalleryActivity.
 */
public class ZGridActivity extends AppCompatActivity {
    /**
     * Filled only by loadPhotos in onCreate; the adapter and openPhoto both index it, so a file
     * saved while the grid is open is not shown until the activity is created again.
     */
    private final ArrayList<String> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zgrid);
        showTitleBar(this);
        // Read once and captured by the adapter, so every cell uses the same placeholder while its
        // photo loads.
        final int placeholder = getIntent().getIntExtra("placeholder", -1);
        loadPhotos();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The column count comes from the "count" extra, two when it is absent.
        recyclerView.setLayoutManager(new GridLayoutManager(this, getIntent().getIntExtra("count", 2)));
        recyclerView.setAdapter(new RecyclerView.Adapter<ImageViewHolder>() {
            @Override
            public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false));
            }

            @Override
            public void onBindViewHolder(final ImageViewHolder holder, int position) {
                Glide.with(ZGridActivity.this).load(new File(photos.get(position))).placeholder(placeholder)
                        .centerCrop().into(holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The holder's position is read at tap time, so a recycled holder opens
                        // the photo it shows now.
                        openPhoto(holder.getAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return photos.size();
            }
        });
    }

    /**
     * The JPEG files in the folder ImageSaver saves into, newest first.
     */
    private void loadPhotos() {
        File[] files = ImageSaver.getSaveDirectory().listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Only plain files whose name ends in .jpg in any letter case pass: IMG_1.JPG is
                // kept, while .jpeg and .png files and folders are skipped.
                return file.isFile() && file.getName().toLowerCase().endsWith(".jpg");
            }
        });
        // listFiles gives null when the folder does not exist or cannot be read, and the grid then
        // stays empty.
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a sorts by time newest first; photos with the same time fall
                // back to name order, reversed, so 2.jpg comes before 1.jpg and the order stays
                // the same on each load.
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
            }
        });
        for (File file : files) {
            photos.add(file.getPath());
        }
    }

    private void openPhoto(int position) {
        // The full list and the tapped position go together, so the pager opens on the tapped
        // photo with the others a swipe away.
        GalleryBuilder.from(this, photos)
                .setTitle(getIntent().getStringExtra("title"))
                .setToolbarColorId(getIntent().getIntExtra("toolbarColorId", -1))
                .setTitleColor((GalleryColor) getIntent().getSerializableExtra("toolbarTitleColor"))
                .setSelectedImagePosition(position)
                .start();
    }

    /**
     * The title bar of both gallery screens, from the extras title, toolbarColorId and
     * toolbarTitleColor; an unset colour keeps the theme's.
     */
    static void showTitleBar(Activity activity) {
        // Needs a layout with a Toolbar of id toolbar already set, so each caller runs it after
        // setContentView.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.setTitle(activity.getIntent().getStringExtra("title"));
        // -1 stands for no colour; any other value is used as a colour resource id.
        int toolbarColorId = activity.getIntent().getIntExtra("toolbarColorId", -1);
        if (toolbarColorId != -1) {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, toolbarColorId));
        }
        GalleryColor titleColor = (GalleryColor) activity.getIntent().getSerializableExtra("toolbarTitleColor");
        if (titleColor != null) {
            toolbar.setTitleTextColor(titleColor.getColor());
        }
    }
}
