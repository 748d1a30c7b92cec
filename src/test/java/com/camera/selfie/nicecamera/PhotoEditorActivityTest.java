/*
 * Runs PhotoEditorActivity under Robolectric on a 60x40 photo from writePhoto, passed as the path
 * under "pathfile" in the "extrane" bundle, and waits for the editor to load it into
 * currentBitmap. Helpers click a view and then wait until the progress bar is gone, release the
 * beauty slider at a given x, and answer the latest dialog. The tests tell the preview, the
 * MeshView's bitmap, from the committed currentBitmap: assertSame against the loaded bitmap proves
 * nothing was committed, while sameAs compares pixels. They cover the beauty, adjust, effect and
 * distortion panels, recreation, panel taps, save, share, restore, the back key, and the neutral
 * levels of the colour and beauty engines.
 */
package com.camera.selfie.nicecamera;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.camera.selfie.nicecamera.app.AmniXSkinSmooth;
import com.camera.selfie.nicecamera.app.AppConstants;
import com.camera.selfie.nicecamera.app.color.ColorAdjuster;
import com.camera.selfie.nicecamera.app.ImageSaver;
import com.camera.selfie.nicecamera.app.MeshView;
import com.camera.selfie.nicecamera.fragment.AdjustFragment;
import com.camera.selfie.nicecamera.fragment.DistortionFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoEditorActivityTest extends AppTestCase {
    /**
     * Kept so a test can recreate the activity and then fetch the new one.
     */
    private ActivityController<PhotoEditorActivity> controller;
    private PhotoEditorActivity editor;
    private MeshView meshView;
    /**
     * The exact bitmap loaded at start; assertSame against it shows that nothing has been
     * committed.
     */
    private Bitmap original;

    @Before
    public void openPhoto() throws Exception {
        // Columns 0 to 29 are skin-toned and 30 to 59 blue, so pixel (50, 20) lies in the blue
        // half.
        File photo = writePhoto(RuntimeEnvironment.getApplication().getCacheDir(), 60, 40);
        Bundle bundle = new Bundle();
        bundle.putString("pathfile", photo.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class);
        intent.putExtra("extrane", bundle);
        controller = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup();
        // The photo loads off the main thread, so the test waits until currentBitmap is set.
        waitForPhoto();
        original = editor.currentBitmap;
    }

    private void waitForPhoto() throws Exception {
        // Looked up again each time because after recreate the controller holds a new activity
        // with new views.
        editor = controller.get();
        meshView = (MeshView) editor.findViewById(R.id.edtImage);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.currentBitmap != null;
            }
        });
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        settle();
    }

    /**
     * Runs the main looper until the editor's progress bar is hidden again.
     */
    private void settle() {
        // Runs tasks already posted, then waits for the progress bar to be GONE; idleUntil
        // declares Exception, so a failure is rethrown as an AssertionError and callers need no
        // throws clause.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        try {
            idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return editor.findViewById(R.id.progress).getVisibility() == View.GONE;
                }
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets go of the open beauty panel's slider at x on its 600 px width.
     */
    private void slide(int x) {
        View slider = editor.findViewById(R.id.rsv_bar);
        // A 600 px wide layout gives x a place on the bar: 550 lies near its right end and 0 at
        // its left.
        slider.layout(0, 0, 600, 40);
        // Only a release is sent, at y 20, the middle of the 40 px height; the panel acts on it
        // without a preceding press.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 20, 0));
        settle();
    }

    private static void answerDialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
    }

    @Test
    public void photoOpensIntoTheMesh() {
        assertEquals(60, original.getWidth());
        // The mesh shows the loaded bitmap object itself, not a copy.
        assertSame(original, meshView.getBitmap());
        // No tool panel is open when the editor starts.
        assertEquals(View.GONE, editor.findViewById(R.id.layoutmenu).getVisibility());
    }

    @Test
    public void whiteningPreviewsAppliesAndCancelRestores() {
        click(R.id.tab_whiting);
        slide(550);
        // The preview changes the mesh's pixels, and cancel must put back the very bitmap loaded
        // at start.
        assertFalse(original.sameAs(meshView.getBitmap()));
        click(R.id.cancelicon);
        assertSame(original, meshView.getBitmap());

        click(R.id.tab_smoothing);
        slide(550);
        Bitmap smoothed = meshView.getBitmap();
        assertFalse(original.sameAs(smoothed));
        click(R.id.applyicon);
        // Apply commits the exact preview object shown in the mesh.
        assertSame(smoothed, editor.currentBitmap);
    }

    @Test
    public void applyCommitsOnlyThisPanelsPreviewAndEachPreviewKeepsTheOtherLevel() {
        click(R.id.tab_whiting);
        click(R.id.applyicon);
        // Applying an untouched panel leaves the loaded bitmap in place.
        assertSame(original, editor.currentBitmap);

        click(R.id.tab_whiting);
        slide(550);
        click(R.id.cancelicon);
        click(R.id.tab_whiting);
        click(R.id.applyicon);
        // A preview that was cancelled is not committed by a later apply of the same panel left
        // untouched.
        assertSame(original, editor.currentBitmap);

        click(R.id.tab_whiting);
        slide(550);
        Bitmap whitened = meshView.getBitmap();
        click(R.id.tab_smoothing);
        slide(0);
        // The smoothing preview at level 0 still carries the whitening level set in the other
        // panel.
        assertTrue(whitened.sameAs(meshView.getBitmap()));
        // Once applied, whitening is in the image and is not applied again.
        click(R.id.applyicon);
        click(R.id.tab_smoothing);
        slide(0);
        // Smoothing at level 0 on the committed image must leave it unchanged.
        assertTrue(editor.currentBitmap.sameAs(meshView.getBitmap()));
    }

    @Test
    public void anOpenToolPanelComesBackWithItsSettingsWhenTheEditorIsRecreated() throws Exception {
        click(R.id.tab_smoothing);
        // Recreate builds a new activity, so waitForPhoto runs again to pick it up and wait for
        // its photo.
        controller.recreate();
        waitForPhoto();
        assertEquals("Smoothing", ((TextView) editor.findViewById(R.id.tvNameBeautifull)).getText().toString());
        click(R.id.tab_effect);
        controller.recreate();
        waitForPhoto();
        // The effect list of the recreated panel must still change the preview when its fourth
        // item is tapped.
        item((RecyclerView) editor.findViewById(R.id.recycler_view), 3).performClick();
        assertFalse(original.sameAs(meshView.getBitmap()));
    }

    @Test
    public void adjustPreviewsCommitsAndReopensAtTheStoredValues() {
        click(R.id.tab_edit);
        SeekBar bar = (SeekBar) editor.findViewById(R.id.seekbarAdjust);
        assertEquals(255, bar.getProgress());
        bar.setProgress(355);
        // setProgress alone is not a touch, so the listener's stop-tracking call is made by hand
        // to start the preview.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        Bitmap brighter = meshView.getBitmap();
        assertFalse(original.sameAs(brighter));
        editor.findViewById(R.id.cancel).performClick();
        assertSame(original, meshView.getBitmap());

        click(R.id.tab_edit);
        bar = (SeekBar) editor.findViewById(R.id.seekbarAdjust);
        // Switches the slider to contrast before the value 150 is set.
        editor.findViewById(R.id.ly_constrast).performClick();
        bar.setProgress(150);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        Bitmap adjusted = meshView.getBitmap();
        editor.findViewById(R.id.apply).performClick();
        assertSame(adjusted, editor.currentBitmap);

        // The stored values come back: brightness 355 and contrast 150.
        click(R.id.tab_edit);
        // Read through the fragment now in container_body, so the slider is the reopened panel's.
        AdjustFragment reopened = (AdjustFragment) editor.getSupportFragmentManager().findFragmentById(R.id.container_body);
        bar = (SeekBar) reopened.getView().findViewById(R.id.seekbarAdjust);
        assertEquals(355, bar.getProgress());
        reopened.getView().findViewById(R.id.ly_constrast).performClick();
        assertEquals(150, bar.getProgress());
    }

    @Test
    public void distortionWarpsTheMeshAndCancelResetsIt() {
        click(R.id.tab_distort);
        // Opening the distortion tool turns the mesh grid on.
        assertTrue(meshView.getShowing());
        // Cloned so that changes made to the mesh's array in place leave this baseline untouched.
        float[] flat = ((float[]) ReflectionHelpers.getField(meshView, "warpedPoints")).clone();
        // The frame starts at (700, 600), 300x200, off this small screen: drag its move handle, at
        // its bottom-right corner, so that the frame is centred on (160, 100).
        meshView.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        meshView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 850, 700, 0));
        meshView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 310, 200, 0));
        meshView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 310, 200, 0));

        DistortionFragment tool = (DistortionFragment) editor.getSupportFragmentManager().findFragmentById(R.id.container_body);
        SeekBar bar = (SeekBar) tool.getView().findViewById(R.id.seekbar);
        // Progress 300 is passed straight to the listener as a user change.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 300, true);
        float[] warped = ReflectionHelpers.getField(meshView, "warpedPoints");
        int moved = 0;
        for (int i = 0; i < flat.length; i += 2) {
            // Inside means within a 300x200 box centred on (160, 100), half-widths 150 and 100.
            boolean inside = Math.abs(flat[i] - 160) < 150 && Math.abs(flat[i + 1] - 100) < 100;
            if (warped[i] != flat[i] || warped[i + 1] != flat[i + 1]) {
                assertTrue("moved outside the frame", inside);
                moved++;
            }
        }
        // At least one point must move, and every point that moved must lie inside the box.
        assertTrue(moved > 0);

        tool.getView().findViewById(R.id.btndistorcancel).performClick();
        // Cancel must return every mesh point to its unwarped place; apply then hides the mesh.
        assertTrue(java.util.Arrays.equals(flat, (float[]) ReflectionHelpers.getField(meshView, "warpedPoints")));
        tool.getView().findViewById(R.id.btndistorapply).performClick();
        assertFalse(meshView.getShowing());
    }

    @Test
    public void onlyTheNewestToolPanelTakesTapsInItsArea() {
        click(R.id.tab_whiting);
        // Lets the panel's animation end so the apply button has its final place before it is
        // measured.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        int[] apply = new int[2];
        View olderApply = editor.findViewById(R.id.applyicon);
        olderApply.getLocationInWindow(apply);
        // The centre of the whitening panel's apply button, in window coordinates.
        float x = apply[0] + olderApply.getWidth() / 2f, y = apply[1] + olderApply.getHeight() / 2f;
        click(R.id.tab_distort);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        long now = SystemClock.uptimeMillis();
        // A tap at that spot after the distortion panel has opened must reach neither the older
        // panel's apply button nor change any bitmap.
        editor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        editor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        assertSame(original, editor.currentBitmap);
        assertSame(original, meshView.getBitmap());
        // The tool menu stays open and distortion stays the panel in container_body.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layoutmenu).getVisibility());
        assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof DistortionFragment);
    }

    @Test
    public void aTapOnTheSelectedTabClosesItsTool() {
        click(R.id.tab_effect);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layoutmenu).getVisibility());
        click(R.id.tab_effect);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // A second tap on the selected tab closes the menu and clears the tab's selected state.
        assertEquals(View.GONE, editor.findViewById(R.id.layoutmenu).getVisibility());
        assertFalse(editor.findViewById(R.id.tab_effect).isSelected());
    }

    @Test
    public void saveWritesAJpegToastsAndCloses() {
        click(R.id.saveBtn);
        File[] saved = ImageSaver.getSaveDirectory().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        // The JPEG lands in a folder named after AppConstants.appName.
        assertTrue(saved[0].getParentFile().getName().equals(AppConstants.appName));
        assertEquals("Save completed!", ShadowToast.getTextOfLatestToast());
        // After saving, the editor shows the toast and finishes.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void shareSavesThenOffersTheFile() {
        click(R.id.btnShare);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, and its EXTRA_STREAM must point to a file that
        // exists.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(stream.getPath()).exists());
    }

    @Test
    public void restoreBringsBackTheOriginalPhoto() throws Exception {
        editor.findViewById(R.id.tab_edit).performClick();
        // Brightness 400 is set and committed directly, without the slider, so currentBitmap
        // differs from the photo.
        editor.setBrightness(400);
        editor.commitEdit();
        assertFalse(original.sameAs(editor.currentBitmap));
        click(R.id.btnReload);
        answerDialog(R.id.btnOk);
        // The reload runs in the background, so the test waits until the pixels match the original
        // again.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return original.sameAs(editor.currentBitmap);
            }
        });
        // After the reload the mesh shows the same object as currentBitmap.
        assertSame(editor.currentBitmap, meshView.getBitmap());
    }

    @Test
    public void exitAsksFirstAndTheBackKeyClosesAnOpenToolFirst() {
        click(R.id.tab_edit);
        // The first back press closes the open tool instead of the editor.
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, editor.findViewById(R.id.layoutmenu).getVisibility());

        editor.onBackPressed();
        // Cancel in the exit dialog keeps the editor open, while the back button followed by OK
        // finishes it.
        answerDialog(R.id.btnCancel);
        assertFalse(editor.isFinishing());
        click(R.id.btnBack);
        answerDialog(R.id.btnOk);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void colourAndBeautyEnginesKeepThePixelsAtTheirNeutralLevelsOnly() {
        // With these neutral arguments the result is a new bitmap with the same pixels; changing
        // the fourth, fifth or sixth argument alone, to 40, 1.5f or 0.0f, must change them.
        Bitmap same = ColorAdjuster.adjust(editor, original, -1, 0, 1.0f, 1.0f);
        assertNotSame(original, same);
        assertTrue(original.sameAs(same));
        assertFalse(original.sameAs(ColorAdjuster.adjust(editor, original, -1, 40, 1.0f, 1.0f)));
        assertFalse(original.sameAs(ColorAdjuster.adjust(editor, original, -1, 0, 1.5f, 1.0f)));
        assertFalse(original.sameAs(ColorAdjuster.adjust(editor, original, -1, 0, 1.0f, 0.0f)));

        AmniXSkinSmooth engine = AmniXSkinSmooth.getInstance();
        engine.setBitmap(original, false);
        engine.initialize();
        // Level 0 for both smoothing and whitening must leave every pixel as it was.
        engine.applySkinSmoothing(0);
        engine.applySkinWhitening(0);
        assertTrue(original.sameAs(engine.getResult()));
        engine.applySkinSmoothing(200);
        Bitmap smoothed = engine.getResult();
        // The skin-coloured left half is blurred, the blue right half is not skin and stays.
        assertFalse(original.sameAs(smoothed));
        // Pixel (50, 20) lies in the blue half, which smoothing leaves alone.
        assertEquals(original.getPixel(50, 20), smoothed.getPixel(50, 20));
        engine.initialize();
        engine.applySkinWhitening(3);
        int lighter = engine.getResult().getPixel(50, 20);
        // Whitening at level 3 must raise the blue channel of that pixel above the photo's 200.
        assertTrue(android.graphics.Color.blue(lighter) > android.graphics.Color.blue(original.getPixel(50, 20)));
        engine.release();
        // Release clears the result, so getResult gives null afterwards.
        assertEquals(null, engine.getResult());
    }
}
