package com.camera.selfie.nicecamera.gallery.style;

import android.graphics.Color;

/**
 * A colour the gallery builders hand to the gallery screens, for the title text.
 */
public enum GalleryColor {
    /**
     * The colour is a packed ARGB int. As an enum, the value is Serializable and can travel in
     * intent extras.
     */
    WHITE(Color.WHITE);

    private final int color;

    GalleryColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
