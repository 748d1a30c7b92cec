/*
 * A panel for a mesh warp. A seek bar centred at 175 on a 0 to 350 range sends a signed,
 * scaled-down offset to the host editor's warpMesh while the user drags. Two buttons pick the warp
 * direction through setWarp; cancel resets the mesh and recentres the bar, and apply only hides
 * the menu. The four buttons are hidden on pause and brought back by the entry animation on
 * resume.
 */
package com.camera.selfie.nicecamera.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.camera.selfie.nicecamera.PhotoEditorActivity;
import com.camera.selfie.nicecamera.R;

public class DistortionFragment extends Fragment {
    PhotoEditorActivity editor;
    SeekBar seekBar;
    ImageView verticalButton;
    ImageView horizontalButton;
    ImageView cancelButton;
    ImageView applyButton;
    /**
     * 175 is the centre of 0 to 350, so the bar reads as zero warp at its rest point.
     */
    private int maxProgress = 350;
    private int defaultProgress = 175;
    /**
     * Needs the view to exist, because seekBar is assigned only in onCreateView.
     */
    public void resetProgress() {
        if (seekBar.getProgress() != defaultProgress)
            seekBar.setProgress(defaultProgress);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_distortion, container, false);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        horizontalButton = (ImageView) view.findViewById(R.id.btndistorhozi);
        verticalButton = (ImageView) view.findViewById(R.id.btndistorverti);
        applyButton = (ImageView) view.findViewById(R.id.btndistorapply);
        cancelButton = (ImageView) view.findViewById(R.id.btndistorcancel);
        seekBar.setMax(maxProgress);
        seekBar.setProgress(defaultProgress);
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded, so the setProgress calls in resetProgress and in
                // cancel leave the mesh untouched.
                if (fromUser) {
                    // offset / 10 is integer division that truncates toward zero. Progress 190
                    // gives 15 and then 1, 180 gives 5 and then 0, and 160 gives -15 and then -1,
                    // so the editor receives values from -17 to 17.
                    int offset = progress - defaultProgress;
                    editor.warpMesh(offset / 10);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        horizontalButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The horizontal button sends 0 and the vertical button sends 1.
                editor.setWarp(0);
            }
        });
        verticalButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.setWarp(1);
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mesh is reset first and the bar is then recentred. That setProgress call is
                // not from the user, so it sends no warp of its own.
                editor.resetMesh();
                seekBar.setProgress(defaultProgress);
            }
        });
        applyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply keeps the current warp and only closes the menu.
                editor.hideMenu();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PhotoEditorActivity) {
            // editor is set only under a PhotoEditorActivity host, and every handler in
            // onCreateView calls it.
            editor = (PhotoEditorActivity) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // One animation instance runs on all four buttons, and its end handler reveals all of
        // them, so a single end callback is enough.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_btn_distor);

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Make visible after animation
                verticalButton.setVisibility(View.VISIBLE);
                verticalButton.clearAnimation();
                horizontalButton.setVisibility(View.VISIBLE);
                horizontalButton.clearAnimation();
                applyButton.setVisibility(View.VISIBLE);
                applyButton.clearAnimation();
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.clearAnimation();
            }
        });
        verticalButton.startAnimation(animation);
        horizontalButton.startAnimation(animation);
        cancelButton.startAnimation(animation);
        applyButton.startAnimation(animation);
    }

    @Override
    public void onPause() {
        // Hiding the buttons here means the next onResume shows them again only when the entry
        // animation finishes.
        super.onPause();
        verticalButton.setVisibility(View.GONE);
        horizontalButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        applyButton.setVisibility(View.GONE);
    }
}
