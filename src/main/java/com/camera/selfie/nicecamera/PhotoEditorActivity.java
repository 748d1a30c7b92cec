/*
 * Editor screen that loads an image from a file path, shows it in a MeshView and lets the user
 * apply filters, colour adjustments, skin whitening and smoothing, and mesh distortion picked from
 * a bottom navigation bar. currentBitmap is the base image: previews are computed from it and
 * drawn into meshView, and it is replaced only by applyFilter, commitEdit, applyEdits, the initial
 * load or a reload. Each tab puts a tool fragment into container_body and slides the menu in, and
 * tapping the same tab again closes it, with selectedTab reset to 69. Whitening and smoothing run
 * on AsyncTasks through a shared AmniXSkinSmooth, and save and share write what meshView currently
 * shows to a file through ImageSaver.
 */
package com.camera.selfie.nicecamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.camera.selfie.nicecamera.adapter.FilterAdapter;
import com.camera.selfie.nicecamera.app.AmniXSkinSmooth;
import com.camera.selfie.nicecamera.app.AppConstants;
import com.camera.selfie.nicecamera.app.ImageSaver;
import com.camera.selfie.nicecamera.app.MeshView;
import com.camera.selfie.nicecamera.app.color.ColorAdjuster;
import com.camera.selfie.nicecamera.appview.LockableScrollView;
import com.camera.selfie.nicecamera.appview.ToastHelper;
import com.camera.selfie.nicecamera.appview.bottomnavigation.BottomNavigation;
import com.camera.selfie.nicecamera.appview.bottomnavigation.listener.OnSelectedItemChangeListener;
import com.camera.selfie.nicecamera.filter.advanced.FilterManager;
import com.camera.selfie.nicecamera.filter.base.FilterFactory;
import com.camera.selfie.nicecamera.filter.helper.Filter;
import com.camera.selfie.nicecamera.fragment.AdjustFragment;
import com.camera.selfie.nicecamera.fragment.BeautifyFragment;
import com.camera.selfie.nicecamera.fragment.DistortionFragment;
import com.camera.selfie.nicecamera.fragment.FilterFragment;
import com.camera.selfie.nicecamera.helper.AnimUtils;
import com.camera.selfie.nicecamera.helper.DialogHelper;
import com.camera.selfie.nicecamera.helper.DrawableLoader;

import java.io.File;

public class PhotoEditorActivity extends AppCompatActivity {
    /**
     * Shared by both beauty tasks, which each run setBitmap, initialize, setBeautyLevels, the two
     * apply calls, getResult and release in that order.
     */
    private final AmniXSkinSmooth skinSmooth = AmniXSkinSmooth.getInstance();
    /**
     * The most recent beauty task. A new preview calls cancel(false) on it, which lets a running
     * doInBackground finish but skips its onPostExecute, so only the newest result reaches
     * meshView through that path.
     */
    private AsyncTask editTask;
    private BottomNavigation bottomNavigation;
    private MeshView meshView;
    private LockableScrollView scrollView;
    private RelativeLayout menuLayout;
    private FrameLayout bodyContainer;
    private ProgressBar progressBar;
    private ImageView backButton, saveButton, shareButton, reloadButton;
    /**
     * 69 stands for no tab selected. The tab listener compares selectedTab with the tapped view id
     * to tell a first tap from a second.
     */
    private int selectedTab = 69;
    private boolean menuShown = false;
    private int filterIndex = 0;
    /**
     * Starting values give neutral adjustments: brightness 0xff (255) becomes an offset of 255 -
     * 255 = 0, and contrast and saturation 0x64 (100) become factors of 100 / 100.0f = 1.0f.
     */
    private int brightness = 0xff, contrast = 0x64, saturation = 0x64, whiteningLevel = 0, smoothingLevel = 0;
    private FilterManager filterManager;
    private String filePath;
    public Bitmap currentBitmap;
    /**
     * Result of the latest beauty preview. Opening a beauty tool clears it, so applyEdits after no
     * new preview changes nothing and shows the failure toast.
     */
    private Bitmap processedBitmap;
    /**
     * Stores the chosen index after applying the filter, so selectTool(1) reopens FilterFragment
     * with that index.
     */
    public FilterAdapter.OnFilterSelectedListener filterListener = new FilterAdapter.OnFilterSelectedListener() {
        @Override
        public void onFilterSelected(Filter filter, int index) {
            applyFilter(filter);
            filterIndex = index;
        }
    };

    /**
     * Tool indexes as the tabs use them: 0 whitening, 1 filter, 2 distortion, 3 colour adjustment,
     * 4 smoothing. Every tool but distortion hides the mesh grid; the distort tab shows it after
     * this call.
     */
    private void selectTool(int toolIndex) {
        switch (toolIndex) {
            case 0:
                if (meshView.getShowing()) {
                    meshView.setShowing(false);
                }
                // Drops a preview left from an earlier beauty session so applyEdits cannot commit
                // it.
                processedBitmap = null;
                showFragment(new BeautifyFragment(0));
                break;
            case 1:
                if (meshView.getShowing()) {
                    meshView.setShowing(false);
                }
                showFragment(new FilterFragment(filterIndex, 0, 1));
                break;
            case 2:
                showFragment(new DistortionFragment());
                break;
            case 3:
                if (meshView.getShowing()) {
                    meshView.setShowing(false);
                }
                // The fragment gets the stored values, so the sliders reopen where the user left
                // them.
                showFragment(new AdjustFragment(brightness, saturation, contrast));
                break;
            case 4:
                if (meshView.getShowing()) {
                    meshView.setShowing(false);
                }
                processedBitmap = null;
                showFragment(new BeautifyFragment(1));
                break;
        }

        // Runs for every index, including one with no case, in which case the current fragment
        // stays in place.
        AnimUtils.slideIn(menuLayout);
    }

    private void initViews() {
        bottomNavigation = (BottomNavigation) findViewById(R.id.bottom_navigation);
        menuLayout = (RelativeLayout) findViewById(R.id.layoutmenu);
        bodyContainer = (FrameLayout) findViewById(R.id.container_body);
        meshView = (MeshView) findViewById(R.id.edtImage);
        scrollView = (LockableScrollView) findViewById(R.id.scrollview);
        reloadButton = (ImageView) findViewById(R.id.btnReload);
        saveButton = (ImageView) findViewById(R.id.saveBtn);
        shareButton = (ImageView) findViewById(R.id.btnShare);
        backButton = (ImageView) findViewById(R.id.btnBack);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // Closes the menu, then saves a capture of meshView, so any uncommitted preview on screen
        // is saved too. The activity finishes once the file is written.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimUtils.slideOut(menuLayout);
                selectedTab = 69;
                resetTab();
                Bitmap bitmap = ImageSaver.getInstance().captureView(meshView);
                ImageSaver.getInstance().saveBitmap(PhotoEditorActivity.this, bitmap, AppConstants.appName, true, new ImageSaver.OnImageSavedListener() {
                    @Override
                    public void onImageSaved(File image) {
                        ToastHelper.show(PhotoEditorActivity.this, "Save completed!");
                        findViewById(R.id.progress).setVisibility(View.GONE);
                        finish();
                    }
                });

            }
        });
        // Writes the current view to a file the same way as save, then offers it through an
        // ACTION_SEND chooser. The menu and activity stay open.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = ImageSaver.getInstance().captureView(meshView);
                ImageSaver.getInstance().saveBitmap(PhotoEditorActivity.this, bitmap, AppConstants.appName, true, new ImageSaver.OnImageSavedListener() {
                    @Override
                    public void onImageSaved(File image) {
                           /* share image */
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        //set the type
                        shareIntent.setType("image/*");
                        Uri imageUri = Uri.fromFile(image);
                        //add the image to the intent
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        startActivity(Intent.createChooser(shareIntent, "Share Image!"));
                    }
                });

            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm, decodes the original file again and resets the FilterManager image,
                // the view and currentBitmap. The stored adjustment and beauty levels are left as
                // they are.
                DialogHelper.show(PhotoEditorActivity.this, "Do you want to restore all edits?", new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Glide.with(getApplicationContext()).load(filePath).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                filterManager.setImage(resource);
                                meshView.setBitmap(resource, true);
                                currentBitmap = resource;
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.show(PhotoEditorActivity.this, getString(R.string.doyouwantexit), new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Frees drawables held by DrawableLoader before leaving the editor.
                        DrawableLoader.release(PhotoEditorActivity.this);
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    private void resetTab() {
        bottomNavigation.resetSelection();
    }

    /**
     * Runs on the UI thread, so the progress bar is shown and hidden within the same call. The
     * filtered bitmap becomes currentBitmap, so later colour and beauty previews start from it,
     * while the FilterManager image is not changed here.
     */
    public void applyFilter(Filter filter) {
        progressBar.setVisibility(View.VISIBLE);
        filterManager.setFilter(FilterFactory.createFilter(filter, this), this);
        Bitmap filteredBitmap = filterManager.getFilteredBitmap();
        currentBitmap = filteredBitmap;
        meshView.setBitmap(filteredBitmap, false);
        progressBar.setVisibility(View.GONE);
    }

    public void warpMesh(int displacement) {
        meshView.warpMesh(displacement);
    }

    /**
     * Each tool replaces the previous one, and commit queues the change instead of running it at
     * once.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // Each tool replaces the fragment in container_body, under the same tag.
        transaction.replace(R.id.container_body, fragment, "Exsticker_FRAGMENT");
        transaction.commit();
    }

    public void setWarp(int intensity) {
        meshView.setWarp(intensity);
    }

    /**
     * Every colour change starts again from currentBitmap with all three stored values, so moving
     * one slider keeps the others. For example, brightness 200, contrast 150 and saturation 100
     * give an offset of -55 and factors of 1.5f and 1.0f.
     */
    public void setSaturation(int intensity) {
        saturation = intensity;
        Bitmap result = ColorAdjuster.adjust(this, currentBitmap, -1, brightness - 255, contrast / 100.0f, saturation / 100.0f);
        meshView.setBitmap(result, false);
    }

    public void setBrightness(int intensity) {
        brightness = intensity;
        // Same computation as setSaturation, after storing the new brightness.
        Bitmap result = ColorAdjuster.adjust(this, currentBitmap, -1, brightness - 255, contrast / 100.0f, saturation / 100.0f);
        meshView.setBitmap(result, false);
    }

    public void setContrast(int intensity) {
        contrast = intensity;
        // Same computation as setSaturation, after storing the new contrast.
        Bitmap result = ColorAdjuster.adjust(this, currentBitmap, -1, brightness - 255, contrast / 100.0f, saturation / 100.0f);
        meshView.setBitmap(result, false);
    }

    /**
     * Previews whitening together with the stored smoothing level, so both effects show in one
     * result.
     */
    public void applyWhitening(final int whiteLevel) {
        progressBar.setVisibility(View.VISIBLE);
        whiteningLevel = whiteLevel;
        // Replaces any earlier preview task; see editTask.
        if (editTask != null) {
            editTask.cancel(false);
        }
        editTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                // Works on an ARGB_8888 copy, so currentBitmap keeps the committed pixels while
                // previews are computed.
                Bitmap bitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, false);
                skinSmooth.setBitmap(bitmap, false);
                skinSmooth.initialize();
                // Smoothing is scaled by 100 while whitening is passed as given; for example,
                // smoothing 3 and whitening 40 become 300 and 40.
                skinSmooth.setBeautyLevels(smoothingLevel * 100, whiteLevel);
                skinSmooth.applySkinSmoothing(smoothingLevel * 100);
                skinSmooth.applySkinWhitening(whiteLevel);
                // Written on the background thread and read in onPostExecute and applyEdits.
                processedBitmap = skinSmooth.getResult();
                skinSmooth.release();

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Hides the progress bar only if it is still showing.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                // On a null result the view keeps its previous image and a toast reports the
                // failure.
                if (processedBitmap != null) {
                    meshView.setBitmap(processedBitmap, false);
                } else {
                    Toast.makeText(PhotoEditorActivity.this, "Unable to Process!", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    /**
     * Mirror of applyWhitening: previews smoothing together with the stored whitening level.
     */
    public void applySmoothing(final int smooth) {
        progressBar.setVisibility(View.VISIBLE);
        smoothingLevel = smooth;
        if (editTask != null) {
            editTask.cancel(false);
        }
        editTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                Bitmap bitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, false);
                skinSmooth.setBitmap(bitmap, false);
                skinSmooth.initialize();
                // For example, smoothing 2 with whitening 30 becomes 200 and 30.
                skinSmooth.setBeautyLevels(smooth * 100, whiteningLevel);
                skinSmooth.applySkinSmoothing(smooth * 100);
                skinSmooth.applySkinWhitening(whiteningLevel);
                processedBitmap = skinSmooth.getResult();
                skinSmooth.release();

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                if (processedBitmap != null) {
                    meshView.setBitmap(processedBitmap, false);
                } else {
                    Toast.makeText(PhotoEditorActivity.this, "Unable to Process!", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    /**
     * Closes the panel and clears the tab, but leaves whatever preview meshView shows;
     * currentBitmap is not restored.
     */
    public void hideMenu() {
        AnimUtils.slideOut(menuLayout);
        selectedTab = 69;
        resetTab();
        if (meshView.getShowing()) {
            meshView.setShowing(false);
        }
    }

    /**
     * Takes the displayed bitmap, including any warp or colour preview, as the new base for both
     * FilterManager and currentBitmap.
     */
    public void commitEdit() {
        filterManager.setImage(meshView.getBitmap());
        currentBitmap = meshView.getBitmap();
        AnimUtils.slideOut(menuLayout);
        selectedTab = 69;
    }

    /**
     * Redraws currentBitmap, which drops any uncommitted preview from the view.
     */
    public void revertEdit() {
        meshView.setBitmap(currentBitmap, false);
        AnimUtils.slideOut(menuLayout);
        selectedTab = 69;
    }

    /**
     * Restores the mesh through MeshView.refresh.
     */
    public void resetMesh() {
        meshView.refresh();
    }

    /**
     * Stops a running or waiting beauty task before restoring currentBitmap, so a late result does
     * not override the restored image.
     */
    public void cancelEdit() {
        // cancel(true) may interrupt the background work, and a cancelled task skips
        // onPostExecute, so its progress bar is hidden here instead.
        if (editTask != null && editTask.getStatus() != AsyncTask.Status.FINISHED) {
            editTask.cancel(true);
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        }
        // Zeroes both levels so the next beauty preview starts without either effect.
        whiteningLevel = 0;
        smoothingLevel = 0;
        meshView.setBitmap(currentBitmap, false);
        AnimUtils.slideOut(menuLayout);
        selectedTab = 69;
        resetTab();
    }

    /**
     * When processedBitmap is null, currentBitmap and the FilterManager image stay as they were,
     * and the toast reports the failure.
     */
    public void applyEdits() {
        // The progress bar stays up until onPostExecute.
        progressBar.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The swap runs on the background thread. Without a processed result,
                // currentBitmap, FilterManager and both levels stay as they were.
                if (processedBitmap != null) {
                    currentBitmap = processedBitmap;
                    filterManager.setImage(processedBitmap);
                    // Both levels are now in currentBitmap, so later previews start again from 0.
                    whiteningLevel = 0;
                    smoothingLevel = 0;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Closes the menu whether or not a result was applied.
                AnimUtils.slideOut(menuLayout);
                if (processedBitmap != null) {
                    meshView.setBitmap(processedBitmap, false);
                }
                selectedTab = 69;
                resetTab();
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                if (processedBitmap != null) {
                    meshView.setBitmap(processedBitmap, false);
                } else {
                    Toast.makeText(PhotoEditorActivity.this, "Unable to Process!", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();

    }

    @Override
    public void onBackPressed() {
        // With the menu closed, back asks to leave the editor; with it open, back only closes the
        // menu.
        if (menuLayout.getVisibility() == View.GONE) {
            DialogHelper.show(this, getString(R.string.doyouwantexit), new DialogHelper.ConfirmListener() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            hideMenu();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because window features cannot be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_layout);
        // The starting intent must carry a bundle under "extrane" with the image path under
        // "pathfile"; without the bundle, getString throws a NullPointerException.
        Bundle bundle = getIntent().getBundleExtra("extrane");
        filePath = bundle.getString("pathfile");
        // Views must be bound before the listeners below are attached to them.
        initViews();
        filterManager = new FilterManager(this);
        TextView title = (TextView) findViewById(R.id.mhTvTitle);
        title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogHelper.show(PhotoEditorActivity.this, getString(R.string.doyouwantexit), new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                        DrawableLoader.release(PhotoEditorActivity.this);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        // The image loads asynchronously, so currentBitmap stays null until onResourceReady runs.
        Glide.with(getApplicationContext()).load(filePath).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                filterManager.setImage(resource);
                meshView.setBitmap(resource, true);
                currentBitmap = resource;
            }
        });
        bottomNavigation.setOnSelectedItemChangeListener(new OnSelectedItemChangeListener() {
            @Override
            public void onSelectedItemChanged(int viewId) {
                // A second tap on the selected tab closes its tool differently: whitening and
                // smoothing cancel their preview, effect only closes, edit reverts the colour
                // preview, and distort also hides the mesh grid.
                switch (viewId) {
                    case R.id.tab_whiting:
                        if (selectedTab == viewId) {
                            cancelEdit();
                        } else {
                            selectTool(0);
                            selectedTab = viewId;
                        }
                        break;
                    case R.id.tab_smoothing:
                        if (selectedTab == viewId) {
                            cancelEdit();
                        } else {
                            selectTool(4);
                            selectedTab = viewId;
                        }
                        break;
                    case R.id.tab_effect:
                        if (selectedTab == viewId) {
                            AnimUtils.slideOut(menuLayout);
                            selectedTab = 69;
                            resetTab();
                        } else {
                            selectTool(1);
                            selectedTab = viewId;
                        }
                        break;
                    case R.id.tab_edit:
                        if (selectedTab == viewId) {
                            AnimUtils.slideOut(menuLayout);
                            selectedTab = 69;
                            revertEdit();
                            resetTab();
                        } else {
                            selectTool(3);
                            selectedTab = viewId;
                        }
                        break;


                    case R.id.tab_distort:
                        if (selectedTab == viewId) {
                            AnimUtils.slideOut(menuLayout);
                            if (meshView.getShowing()) {
                                meshView.setShowing(false);
                            }
                            selectedTab = 69;
                            resetTab();
                        } else {
                            // The distortion tool alone shows the mesh grid, for dragging.
                            selectTool(2);
                            if (!meshView.getShowing()) {
                                meshView.setShowing(true);
                            }
                            selectedTab = viewId;
                        }
                        break;
                }
            }
        });
        meshView.setOnMeshChangeListener(new MeshView.OnMeshChangeListener() {
            @Override
            public void onMeshMoved() {
                // While the distort tab is open, container_body holds the DistortionFragment
                // placed by selectTool(2), so the cast matches and its slider is reset after a
                // manual drag.
                if (selectedTab == R.id.tab_distort) {
                    DistortionFragment fragment = (DistortionFragment) getSupportFragmentManager().findFragmentById(R.id.container_body);
                    fragment.resetProgress();
                }
            }

            @Override
            public void onTouchStateChanged(boolean state) {
                // Passes the mesh's touch state straight through as the scroll switch.
                scrollView.setEnableScrolling(state);
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the scroll view's own handling.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v("PHOTOEDITOR", "onDestroy");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen to analytics under a fixed screen name each time the activity
        // resumes.
        MyApplication.getInstance().trackScreen("Chỉnh sửa hình ảnh");
    }
}
