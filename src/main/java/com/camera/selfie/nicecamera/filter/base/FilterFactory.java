package com.camera.selfie.nicecamera.filter.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.support.v4.content.ContextCompat;

import com.camera.selfie.nicecamera.filter.FilterUtils;
import com.camera.selfie.nicecamera.filter.helper.Filter;

/**
 * Stand-in for the GPU renderer whose looks these presets name; that renderer is not rebuilt here.
 * Each preset is a plain colour transform that tints the image toward the preset's own colour
 * (FilterUtils.getColorResId), so the colour resources are the only table of looks.
 */
public class FilterFactory {
    /**
     * How far each pixel moves toward the preset's colour.
     */
    private static final float TINT = 0.3f;

    /**
     * NONE gives null, which FilterManager reads as no transform.
     */
    public static ColorMatrix createFilter(Filter filter, Context context) {
        // NONE returns before the colour lookup, so its colour resource is never read here.
        if (filter == Filter.NONE) {
            return null;
        }
        int color = ContextCompat.getColor(context, FilterUtils.getColorResId(filter));
        // Each channel becomes keep * channel + TINT * preset colour, in 0-255 units. With red 200
        // and a preset red of 100: 0.7 * 200 + 0.3 * 100 = 170. The last row passes alpha through
        // unchanged.
        float keep = 1.0f - TINT;
        return new ColorMatrix(new float[]{
                keep, 0, 0, 0, TINT * Color.red(color),
                0, keep, 0, 0, TINT * Color.green(color),
                0, 0, keep, 0, TINT * Color.blue(color),
                0, 0, 0, 1, 0});
    }
}
