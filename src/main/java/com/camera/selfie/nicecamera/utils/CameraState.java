package com.camera.selfie.nicecamera.utils;

import android.content.Context;

import com.camera.selfie.nicecamera.appview.camera.CameraView;

/**
 * The camera state that CameraController and CameraSettings share.
 */
public class CameraState {
    /**
     * These are static fields shared by the whole process. A write by one class is seen by every
     * other reader.
     */
    public static Context context;
    public static CameraView cameraView;
    public static int cameraMode;
}
