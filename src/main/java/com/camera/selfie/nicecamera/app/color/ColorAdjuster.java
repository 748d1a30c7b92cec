package com.camera.selfie.nicecamera.app.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import com.camera.selfie.nicecamera.filter.advanced.FilterManager;

/**
 * Brightness, contrast and saturation in one colour matrix.
 */
public class ColorAdjuster {

    /**
     * Returns a new bitmap. brightness is an offset added to each channel (0 changes nothing);
     * contrast scales each channel around the middle grey and saturation scales the colour away
     * from grey (1.0 changes nothing). The third argument has no effect.
     */
    public static Bitmap adjust(Context context, Bitmap source, int unused, int brightness, float contrast, float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation is applied first, then contrast and brightness on the result.
        matrix.setSaturation(saturation);
        // Contrast 1.5 and brightness 10 give offset -54, so grey 128 maps to 128 * 1.5 - 54 =
        // 138, moved only by the brightness.
        float offset = 128 * (1 - contrast) + brightness;
        matrix.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0}));
        // A new FilterManager on each call, so calls share no filter state.
        FilterManager filterManager = new FilterManager(context);
        filterManager.setImage(source);
        filterManager.setFilter(matrix, context);
        return filterManager.getFilteredBitmap();
    }
}
