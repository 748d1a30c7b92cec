package com.camera.selfie.nicecamera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
        ReflectionHelpers.setStaticField(AnalyticsTrackers.class, "sInstance", null);
        ReflectionHelpers.setStaticField(com.camera.selfie.nicecamera.camera.CameraSettings.class, "camera", null);
        ReflectionHelpers.setStaticField(com.camera.selfie.nicecamera.camera.CameraSettings.class, "cameraId", 0);
    }

    /**
     * Runs the main looper until the condition holds, for work that Glide finishes on its own
     * threads.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A photo with a skin-coloured left half and a blue right half, written as a PNG.
     */
    public static File writePhoto(File dir, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, x < width / 2 ? Color.rgb(220 - y % 7 * 9, 160, 130) : Color.rgb(30, 60, 200));
            }
        }
        File file = new File(dir, "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
