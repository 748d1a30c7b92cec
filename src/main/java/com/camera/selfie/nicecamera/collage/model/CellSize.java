package com.camera.selfie.nicecamera.collage.model;

/**
 * The size of one collage cell, in pixels of the whole collage.
 */
public class CellSize {
    /**
     * Both values are in the whole collage's pixels, so a cell's aspect ratio is width divided by
     * height.
     */
    private float width;
    private float height;

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
