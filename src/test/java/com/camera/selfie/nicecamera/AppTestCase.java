package com.camera.selfie.nicecamera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The base of the tests that run the app under Robolectric. A real process creates MyApplication
 * once, but Robolectric creates it for every test in one class loader, so the process-wide
 * singletons are cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @After
    public void clearProcessState() {
        // These names must match the declared static fields, or reflection fails after each test.
        // Resetting cameraId to 0 lets every test start on camera 0.
        ReflectionHelpers.setStaticField(AnalyticsTrackers.class, "sInstance", null);
        ReflectionHelpers.setStaticField(com.camera.selfie.nicecamera.camera.CameraSettings.class, "camera", null);
        ReflectionHelpers.setStaticField(com.camera.selfie.nicecamera.camera.CameraSettings.class, "cameraId", 0);
    }

    /**
     * Runs the main looper until the condition holds, for work that Glide finishes on its own
     * threads.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The time limit is 10 s. Each round sleeps 10 ms so Glide's threads can move on, then
        // runs what they posted to the main looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // The check comes before the sleep, so a condition that never holds fails after about
            // 10 s instead of hanging the run.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Lays the list out, after its change animations have ended, and returns the item's view.
     */
    public static View item(RecyclerView list, int position) {
        // One second of main-looper time lets the change animations finish, so the holders are at
        // their final places.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The list has no real window here, so it is measured and laid out by hand at 2000x1000
        // for holders to exist. An item outside that area has no holder, and .itemView then throws
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A photo with a skin-coloured left half and a blue right half, written as a PNG.
     */
    public static File writePhoto(File dir, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // On the left half, red runs from 220 down to 220 - 6 * 9 = 166 as y % 7 goes from
                // 0 to 6. Red stays above green 160 and blue 130, a skin tone with stripes to
                // smooth. For width 60, columns 0 to 29 are skin and 30 to 59 are blue.
                bitmap.setPixel(x, y, x < width / 2 ? Color.rgb(220 - y % 7 * 9, 160, 130) : Color.rgb(30, 60, 200));
            }
        }
        // The file name is always photo.png, so a second call on the same folder overwrites the
        // first.
        File file = new File(dir, "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
