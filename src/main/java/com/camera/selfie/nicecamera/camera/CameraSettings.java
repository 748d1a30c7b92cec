package com.camera.selfie.nicecamera.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import com.camera.selfie.nicecamera.utils.CameraState;

import java.io.IOException;

/**
 * The device camera. Its preview frames go to CameraState.cameraView.
 */
public class CameraSettings {
    private static final String TAG = "CameraSettings";
    /**
     * Static: one camera, held for the whole process, not per screen.
     */
    private static Camera camera;
    private static int cameraId = 0;

    /**
     * Opens the current camera when it isn't open, then starts its preview.
     */
    public static void resume() {
        if (camera == null) {
            camera = Camera.open(cameraId);
            // Read once when the camera opens. Every frame is decoded at this size.
            final Camera.Size size = camera.getParameters().getPreviewSize();
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera frameCamera) {
                    // CameraState.cameraView must be set before the preview starts, or the first
                    // frame throws.
                    CameraState.cameraView.onPreviewFrame(data, size.width, size.height);
                }
            });
            try {
                // The frames are drawn by the view, so the preview itself goes to an unseen texture.
                camera.setPreviewTexture(new SurfaceTexture(0));
            } catch (IOException e) {
                Log.e(TAG, "No preview texture: " + e.getMessage());
            }
        }
        // Runs on every call, on a camera opened earlier too.
        camera.startPreview();
    }

    public static void pause() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * Moves to the next camera, after the last back to the first, and resumes.
     */
    public static void switchCamera() {
        release();
        // Wraps back to 0 after the last camera: with two cameras, 0, 1, 0.
        cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
        resume();
    }

    public static void release() {
        if (camera != null) {
            // The callback is cleared first, so no frame arrives for a released camera.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * The beauty level the view applies to each frame; 0 is off.
     */
    public static void setEffectLevel(int level) {
        // Needs CameraState.cameraView to be set; it goes to the view, not to the camera.
        CameraState.cameraView.setEffectLevel(level);
    }
}
