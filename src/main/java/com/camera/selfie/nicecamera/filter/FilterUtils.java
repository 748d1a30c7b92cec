/*
 * Turns each Filter constant into what the screens show for it: a thumbnail name and a display
 * name, both built from the constant's name, and a colour resource taken from a fixed array by the
 * constant's ordinal. The array is the only shared state. FilterFactory reads the same colour to
 * build its tint, so a preset's strip colour and the colour it tints toward come from one entry.
 */
package com.camera.selfie.nicecamera.filter;

import com.camera.selfie.nicecamera.R;
import com.camera.selfie.nicecamera.filter.helper.Filter;

/**
 * Names, thumbnails and colours of the filter presets.
 */
public class FilterUtils {
    /**
     * Indexed by the filter's ordinal, so it keeps the enum's order.
     */
    private static final int[] COLOR_RES_IDS = {
            R.color.filter_none,
            R.color.filter_wildatheart,
            R.color.filter_fairytale,
            R.color.filter_sunrise,
            R.color.filter_sunset,
            R.color.filter_whitecat,
            R.color.filter_blackcat,
            R.color.filter_hudson,
            R.color.filter_lemon,
            R.color.filter_kisskiss,
            R.color.filter_skinwhiten,
            R.color.filter_healthy,
            R.color.filter_colddesert,
            R.color.filter_sweets,
            R.color.filter_babyface,
            R.color.filter_monthwing,
            R.color.filter_mystery,
            R.color.filter_toes,
            R.color.filter_romance,
            R.color.filter_sakura,
            R.color.filter_warm,
            R.color.filter_antique,
            R.color.filter_nostalgia,
            R.color.filter_calm,
            R.color.filter_latte,
            R.color.filter_tender,
            R.color.filter_cool,
            R.color.filter_emerald,
            R.color.filter_evergreen,
            R.color.filter_amaro,
            R.color.filter_brannan,
            R.color.filter_brooklyn,
            R.color.filter_earlybird,
            R.color.filter_freud,
            R.color.filter_hefe,
            R.color.filter_inkwell,
            R.color.filter_kevin,
            R.color.filter_n1977,
            R.color.filter_nashville,
            R.color.filter_pixar,
            R.color.filter_rise,
            R.color.filter_sierra,
            R.color.filter_sutro,
            R.color.filter_toaster2,
            R.color.filter_valencia,
            R.color.filter_walden,
            R.color.filter_xproii,
            R.color.filter_golldent,
            R.color.filter_spark,
            R.color.filter_lullabye,
            R.color.filter_oldpostcard,
            R.color.filter_augustmarch,
            R.color.filter_afterglow,
            R.color.filter_aftertwinlungs,
            R.color.filter_bloodorange,
            R.color.filter_riversandrain,
            R.color.filter_greenvy,
            R.color.filter_pistol,
            R.color.filter_country,
            R.color.filter_trains,
            R.color.filter_foggyblue,
            R.color.filter_freshblue,
            R.color.filter_goshinyourhead,
            R.color.filter_windowwarmth,
            R.color.filter_skypeblue,
            R.color.filter_crayon,
            R.color.filter_sketch,
    };

    /**
     * The thumbnail is assets/filterthumb/mthumb/<name>.png.
     */
    public static String getThumbName(Filter filter) {
        // The name is lower-cased with the default locale, for example SUNSET gives sunset, and so
        // the thumbnail assets/filterthumb/mthumb/sunset.png.
        return filter.name().toLowerCase();
    }

    public static int getColorResId(Filter filter) {
        // Works only while the array and the enum list their constants in the same order:
        // inserting, removing or moving a Filter constant without the same change here shifts the
        // colour of every later constant, and an ordinal past the array's end throws
        // ArrayIndexOutOfBoundsException.
        return COLOR_RES_IDS[filter.ordinal()];
    }

    /**
     * The constant's name with only its first letter upper case, for example SUNSET gives Sunset.
     */
    public static String getDisplayName(Filter filter) {
        // The name is read from the enum, so it is never null or empty and charAt(0) cannot fail.
        String name = filter.name();
        // The first character is kept as written rather than upper-cased, so the result starts
        // upper case only because the constant's name does; only the rest is lower-cased.
        return name.charAt(0) + name.substring(1).toLowerCase();
    }
}
