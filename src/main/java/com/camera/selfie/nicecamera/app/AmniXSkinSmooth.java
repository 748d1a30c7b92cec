package com.camera.selfie.nicecamera.app;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The beauty engine: skin smoothing and whitening on its own copy of a bitmap. It stands for a
 * native library that cannot be had here, so this is the project's own Java code working on the
 * pixels.
 */
public class AmniXSkinSmooth {
    /**
     * Every caller shares this one instance. Each method locks on its own, so one image's run
     * (setBitmap, initialize, the apply calls, getResult, release) must not be mixed with another
     * caller's run.
     */
    private static final AmniXSkinSmooth instance = new AmniXSkinSmooth();

    private int width;
    private int height;
    private int[] source;
    private int[] pixels;

    private AmniXSkinSmooth() {
    }

    public static AmniXSkinSmooth getInstance() {
        return instance;
    }

    /**
     * Takes a copy of the bitmap's pixels; the bitmap itself is never changed. The flag has no
     * effect.
     */
    public synchronized void setBitmap(Bitmap bitmap, boolean flag) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        source = new int[width * height];
        bitmap.getPixels(source, 0, width, 0, 0, width, height);
    }

    /**
     * Starts the work again from the pixels given to setBitmap.
     */
    public synchronized void initialize() {
        // Must come after setBitmap: before it, or after release, source is null and this throws.
        // Without it the apply calls and getResult see no work, or the last image's work.
        pixels = source.clone();
    }

    /**
     * The callers give each level again to its apply call, which is the one this engine uses, so
     * nothing is kept here.
     */
    public void setBeautyLevels(int smooth, int white) {
    }

    /**
     * Blurs the skin-coloured pixels over a square of (level / 100) pixels on each side, at least
     * one; level 0 leaves them as they are.
     */
    public synchronized void applySkinSmoothing(int level) {
        if (level <= 0 || pixels == null) {
            return;
        }
        // Level 300 gives radius 3, a 7x7 box; any level from 1 to 199 gives radius 1, a 3x3 box.
        int radius = Math.max(1, level / 100);
        // Summed-area tables of each channel, one row and one column larger than the image.
        int stride = width + 1;
        // The sums are long because they overflow int: a 4000x3000 all-white channel sums to
        // 3,060,000,000.
        long[][] sums = new long[3][stride * (height + 1)];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = pixels[y * width + x];
                int[] channels = {Color.red(color), Color.green(color), Color.blue(color)};
                int at = (y + 1) * stride + x + 1;
                for (int c = 0; c < 3; c++) {
                    // Each entry holds the total of everything above and to its left: this pixel
                    // plus the left and upper totals, minus the corner they both count.
                    sums[c][at] = channels[c] + sums[c][at - 1] + sums[c][at - stride] - sums[c][at - stride - 1];
                }
            }
        }
        // Starts as a copy, so non-skin pixels keep their colour. The means come from the tables,
        // so earlier writes never feed later pixels.
        int[] result = pixels.clone();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = pixels[y * width + x];
                if (!isSkin(color)) {
                    continue;
                }
                // The box is clipped at the edges, and count is the clipped area: a corner pixel
                // at radius 1 averages 2x2 = 4 pixels, not 9.
                int left = Math.max(0, x - radius), right = Math.min(width, x + radius + 1);
                int top = Math.max(0, y - radius), bottom = Math.min(height, y + radius + 1);
                int count = (right - left) * (bottom - top);
                int[] mean = new int[3];
                for (int c = 0; c < 3; c++) {
                    // The total over columns left to right - 1 and rows top to bottom - 1, by the
                    // same add-and-subtract of four table entries.
                    long sum = sums[c][bottom * stride + right] - sums[c][top * stride + right]
                            - sums[c][bottom * stride + left] + sums[c][top * stride + left];
                    mean[c] = (int) (sum / count);
                }
                result[y * width + x] = Color.argb(Color.alpha(color), mean[0], mean[1], mean[2]);
            }
        }
        pixels = result;
    }

    /**
     * Lightens every pixel by a logarithmic curve whose bend grows with the level; level 0 leaves
     * them as they are.
     */
    public synchronized void applySkinWhitening(int level) {
        if (level <= 0 || pixels == null) {
            return;
        }
        int[] curve = new int[256];
        // The curve always maps 0 to 0 and 255 to 255. Level 1 (beta 2) lifts 128 to 150. Level 0
        // would make log(beta) zero, which the early return keeps out.
        double beta = level + 1;
        for (int v = 0; v < 256; v++) {
            curve[v] = (int) Math.round(255 * Math.log(v / 255.0 * (beta - 1) + 1) / Math.log(beta));
        }
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            pixels[i] = Color.argb(Color.alpha(color), curve[Color.red(color)], curve[Color.green(color)], curve[Color.blue(color)]);
        }
    }

    /**
     * A new bitmap of the work so far, or null when there is none.
     */
    public synchronized Bitmap getResult() {
        if (pixels == null) {
            return null;
        }
        // A new bitmap on each call; later work does not change one already returned.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    public synchronized void release() {
        source = null;
        pixels = null;
    }

    /**
     * The usual skin range in YCbCr: Cb from 77 to 127 and Cr from 133 to 173.
     */
    private static boolean isSkin(int color) {
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        // Full-range YCbCr as in JPEG; the coefficients are not the video-range ones the NV21
        // decoder uses.
        double cb = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b;
        double cr = 128 + 0.5 * r - 0.418688 * g - 0.081312 * b;
        return cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }
}
