/*
 * Checks photo filters two ways: through the editor's effect strip, where a tap replaces the
 * editor's current bitmap and moves the check mark, and through FilterManager directly on a small
 * grey bitmap. The editor gets the photo path in its launch bundle and is polled until its current
 * bitmap is set, since loading finishes after setup returns.
 */
package com.camera.selfie.nicecamera.filter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.camera.selfie.nicecamera.AppTestCase;
import com.camera.selfie.nicecamera.PhotoEditorActivity;
import com.camera.selfie.nicecamera.R;
import com.camera.selfie.nicecamera.app.FilterPresets;
import com.camera.selfie.nicecamera.filter.advanced.FilterManager;
import com.camera.selfie.nicecamera.filter.base.FilterFactory;
import com.camera.selfie.nicecamera.filter.helper.Filter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FilterTest extends AppTestCase {

    @Test
    public void theStripInTheEditorAppliesATappedFilterAndMovesTheCheck() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = writePhoto(context.getCacheDir(), 40, 30);
        Bundle bundle = new Bundle();
        bundle.putString("pathfile", photo.getPath());
        final PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class,
                new Intent(context, PhotoEditorActivity.class).putExtra("extrane", bundle)).setup().get();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.currentBitmap != null;
            }
        });
        Bitmap original = editor.currentBitmap;
        // Opening the effect tab fills the strip; idling lets the RecyclerView lay out its items
        // before they are read.
        editor.findViewById(R.id.tab_effect).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView strip = (RecyclerView) editor.findViewById(R.id.recycler_view);
        assertEquals(FilterPresets.filters.length, strip.getAdapter().getItemCount());
        assertEquals("Wildatheart", ((TextView) item(strip, 1).findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.VISIBLE, item(strip, 0).findViewById(R.id.imgChecked).getVisibility());

        // Item 0 is the selected filter at start, so tapping it keeps the very same bitmap
        // instance.
        item(strip, 0).performClick();
        assertSame(original, editor.currentBitmap);

        // Tapping another filter swaps in new pixels and moves the check from item 0 to item 1.
        item(strip, 1).performClick();
        Bitmap filtered = editor.currentBitmap;
        assertFalse(original.sameAs(filtered));
        assertEquals(View.GONE, item(strip, 0).findViewById(R.id.imgChecked).getVisibility());
        assertEquals(View.VISIBLE, item(strip, 1).findViewById(R.id.imgChecked).getVisibility());
        // A second tap on the already selected filter leaves the same instance in place.
        item(strip, 1).performClick();
        assertSame(filtered, editor.currentBitmap);
    }

    /**
     * Builds a new FilterManager for each call, so nothing carries over from one filter to the
     * next; it sets the image, then the filter made by FilterFactory, and returns the result.
     */
    private static Bitmap filter(Bitmap image, Filter filter) {
        Context context = RuntimeEnvironment.getApplication();
        FilterManager manager = new FilterManager(context);
        manager.setImage(image);
        manager.setFilter(FilterFactory.createFilter(filter, context), context);
        return manager.getFilteredBitmap();
    }

    @Test
    public void noneKeepsThePixelsAndTwoFiltersDiffer() {
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFF808080);
        Bitmap none = filter(image, Filter.NONE);
        // NONE returns a new bitmap, not the input, with equal pixels.
        assertNotSame(image, none);
        assertTrue(image.sameAs(none));
        Bitmap sunset = filter(image, Filter.SUNSET);
        assertFalse(image.sameAs(sunset));
        assertFalse(sunset.sameAs(filter(image, Filter.EMERALD)));
        // The source still holds its grey, so filtering left the input as it was.
        assertEquals(0xFF808080, image.getPixel(0, 0));
    }
}
