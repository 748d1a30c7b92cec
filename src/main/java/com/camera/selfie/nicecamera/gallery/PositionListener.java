/*
 * Callback that receives the index of the item the user selected.
 */
package com.camera.selfie.nicecamera.gallery;

public interface PositionListener {
     void onPositionSelected(int position);
}
