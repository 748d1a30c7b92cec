/*
 * Runs MainActivity's camera screen under Robolectric with two fake cameras and drives it by
 * feeding NV21 preview frames through ShadowCamera's preview callback. The open camera is read
 * from CameraSettings' private static field and the shown frame from CameraState.cameraView, the
 * state the activity and CameraController share. The tests check that frames reach the view and
 * change with a filter and with the effect level, that the switch button and the lifecycle release
 * and reopen cameras, that one shutter press saves exactly one JPEG and starts the editor, and
 * that analytics is set up once.
 */
package com.camera.selfie.nicecamera;

import android.content.Intent;
import android.hardware.Camera;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.camera.selfie.nicecamera.app.ImageSaver;
import com.camera.selfie.nicecamera.camera.CameraSettings;
import com.camera.selfie.nicecamera.utils.CameraCallback;
import com.camera.selfie.nicecamera.utils.CameraState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    @Before
    public void twoCameras() {
        // Cleared first so cameras from earlier tests do not pile up; facing equals the id, so
        // camera 0 faces back and camera 1 faces front, matching CAMERA_FACING_BACK 0 and
        // CAMERA_FACING_FRONT 1.
        ShadowCamera.clearCameraInfo();
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    private static Camera openCamera() {
        // Read again after each switch, since the field then holds the newly opened camera.
        return ReflectionHelpers.getStaticField(CameraSettings.class, "camera");
    }

    /**
     * Feeds one mid-grey NV21 frame to the camera and returns what the view showed.
     */
    private static Bitmap feedFrame(Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An NV21 frame has width times height luma bytes and half as many interleaved chroma
        // bytes, so a 640x480 preview needs 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 in every byte gives mid luma and neutral chroma, a plain grey.
        java.util.Arrays.fill(frame, (byte) 128);
        final Bitmap[] shown = new Bitmap[1];
        CameraState.cameraView.setCameraCallback(new CameraCallback() {
            @Override
            public void onReady(Bitmap bitmap) {
                shown[0] = bitmap;
            }
        });
        // The callback runs before this call returns, so the result can be checked straight away.
        shadowOf(camera).invokePreviewCallback(frame);
        assertNotNull(shown[0]);
        // The shown bitmap has the preview's width, so the frame is converted at the camera's
        // size.
        assertEquals(size.width, shown[0].getWidth());
        return shown[0];
    }

    @Test
    public void launcherShowsFilteredFramesAndSwitchesAndReleasesTheCamera() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Camera camera = openCamera();
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        int plain = feedFrame(camera).getPixel(0, 0);

        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Taps the strip's second item; the pixel at (0, 0) must then differ from the plain
        // frame's.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        int filtered = feedFrame(camera).getPixel(0, 0);
        assertFalse(plain == filtered);

        activity.findViewById(R.id.btnSwitch).performClick();
        // The old camera must be released before the front one, id 1, is opened.
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        Camera front = openCamera();
        assertTrue(shadowOf(front).isPreviewing());

        // Pausing must stop the preview; release of the front camera is checked only after stop
        // and destroy.
        controller.pause();
        assertFalse(shadowOf(front).isPreviewing());
        controller.stop().destroy();
        assertTrue(shadowOf(front).isReleased());
    }

    /**
     * Feeds one NV21 frame of a single colour: luma y, chroma v and u.
     */
    private static void feedColour(Camera camera, int y, int v, int u) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            // The first width times height bytes carry luma y; after them, even offsets get v and
            // odd ones u, the V-then-U order of NV21.
            frame[i] = (byte) (i < size.width * size.height ? y : i % 2 == 0 ? v : u);
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void theShutterSavesTheNextShownFrameOnceAndOpensItInTheEditor() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Camera camera = openCamera();
        feedColour(camera, 128, 128, 128);
        activity.findViewById(R.id.btnShot).performClick();
        // The shutter alone writes nothing: listFiles gives null because the save folder does not
        // exist yet.
        assertNull(ImageSaver.getSaveDirectory().listFiles());
        feedColour(camera, 110, 190, 100);
        // The view's private frame is the bitmap made from the frame just fed, which the saved
        // JPEG must match.
        Bitmap shown = ReflectionHelpers.getField(CameraState.cameraView, "frame");

        File[] saved = ImageSaver.getSaveDirectory().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        int expected = shown.getPixel(5, 5);
        int actual = BitmapFactory.decodeFile(saved[0].getPath()).getPixel(5, 5);
        // Each channel may differ by less than 8, room for the loss of JPEG compression.
        assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the saved path inside a bundle extra "extrane" under the key
        // "pathfile".
        assertEquals(saved[0].getPath(), editor.getBundleExtra("extrane").getString("pathfile"));

        // A later frame must neither save a second file nor start the editor again, so one shutter
        // press takes one frame.
        feedColour(camera, 60, 100, 160);
        assertEquals(1, ImageSaver.getSaveDirectory().listFiles().length);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void effectLevelChangesTheFrameAndOnlyANewModeRestartsTheCamera() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // A second controller on the same view; its listener, not the view's, receives the
        // converted frames below.
        CameraController controller = new CameraController.Builder().build(CameraState.cameraView);
        Camera camera = openCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // A skin tone: luma 150, V (Cr) high, U (Cb) low, and a stripe of darker luma to smooth.
        for (int i = 0; i < size.width * size.height; i++) {
            // Adjacent pixels alternate between luma 170 and 130, detail that smoothing can
            // flatten.
            frame[i] = (byte) (i % 2 == 0 ? 170 : 130);
        }
        for (int i = size.width * size.height; i < frame.length; i += 2) {
            // Each chroma pair is V 160 and U 110, V above and U below the neutral 128.
            frame[i] = (byte) 160;
            frame[i + 1] = (byte) 110;
        }
        final Bitmap[] shown = new Bitmap[1];
        controller.setCameraListener(new CameraCallback() {
            @Override
            public void onReady(Bitmap bitmap) {
                shown[0] = bitmap;
            }
        });
        shadowOf(camera).invokePreviewCallback(frame);
        // Pixel (5, 5) at the starting level; effect level 2 must change it on the same frame.
        int sharp = shown[0].getPixel(5, 5);
        controller.setEffectLevel(2);
        shadowOf(camera).invokePreviewCallback(frame);
        assertFalse(sharp == shown[0].getPixel(5, 5));

        // Setting the mode already in use must keep the same Camera object, while a new mode must
        // release it and start a previewing one.
        controller.setCameraMode(CameraState.cameraMode);
        assertTrue(openCamera() == camera);
        controller.setCameraMode(CameraState.cameraMode + 1);
        assertTrue(shadowOf(camera).isReleased());
        assertTrue(shadowOf(openCamera()).isPreviewing());
    }

    @Test
    public void analyticsIsSetUpOnceAndEachScreenReportsItselfOnResume() {
        MyApplication application = MyApplication.getInstance();
        try {
            // The application has already run this set-up, so a second call must throw
            // IllegalStateException.
            AnalyticsTrackers.initialize(application);
            fail("a second set-up was taken");
        } catch (IllegalStateException expected) {
        }
        // The tracker is kept, so two calls give one object.
        assertSame(application.getTracker(), application.getTracker());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Pausing and resuming runs the screen's report on resume; the test checks only that it
        // throws nothing.
        controller.pause().resume();
    }
}
