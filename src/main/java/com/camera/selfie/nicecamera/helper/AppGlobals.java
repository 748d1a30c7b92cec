/*
 * Process-wide static state; storageDir is read when the class loads, and the object fields stay
 * null until code assigns them.
 */
package com.camera.selfie.nicecamera.helper;

import android.content.Context;
import android.os.Environment;

import com.camera.selfie.nicecamera.appview.config.AppViewConfig;

public class AppGlobals {
    public static Context appContext;
    public static String storageDir = Environment.getExternalStorageDirectory().getPath();
    public static String videoFileName = "MagicCamera_test.mp4";
    public static int mode = 1;
    public static AppViewConfig appViewConfig;
}
