/*
 * Sets up the camera screen by building a controller around the layout's camera view, adding the
 * filter strip fragment and wiring the shutter, switch-camera and gallery buttons. The controller
 * follows the activity's lifecycle: it is resumed in onResume, paused in onPause and released in
 * onDestroy. A shot installs a one-time frame listener on the controller. The frame it receives is
 * saved, and the saved file's path goes to the photo editor inside a bundle.
 */
package com.camera.selfie.nicecamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.camera.selfie.nicecamera.adapter.FilterAdapter;
import com.camera.selfie.nicecamera.app.AppConstants;
import com.camera.selfie.nicecamera.app.ImageSaver;
import com.camera.selfie.nicecamera.appview.MHCameraView;
import com.camera.selfie.nicecamera.filter.helper.Filter;
import com.camera.selfie.nicecamera.fragment.FilterFragment;
import com.camera.selfie.nicecamera.helper.DrawableLoader;
import com.camera.selfie.nicecamera.utils.CameraCallback;

import java.io.File;

/**
 * The launcher: the live camera with the filter strip, a shutter, a switch-camera and a gallery
 * button.
 */
public class MainActivity extends AppCompatActivity {
    private CameraController cameraController;
    /**
     * Each selected filter goes to the controller with this activity as its context. The position
     * argument is not used.
     */
    public FilterAdapter.OnFilterSelectedListener filterChangeListener = new FilterAdapter.OnFilterSelectedListener() {
        @Override
        public void onFilterSelected(Filter filter, int position) {
            cameraController.applyFilter(filter, MainActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // onResume, onPause and onDestroy all use this field, so it has to be set here, before
        // onResume first runs.
        cameraController = new CameraController.Builder().build((MHCameraView) findViewById(R.id.camera_view));
        // This runs only on a fresh start. After re-creation the fragment manager restores the
        // fragment it already holds, and adding it again would stack a second filter strip.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.filter_container, new FilterFragment(0, 0, 0))
                    .commit();
        }
        findViewById(R.id.btnShot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        findViewById(R.id.btnSwitch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraController.switchCamera();
            }
        });
        findViewById(R.id.btnGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawableLoader.openGallery(MainActivity.this);
            }
        });
    }

    /**
     * Saves the next frame the camera view shows, as filtered, and opens it in the photo editor.
     * The listener is cleared on that frame, so one tap saves one photo.
     */
    private void takePhoto() {
        cameraController.setCameraListener(new CameraCallback() {
            @Override
            public void onReady(Bitmap bitmap) {
                cameraController.setCameraListener(null);
                // The save reports back through a callback, so the editor opens only once the file
                // exists.
                ImageSaver.getInstance().saveBitmap(MainActivity.this, bitmap, AppConstants.appName, true, new ImageSaver.OnImageSavedListener() {
                    @Override
                    public void onImageSaved(File file) {
                        Bundle bundle = new Bundle();
                        // The path is nested: it is stored under "pathfile" in a bundle that goes
                        // under the extra "extrane", so whoever reads it has to unwrap both
                        // levels.
                        bundle.putString("pathfile", file.getPath());
                        Intent intent = new Intent(MainActivity.this, PhotoEditorActivity.class);
                        intent.putExtra("extrane", bundle);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera resumes on every return to this screen, and the visit is then recorded under
        // the name "Camera screen".
        cameraController.resumeCamera();
        MyApplication.getInstance().trackScreen("Camera screen");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen only pauses the camera. A full release waits for onDestroy.
        cameraController.pauseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraController.releaseCamera();
    }
}
