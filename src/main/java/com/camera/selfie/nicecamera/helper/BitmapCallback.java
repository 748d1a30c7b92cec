/*
 * Callback that is handed a Bitmap once it is ready for use.
 */
package com.camera.selfie.nicecamera.helper;

import android.graphics.Bitmap;

public interface BitmapCallback {
    public void onReady(Bitmap bm);
}
