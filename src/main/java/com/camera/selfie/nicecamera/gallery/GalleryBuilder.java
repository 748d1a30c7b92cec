/*
 * Collects options for a full-screen image gallery through chained setters, then on start() packs
 * them into an Intent and launches ZGalleryActivity from the given activity. Instances come only
 * from from(), which binds the activity and the list of image paths. Each setter returns the same
 * builder so calls can be chained. start() must come last because it reads the fields at that
 * moment, so later setter calls do not reach the activity already launched.
 */
package com.camera.selfie.nicecamera.gallery;

import android.app.Activity;
import android.content.Intent;

import com.camera.selfie.nicecamera.gallery.activities.ZGalleryActivity;
import com.camera.selfie.nicecamera.gallery.style.GalleryColor;

import java.util.ArrayList;

public class GalleryBuilder {
    private int selectedImagePosition;
    private Activity activity;
    private GalleryColor bgColor;
    private ArrayList<String> images;
    private int count = 2;
    private String title;
    /**
     * -1 is what gets sent when no toolbar color was set.
     */
    private int toolbarColorId = -1;
    private int placeholderId = -1;
    private GalleryColor titleColor;
    private GalleryBuilder() {

    }

    private GalleryBuilder(Activity activity, ArrayList<String> images) {
        this.images = images;
        this.activity = activity;
    }
    public static GalleryBuilder from(Activity activity, ArrayList<String> images) {
        return new GalleryBuilder(activity,images);
    }
    public GalleryBuilder setToolbarColorId(int toolbarColorId) {
        this.toolbarColorId = toolbarColorId;

        return this;
    }


    public GalleryBuilder setTitleColor(GalleryColor titleColor) {
        this.titleColor = titleColor;
        return this;
    }
    public GalleryBuilder setTitle(String title) {
        this.title = title;
        return this;
    }
    /**
     * Each option travels as an Intent extra under a fixed key; unset objects go as null and
     * selectedImgPos defaults to 0.
     */
    public  void start () {
        Intent intent = new Intent(activity,ZGalleryActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("title", title);
        intent.putExtra("toolbarColorId", toolbarColorId);
        intent.putExtra("toolbarTitleColor", titleColor);
        intent.putExtra("selectedImgPos", selectedImagePosition);
        intent.putExtra("bgColor", bgColor);
        activity.startActivity(intent);
    }
    public GalleryBuilder setSelectedImagePosition(int pos) {
        this.selectedImagePosition = pos;

        return this;
    }
}
