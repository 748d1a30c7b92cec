/*
 * Turns raw NV21 preview frames into filtered bitmaps and draws the latest one. Each frame is
 * decoded to ARGB and run through the shared skin smoothing engine when the effect level is above
 * 0. It then goes through this view's filter manager. The result is kept in frame, the view is
 * invalidated, and the callback, if set, gets the same bitmap. setFilter and setEffectLevel only
 * affect frames that arrive after them.
 */
package com.camera.selfie.nicecamera.appview.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.camera.selfie.nicecamera.app.AmniXSkinSmooth;
import com.camera.selfie.nicecamera.filter.advanced.FilterManager;
import com.camera.selfie.nicecamera.filter.base.FilterFactory;
import com.camera.selfie.nicecamera.filter.helper.Filter;
import com.camera.selfie.nicecamera.utils.CameraCallback;

/**
 * Shows each camera preview frame with the chosen filter and, above level 0, skin smoothing.
 */
public class CameraView extends View {
    private final FilterManager filterManager;
    private final Rect frameRect = new Rect();
    private Bitmap frame;
    private int effectLevel = 0;
    private CameraCallback cameraCallback;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        filterManager = new FilterManager(context);
    }

    public void setFilter(Filter filter, Context context) {
        filterManager.setFilter(FilterFactory.createFilter(filter, context), context);
    }

    public void setCameraCallback(CameraCallback cameraCallback) {
        this.cameraCallback = cameraCallback;
    }

    /**
     * The level steps as the editor's smoothing slider does: each step is 100 for the engine.
     */
    public void setEffectLevel(int level) {
        effectLevel = level;
    }

    /**
     * Takes one NV21 preview frame, then shows it and tells the callback.
     */
    public void onPreviewFrame(byte[] data, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(decodeNv21(data, width, height), width, height, Bitmap.Config.ARGB_8888);
        // Level 2 becomes 200 for the engine, which is a blur radius of 2, so a 5x5 box.
        // setBitmap, initialize, smoothing and getResult must run in this order, and release then
        // drops the engine's pixel copies.
        if (effectLevel > 0) {
            AmniXSkinSmooth skinSmooth = AmniXSkinSmooth.getInstance();
            skinSmooth.setBitmap(bitmap, false);
            skinSmooth.initialize();
            skinSmooth.setBeautyLevels(effectLevel * 100, 0);
            skinSmooth.applySkinSmoothing(effectLevel * 100);
            bitmap = skinSmooth.getResult();
            skinSmooth.release();
        }
        filterManager.setImage(bitmap);
        frame = filterManager.getFilteredBitmap();
        invalidate();
        if (cameraCallback != null) {
            // The callback gets exactly the drawn bitmap, so a saved shot matches what the preview
            // showed.
            cameraCallback.onReady(frame);
        }
    }

    /**
     * NV21 is a full-size Y plane followed by V and U samples, interleaved, one pair per 2x2 block.
     */
    private static int[] decodeNv21(byte[] data, int width, int height) {
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Chroma starts after the width*height luma bytes, and two image rows share one chroma
            // row of width bytes. For example, rows 4 and 5 both read chroma row 2.
            int uvRow = width * height + (y / 2) * width;
            for (int x = 0; x < width; x++) {
                int luma = (data[y * width + x] & 0xff) - 16;
                // x & ~1 rounds x down to even, so pixels 4 and 5 both read V at offset 4 and U at
                // offset 5 of the chroma row.
                int v = (data[uvRow + (x & ~1)] & 0xff) - 128;
                int u = (data[uvRow + (x & ~1) + 1] & 0xff) - 128;
                // Luma below 16 counts as 0. The factors are the usual limited-range YUV to RGB
                // ones, and clamp keeps each channel within 0 to 255.
                float c = 1.164f * Math.max(luma, 0);
                argb[y * width + x] = Color.rgb(clamp(c + 1.596f * v), clamp(c - 0.813f * v - 0.391f * u), clamp(c + 2.018f * u));
            }
        }
        return argb;
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame != null) {
            // The frame is scaled to fill the whole view whatever its aspect ratio, so it can
            // appear stretched.
            frameRect.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(frame, null, frameRect, null);
        }
    }
}
