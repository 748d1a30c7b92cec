/*
 * Shows one image loaded from a file path passed in the launching intent, draws collage dividing
 * lines over it, and lets the user recolor and thicken those lines before saving or sharing a
 * capture of the screen layout. onCreate reads the path and layout style from the intent bundle,
 * finds the views, loads the image with Glide, and wires every control. Each layout change of the
 * image view rebuilds the lines from LayoutFactory at the view's current size. Save and share both
 * capture rootLayout into a bitmap through ImageSaver. Save then closes the screen, and share
 * opens a chooser.
 */
package com.camera.selfie.nicecamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.camera.selfie.nicecamera.app.AppConstants;
import com.camera.selfie.nicecamera.app.ImageSaver;
import com.camera.selfie.nicecamera.appview.ToastHelper;
import com.camera.selfie.nicecamera.appview.colorpicker.ColorPickerDialog;
import com.camera.selfie.nicecamera.collage.layout.LayoutFactory;
import com.camera.selfie.nicecamera.collage.view.LineView;
import com.camera.selfie.nicecamera.helper.DialogHelper;
import com.camera.selfie.nicecamera.helper.DrawableLoader;

import java.io.File;

public class CollageActivity extends AppCompatActivity {
    private ImageView collageImage;
    private LineView lineView;
    private SeekBar seekBar;
    private LinearLayout editLayout;
    private int imageWidth, imageHeight;
    /**
     * Default palette from resources; the color picker's reported position indexes into it, so
     * that position must stay within this array's length.
     */
    private int[] colors;
    private ImageView pickColorButton, saveButton, shareButton, backButton, reloadButton;
    ColorPickerDialog colorPicker;
    /**
     * Stays -1 until onCreate reads "pathstyle"; Bundle.getInt returns 0 when that key is absent.
     */
    private int pathStyle = -1;
    private TextView titleView;
    private RelativeLayout rootLayout;

    /**
     * Must run after setContentView and before any listener is attached, because every field it
     * fills is null until then.
     */
    private void initViews() {
        collageImage = (ImageView) findViewById(R.id.collageImage);
        lineView = (LineView) findViewById(R.id.lineView);
        editLayout = (LinearLayout) findViewById(R.id.layoutEdit);
        pickColorButton = (ImageView) findViewById(R.id.btnPickercolor);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        saveButton = (ImageView) findViewById(R.id.saveBtn);
        rootLayout = (RelativeLayout) findViewById(R.id.collageeRoot);
        titleView = (TextView) findViewById(R.id.mhTvTitle);
        titleView.setText("Collage Editor");
        shareButton = (ImageView) findViewById(R.id.btnShare);
        backButton = (ImageView) findViewById(R.id.btnBack);
    }

    /**
     * Does not call super, so Back closes the screen only through the confirm branch of the
     * dialog.
     */
    @Override
    public void onBackPressed() {
        DialogHelper.show(this, getString(R.string.doyouwantexit), new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                CollageActivity.this.finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.collage_edit);
        reloadButton = (ImageView) findViewById(R.id.btnReload);
        ((View) reloadButton.getParent()).setVisibility(View.INVISIBLE);
        TextView text = (TextView) findViewById(R.id.mhTvTitle);

        // Tapping the title finishes at once, skipping the exit confirmation used by Back and the
        // back button.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollageActivity.this.finish();
            }
        });

        colors = getResources().getIntArray(R.array.default_colors);
        final Intent pathStringIntent = getIntent();
        // Expects a bundle under "MyPackage" holding the image path as "CPATH" and the line layout
        // id as "pathstyle".
        Bundle bundle = pathStringIntent.getBundleExtra("MyPackage");
        String path = bundle.getString("CPATH");
        pathStyle = bundle.getInt("pathstyle");

        initViews();
        // Both disk and memory caching are turned off, so the image is decoded from the file at
        // path on every load.
        Glide.with(CollageActivity.this).load(path).diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model,
                            Target<GlideDrawable> target,
                            boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide's default behaviour for
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource,
                            String model,
                            Target<GlideDrawable> target,
                            boolean isFromMemoryCache,
                            boolean isFirstResource) {
                        Log.v("FILe", " " + path);
                        // Runs only once the image is ready, so the file is handed to
                        // deleteAndRescan after Glide has already read it.
                        DrawableLoader.deleteAndRescan(CollageActivity.this, new File(path));
                        // Returning false lets Glide still put the drawable into collageImage.
                        return false;
                    }
                }).into(collageImage);

        // Rebuild the collage lines for the current image size
        collageImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                    int oldTop, int oldRight, int oldBottom) {
                imageWidth = collageImage.getWidth();
                imageHeight = collageImage.getHeight();
                // Lines are recomputed from the view's size on every layout pass, so a 1080 by
                // 1080 view gives lines scaled to 1080 by 1080 and a resize or rotation redraws
                // them.
                lineView.setLine(LayoutFactory.createLayout(pathStyle, imageWidth, imageHeight).getLines());
            }
        });

        pickColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPicker = new ColorPickerDialog(CollageActivity.this);
                colorPicker
                        .setColor(Color.parseColor("#f84c44"))
                        .setColumns(5)
                        .setOnColorSelectedListener(
                                new ColorPickerDialog.OnColorSelectedListener() {
                                    @Override
                                    public void onColorSelected(int position, int col) {
                                        // Uses the palette entry at position and ignores the col
                                        // argument.
                                        lineView.setLineColor(colors[position]);
                                    }

                                    @Override
                                    public void onColorCancel() {

                                    }
                                }).setShowAlpha(true).show();
            }
        });

        seekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                            boolean fromUser) {
                        // Width is 10 plus progress, so progress 0 gives 10 and progress 40 gives
                        // 50; lines are never thinner than 10.
                        lineView.setLineWidth(10 + progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                }
        );

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The indicator is hidden again only inside onImageSaved, just before the screen
                // finishes.
                findViewById(R.id.progress).setVisibility(View.VISIBLE);
                // Capturing rootLayout rather than collageImage puts the image and the line
                // overlay into one bitmap.
                final Bitmap bitmap = ImageSaver.getInstance().captureView(rootLayout);
                ImageSaver.getInstance().saveBitmap(CollageActivity.this, bitmap, AppConstants.appName,
                        true, new ImageSaver.OnImageSavedListener() {
                            @Override
                            public void onImageSaved(File file) {
                                ToastHelper.show(CollageActivity.this, "Save completed!");
                                findViewById(R.id.progress).setVisibility(View.GONE);
                                // Refreshes the gallery so the saved file appears there before the
                                // screen closes.
                                DrawableLoader.updateGallery(CollageActivity.this);
                                CollageActivity.this.finish();
                            }
                        });
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share saves a new file with the same capture and save call as the save button,
                // then shares that file.
                final Bitmap bitmap = ImageSaver.getInstance().captureView(rootLayout);
                ImageSaver.getInstance().saveBitmap(CollageActivity.this, bitmap, AppConstants.appName,
                        true, new ImageSaver.OnImageSavedListener() {
                            @Override
                            public void onImageSaved(File file) {
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("image/*");
                                Uri fileUri = Uri.fromFile(file);
                                // NEW_TASK lets the chooser start as its own task.
                                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                                startActivity(Intent.createChooser(shareIntent, "Share Image!"));

                            }
                        });
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.show(CollageActivity.this,
                        getString(R.string.doyouwantexit),
                        new DialogHelper.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                CollageActivity.this.finish();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a screen-view hit each time the screen resumes, including when returning from the
        // share chooser.
        MyApplication.getInstance().trackScreen("Collagee screen");
    }
}
