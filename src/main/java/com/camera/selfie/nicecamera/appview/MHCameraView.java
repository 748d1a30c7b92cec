package com.camera.selfie.nicecamera.appview;

import android.content.Context;
import android.util.AttributeSet;

import com.camera.selfie.nicecamera.appview.camera.CameraView;
import com.camera.selfie.nicecamera.camera.CameraSettings;

/**
 * The camera view of the camera screen.
 */
public class MHCameraView extends CameraView {
    public MHCameraView(Context context) {
        super(context);
    }

    public MHCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Releases the camera and opens it again, as a new camera mode needs.
     */
    public void restartCamera() {
        // resume opens the camera only when none is held, so the release must come first. Without
        // it only the preview would restart.
        CameraSettings.release();
        CameraSettings.resume();
    }
}
