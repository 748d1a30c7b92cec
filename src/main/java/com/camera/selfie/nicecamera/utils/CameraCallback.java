package com.camera.selfie.nicecamera.utils;

import com.camera.selfie.nicecamera.helper.BitmapCallback;

/**
 * Told of each frame the camera view shows, through onReady.
 */
public interface CameraCallback extends BitmapCallback {
}
