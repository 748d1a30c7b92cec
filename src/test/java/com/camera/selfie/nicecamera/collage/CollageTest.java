/*
 * Drives the collage screen end to end under Robolectric, then checks the layout factory and the
 * preview renderer directly. Each activity test starts through open, which writes a photo, passes
 * its path and a layout style in the launch bundle, and waits until the screen has deleted that
 * file, so the picture is loaded before any assertion runs. The image field holds the file written
 * by the latest open for that wait. Reflection reads the line view's private lines list and paint
 * to see what the controls changed.
 */
package com.camera.selfie.nicecamera.collage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;
import android.net.Uri;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.camera.selfie.nicecamera.AppTestCase;
import com.camera.selfie.nicecamera.CollageActivity;
import com.camera.selfie.nicecamera.R;
import com.camera.selfie.nicecamera.app.ImageSaver;
import com.camera.selfie.nicecamera.collage.layout.LayoutFactory;
import com.camera.selfie.nicecamera.collage.model.CollageLayout;
import com.camera.selfie.nicecamera.collage.view.CollageRenderer;
import com.camera.selfie.nicecamera.collage.view.LineView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CollageTest extends AppTestCase {
    /**
     * The photo written by the latest open call; the wait inside open polls this file.
     */
    private File image;

    /**
     * Style is the value sent as pathstyle; the tests here use 0 to 4.
     */
    private CollageActivity open(int style) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        image = writePhoto(context.getCacheDir(), 80, 100);
        Bundle bundle = new Bundle();
        bundle.putString("CPATH", image.getPath());
        bundle.putInt("pathstyle", style);
        final CollageActivity activity = Robolectric.buildActivity(CollageActivity.class,
                new Intent(context, CollageActivity.class).putExtra("MyPackage", bundle)).setup().get();
        // The screen removes the source file once it has read it, so a missing file marks the end
        // of loading; idleUntil keeps running the looper until then.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !image.exists();
            }
        });
        return activity;
    }

    private static LineView lines(CollageActivity activity) {
        return (LineView) activity.findViewById(R.id.lineView);
    }

    @Test
    public void showsTheImageWithTheLinesOfItsLayoutAndRemovesTheFile() throws Exception {
        CollageActivity strips = open(3);
        assertTrue(((android.widget.ImageView) strips.findViewById(R.id.collageImage)).getDrawable() != null);
        // Style 3 draws two dividing lines and style 4 draws one, read from the view's private
        // list.
        List<?> drawn = ReflectionHelpers.getField(lines(strips), "lines");
        assertEquals(2, drawn.size());
        CollageActivity twoRows = open(4);
        drawn = ReflectionHelpers.getField(lines(twoRows), "lines");
        assertEquals(1, drawn.size());
    }

    @Test
    public void colourPickerAndSeekBarRestyleTheLines() throws Exception {
        CollageActivity activity = open(0);
        // The paint is fetched once and checked after each control, so both controls must restyle
        // this same instance.
        Paint paint = ReflectionHelpers.getField(lines(activity), "paint");
        activity.findViewById(R.id.btnPickercolor).performClick();
        GridView grid = findGrid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        int[] colors = activity.getResources().getIntArray(R.array.default_colors);
        assertEquals(colors.length, grid.getAdapter().getCount());
        // Each grid cell is a TextView; the first colour, current at start, carries a check mark
        // and the others are blank.
        assertEquals("\u2713", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());
        assertEquals("", ((TextView) grid.getAdapter().getView(2, null, grid)).getText().toString());
        // Picking colour 2 sets the paint to that entry of default_colors and dismisses the
        // dialog.
        grid.performItemClick(null, 2, 2);
        assertEquals(colors[2], paint.getColor());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
        seekBar.setProgress(30);
        // As a worked number, progress 30 must give a stroke width of 40.
        assertEquals(40f, paint.getStrokeWidth(), 0f);
    }

    /**
     * Depth-first search of the dialog's view tree; returns the first GridView met in child order,
     * or null if the tree has none.
     */
    private static GridView findGrid(android.view.View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GridView found = findGrid(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void saveWritesTheImageWithItsLinesAndShareOffersIt() throws Exception {
        CollageActivity activity = open(0);
        activity.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share action starts a chooser whose wrapped intent carries the picture's Uri as
        // EXTRA_STREAM.
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(stream.getPath()).exists());
        // The shared file is removed before saving; the save directory is then expected to hold
        // exactly one file.
        new File(stream.getPath()).delete();

        activity.findViewById(R.id.saveBtn).performClick();
        File[] saved = ImageSaver.getSaveDirectory().listFiles();
        assertEquals(1, saved.length);
        Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(saved[0].getPath());
        // The default white border of the line view is in the saved picture.
        int corner = bitmap.getPixel(2, 2);
        // Both red and blue above 240 means the corner is near white.
        assertTrue(Color.red(corner) > 240 && Color.blue(corner) > 240);
        assertEquals("Save completed!", ShadowToast.getTextOfLatestToast());
        // After saving, a toast reports success and the screen closes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeClosingAndTheTitleClosesAtOnce() throws Exception {
        CollageActivity activity = open(1);
        activity.onBackPressed();
        // Back opens a confirm dialog; Cancel keeps the screen, while the header's back button
        // followed by OK finishes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btnBack).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(activity.isFinishing());

        CollageActivity other = open(2);
        // A tap on the title finishes the screen straight away, with no dialog.
        other.findViewById(R.id.mhTvTitle).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void everyLayoutCoversItsAreaWithMatchingListsAndUnknownFallsBackToTheGrid() {
        // Same size as the preview renderer's output checked in the last test.
        int width = 170, height = 226;
        Region clip = new Region(0, 0, width, height);
        for (int index = -1; index <= 5; index++) {
            CollageLayout layout = LayoutFactory.createLayout(index, width, height);
            int cells = layout.getPaths().size();
            assertEquals(cells, layout.getCellSizes().size());
            assertEquals(cells, layout.getPoints().size());
            Region union = new Region();
            for (int i = 0; i < cells; i++) {
                Region cell = new Region();
                // setPath turns each cell's path into a region clipped to the frame, so the union
                // holds exactly the covered pixels.
                cell.setPath(layout.getPaths().get(i), clip);
                union.op(cell, Region.Op.UNION);
            }
            // Samples a lattice every 6 px from (1,1); any sample outside all cells fails with the
            // layout index and the point.
            for (int x = 1; x < width; x += 6) {
                for (int y = 1; y < height; y += 6) {
                    assertTrue("layout " + index + " misses " + x + "," + y, union.contains(x, y));
                }
            }
            // Indices -1 and 5 are out of range and must give layout 0: four cells with the same
            // points.
            if (index < 0 || index > 4) {
                assertEquals(4, cells);
                assertEquals(LayoutFactory.createLayout(0, width, height).getPoints(), layout.getPoints());
            }
        }
        assertEquals(3, LayoutFactory.createLayout(1, width, height).getPaths().size());
        assertEquals(2, LayoutFactory.createLayout(2, width, height).getPaths().size());
        assertEquals(3, LayoutFactory.createLayout(3, width, height).getPaths().size());
    }

    @Test
    public void thePreviewTintsOnlyTheChosenCell() {
        Bitmap preview = CollageRenderer.renderCollage(RuntimeEnvironment.getApplication(), 0, 1, "#ff0000");
        assertEquals(170, preview.getWidth());
        assertEquals(226, preview.getHeight());
        // The sample points are the centres of the four quadrants of 170x226, at x 42 and 127 and
        // y 56 and 170. Only cell 1, the top right, is tinted; the other three stay fully
        // transparent.
        assertTrue(Color.alpha(preview.getPixel(127, 56)) > 0);
        assertEquals(0, Color.alpha(preview.getPixel(42, 56)));
        assertEquals(0, Color.alpha(preview.getPixel(42, 170)));
        assertEquals(0, Color.alpha(preview.getPixel(127, 170)));
        // (85,30) lies on the vertical midline between the two top cells and must be pure red, the
        // colour passed in.
        assertEquals(Color.RED, preview.getPixel(85, 30));
    }
}
