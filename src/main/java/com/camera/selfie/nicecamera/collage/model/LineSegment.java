/*
 * Holds one divider line of a collage layout as a start point and an end point, each an x and y
 * float, with plain getters and setters that check nothing, so any pair of points, including two
 * equal ones, is kept as given.
 */
package com.camera.selfie.nicecamera.collage.model;

/**
 * One divider line of a collage layout.
 */
public class LineSegment {
    private float startX;
    private float startY;
    private float endX;
    private float endY;

    public float getStartX() {
        return startX;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public float getStartY() {
        return startY;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    public float getEndX() {
        return endX;
    }

    public void setEndX(float endX) {
        this.endX = endX;
    }

    public float getEndY() {
        return endY;
    }

    public void setEndY(float endY) {
        this.endY = endY;
    }
}
