package com.camera.selfie.nicecamera.model;

/**
 * A sticker image, by its path under assets.
 */
public class Sticker {
    /**
     * This field is final and set only in the constructor, so a sticker's path never changes.
     */
    private final String path;

    public Sticker(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
