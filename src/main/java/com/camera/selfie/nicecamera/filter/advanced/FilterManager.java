package com.camera.selfie.nicecamera.filter.advanced;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Applies the filter last set to the image last set. The given image is never changed.
 */
public class FilterManager {
    /**
     * Both fields are held by reference and read when getFilteredBitmap is called, so the last
     * pair set is the one applied.
     */
    private Bitmap image;
    private ColorMatrix filter;

    public FilterManager(Context context) {
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /**
     * A null filter, as FilterFactory gives for NONE, leaves the pixels as they are.
     */
    public void setFilter(ColorMatrix filter, Context context) {
        this.filter = filter;
    }

    public Bitmap getFilteredBitmap() {
        // The filter is drawn into a fresh ARGB_8888 bitmap of the same size, so the image set is
        // only read. setImage must come first, or image.getWidth() throws NullPointerException.
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        if (filter != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(filter));
        }
        new Canvas(result).drawBitmap(image, 0, 0, paint);
        return result;
    }
}
