/*
 * Forwards camera actions to static state in CameraSettings and CameraState, so the controller
 * holds no fields and any number of controllers act on the same camera. Builder.build must run
 * before the methods that read CameraState.cameraView (applyFilter, setCameraMode and
 * setCameraListener), because it stores the given view and its context there.
 */
package com.camera.selfie.nicecamera;

import android.content.Context;

import com.camera.selfie.nicecamera.appview.MHCameraView;
import com.camera.selfie.nicecamera.appview.camera.CameraView;
import com.camera.selfie.nicecamera.camera.CameraSettings;
import com.camera.selfie.nicecamera.filter.helper.Filter;
import com.camera.selfie.nicecamera.utils.CameraCallback;
import com.camera.selfie.nicecamera.utils.CameraState;

public class CameraController {

    /**
     * The builder carries no settings; all setup happens in Builder.build.
     */
    private CameraController(Builder builder) {

    }

    public void pauseCamera() {
        CameraSettings.pause();
    }

    public void resumeCamera() {
        CameraSettings.resume();
    }

    public void applyFilter(Filter filter, Context context) {
        CameraState.cameraView.setFilter(filter, context);
    }

    public void switchCamera() {
        CameraSettings.switchCamera();
    }

    public void setEffectLevel(int level) {
        CameraSettings.setEffectLevel(level);
    }

    public void setCameraMode(int cameraMode) {
        // Only an MHCameraView restarts, and only when the mode differs. For other views the new
        // mode is not even stored, and asking for the current mode does nothing.
        if (CameraState.cameraView instanceof MHCameraView && CameraState.cameraMode != cameraMode) {
            CameraState.cameraMode = cameraMode;
            ((MHCameraView) CameraState.cameraView).restartCamera();
        }
    }

    public void releaseCamera() {
        CameraSettings.release();
    }

    public void setCameraListener(CameraCallback cameraListener) {
        CameraState.cameraView.setCameraCallback(cameraListener);
    }

    public static class Builder {
        public CameraController build(CameraView cameraView) {
            CameraState.context = cameraView.getContext();
            CameraState.cameraView = cameraView;
            CameraController controller = new CameraController(this);
            return controller;
        }
    }
}
