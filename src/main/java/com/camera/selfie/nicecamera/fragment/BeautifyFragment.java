/*
 * A panel for one of two beauty effects, whitening or smoothing, chosen by the mode in its
 * arguments. The mode sets the title and decides which editor method the range slider feeds. The
 * apply and cancel buttons call the host PhotoEditorActivity's applyEdits and cancelEdit. On
 * resume both buttons play an entry animation and are made visible when it ends.
 */
package com.camera.selfie.nicecamera.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.selfie.nicecamera.PhotoEditorActivity;
import com.camera.selfie.nicecamera.R;
import com.camera.selfie.nicecamera.appview.rsv.RangeSliderView;

@SuppressLint({"ValidFragment"})
public class BeautifyFragment extends Fragment {
    private ImageView applyButton;
    private ImageView cancelButton;
    private PhotoEditorActivity editor;
    // 0 means whitening and 1 means smoothing. Any other value leaves the layout's own title text
    // and makes the slider do nothing.
    private int mode = 0;
    private RangeSliderView rangeSlider;
    private TextView titleText;

    public BeautifyFragment() {
    }

    /**
     * The mode goes into the arguments, so a panel that the framework rebuilds keeps it.
     */
    @SuppressLint({"ValidFragment"})
    public BeautifyFragment(int beauty_mode) {
        Bundle arguments = new Bundle();
        arguments.putInt("mode", beauty_mode);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_beautifull, container, false);
        // Read directly, so the panel must be made with the one-argument constructor. A missing
        // key reads as 0, which selects whitening.
        this.mode = getArguments().getInt("mode");
        this.rangeSlider = (RangeSliderView) view.findViewById(R.id.rsv_bar);
        this.titleText = (TextView) view.findViewById(R.id.tvNameBeautifull);
        this.cancelButton = (ImageView) view.findViewById(R.id.cancelicon);
        this.applyButton = (ImageView) view.findViewById(R.id.applyicon);
        if (this.mode == 0) {
            this.titleText.setText("Whitening");
        } else if (this.mode == 1) {
            this.titleText.setText("Smoothing");
        }
        this.applyButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                BeautifyFragment.this.editor.applyEdits();
            }
        });
        this.cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                BeautifyFragment.this.editor.cancelEdit();
            }
        });
        // Each value that onSlide reports goes to the editor unchanged, with no scaling or step of
        // its own in between.
        this.rangeSlider.setOnSlideListener(new RangeSliderView.OnSlideListener() {
            @Override
            public void onSlide(int value) {
                if (BeautifyFragment.this.mode == 0) {
                    BeautifyFragment.this.editor.applyWhitening(value);
                } else if (BeautifyFragment.this.mode == 1) {
                    BeautifyFragment.this.editor.applySmoothing(value);
                }
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // editor is set only under a PhotoEditorActivity host, and the button and slider handlers
        // all depend on it.
        if (context instanceof PhotoEditorActivity) {
            this.editor = (PhotoEditorActivity) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The end handler of the shared animation reveals and clears both buttons, so either
        // button's end callback is enough on its own.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_btn_distor);
        animation.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                BeautifyFragment.this.applyButton.setVisibility(View.VISIBLE);
                BeautifyFragment.this.cancelButton.clearAnimation();
                BeautifyFragment.this.cancelButton.setVisibility(View.VISIBLE);
                BeautifyFragment.this.applyButton.clearAnimation();
            }
        });
        this.cancelButton.startAnimation(animation);
        this.applyButton.startAnimation(animation);
    }
}
