/*
 * Builds the launch Intent for ZGridActivity from chained setters. from() binds the launching
 * activity, each setter stores one option and returns the builder, and start() copies the current
 * values into extras and starts the activity. Options never set keep their defaults: a count of 2
 * and -1 for both the toolbar color id and the placeholder id.
 */
package com.camera.selfie.nicecamera.gallery;

import android.app.Activity;
import android.content.Intent;

import com.camera.selfie.nicecamera.gallery.activities.ZGridActivity;
import com.camera.selfie.nicecamera.gallery.style.GalleryColor;

public class GridBuilder {

    private Activity activity;
    private int count = 2;
    private String title;
    private int toolbarColorId = -1;
    private int placeholderId = -1;
    private GalleryColor titleColor;

    private GridBuilder() {

    }

    private GridBuilder(Activity activity) {
        this.activity = activity;
    }
    public static GridBuilder from(Activity activity) {
        return new GridBuilder(activity);
    }
    public GridBuilder setCount(int count) {
        this.count = count;

        return this;
    }


    public GridBuilder setTitleColor(GalleryColor titleColor) {
        this.titleColor = titleColor;
        return this;
    }
    public GridBuilder setTitle(String title) {
        this.title = title;
        return this;
    }
    /**
     * Reads the fields at call time, so setters called after start() have no effect on the
     * activity already launched.
     */
    public  void start () {
        Intent intent = new Intent(activity,ZGridActivity.class);
        intent.putExtra("count", count);
        intent.putExtra("title", title);
        intent.putExtra("toolbarColorId", toolbarColorId);
        intent.putExtra("placeholder", placeholderId);
        intent.putExtra("toolbarTitleColor", titleColor);
        activity.startActivity(intent);
    }

    public GridBuilder setToolbarColorId(int toolbarColorId) {
        this.toolbarColorId = toolbarColorId;

        return this;
    }



    public GridBuilder setPlaceholderId(int placeholderId) {
        this.placeholderId = placeholderId;

        return this;
    }
}
