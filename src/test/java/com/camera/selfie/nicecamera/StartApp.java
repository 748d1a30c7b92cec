package com.camera.selfie.nicecamera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: it launches the app's launcher activity under Robolectric as the home
 * screen would, shows one camera frame and writes a PNG of the window to target/start.png. The
 * default test run leaves it out; README says how to run it.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registers camera 0 with the shadow, so camera lookups under Robolectric see one camera.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Null if the manifest declares no launcher activity, which makes the next line throw.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends android.app.Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class);
        android.app.Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // One preview frame: a dark-to-light luma ramp with a warm tint.
        Camera camera = ReflectionHelpers.getStaticField(com.camera.selfie.nicecamera.camera.CameraSettings.class, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A 4:2:0 frame holds width*height luma bytes plus half as many chroma bytes: 640x480
        // gives 307200 + 153600 = 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            // Luma runs from 40 at column 0 to 40 + (w-1)*180/w, just under 220, at the right
            // edge. The chroma bytes alternate 150 and 120.
            frame[i] = (byte) (i < size.width * size.height ? 40 + (i % size.width) * 180 / size.width : (i % 2 == 0 ? 150 : 120));
        }
        shadowOf(camera).invokePreviewCallback(frame);
        Thread.sleep(1000);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        View window = activity.getWindow().getDecorView();
        // Uses the size laid out by setup(). A zero width or height makes createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder has to exist or the
        // stream cannot open.
        File out = new File("target/start.png");
        FileOutputStream stream = new FileOutputStream(out);
        picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("Wrote " + out.getAbsolutePath() + " (" + picture.getWidth() + "x" + picture.getHeight() + ")");
    }
}
