/*
 * Follows the gallery from the main screen: saved photos fill the grid, a tap opens the pager at
 * the tapped photo, and the pager's thumbnail strip turns the page. Each started intent is caught
 * with the shadow and passed to Robolectric by hand to build the next activity.
 */
package com.camera.selfie.nicecamera.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.camera.selfie.nicecamera.AppTestCase;
import com.camera.selfie.nicecamera.MainActivity;
import com.camera.selfie.nicecamera.R;
import com.camera.selfie.nicecamera.app.AppConstants;
import com.camera.selfie.nicecamera.app.ImageSaver;
import com.camera.selfie.nicecamera.gallery.activities.ZGalleryActivity;
import com.camera.selfie.nicecamera.gallery.activities.ZGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GalleryTest extends AppTestCase {

    @Test
    public void theGalleryButtonOpensTheSavedPhotosAndATapOpensThePagerThere() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<File> saved = new ArrayList<>();
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        for (String prefix : new String[]{"a", "b", "c"}) {
            // The listener must have run before saveBitmap returns, since the file is read from
            // saved right after.
            ImageSaver.getInstance().saveBitmap(main, photo, prefix, true, new ImageSaver.OnImageSavedListener() {
                @Override
                public void onImageSaved(File file) {
                    saved.add(file);
                }
            });
            // Timestamps grow with each save: a gets 1,000,000 ms, b 2,000,000 and c 3,000,000, so
            // c is newest and a oldest.
            saved.get(saved.size() - 1).setLastModified(1000000L * saved.size());
        }
        main.findViewById(R.id.btnGallery).performClick();
        Intent gridIntent = shadowOf(main).getNextStartedActivity();
        ZGridActivity grid = Robolectric.buildActivity(ZGridActivity.class, gridIntent).setup().get();
        assertEquals("Zak Gallery", ((Toolbar) grid.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView photos = (RecyclerView) grid.findViewById(R.id.recyclerView);
        assertEquals(3, photos.getAdapter().getItemCount());

        // Newest first: the grid's second photo is the second newest, b.
        item(photos, 1).performClick();
        Intent pagerIntent = shadowOf(grid).getNextStartedActivity();
        ArrayList<String> images = pagerIntent.getStringArrayListExtra("images");
        // The pager's image list is newest first as well: c, then b.
        assertEquals(saved.get(2).getPath(), images.get(0));
        assertEquals(saved.get(1).getPath(), images.get(1));
        ZGalleryActivity gallery = Robolectric.buildActivity(ZGalleryActivity.class, pagerIntent).setup().get();
        CustomViewPager pager = (CustomViewPager) gallery.findViewById(R.id.viewPager);
        // The pager opens on the tapped index, 1.
        assertEquals(1, pager.getCurrentItem());

        RecyclerView strip = (RecyclerView) gallery.findViewById(R.id.recyclerView);
        // Tapping the third thumbnail turns the pager to page 2.
        item(strip, 2).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void withNoSavedPhotoTheGridIsEmpty() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The save directory is named after the app.
        assertEquals(AppConstants.appName, ImageSaver.getSaveDirectory().getName());
        main.findViewById(R.id.btnGallery).performClick();
        ZGridActivity grid = Robolectric.buildActivity(ZGridActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Nothing was saved in this test, so the grid has no items.
        assertEquals(0, ((RecyclerView) grid.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
