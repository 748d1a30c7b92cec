/*
 * A panel with one seek bar shared by three image adjustments: saturation, brightness and
 * contrast. Tapping a tab row switches the mode. That retitles the panel, swaps the three tab
 * icons, and resets the bar's range and position to the stored value for that mode. Releasing the
 * bar stores the value for the current mode and passes it to the host PhotoEditorActivity, whose
 * commitEdit and revertEdit methods the apply and cancel buttons call. The starting values come
 * from the constructor's arguments bundle.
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
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.camera.selfie.nicecamera.PhotoEditorActivity;
import com.camera.selfie.nicecamera.R;
import com.camera.selfie.nicecamera.helper.DrawableLoader;

@SuppressLint("ValidFragment")
public class AdjustFragment extends Fragment {
    private ImageView applyButton;
    /**
     * These three starting values are the midpoints of their bar ranges, and onCreateView replaces
     * all of them with the argument values.
     */
    private int brightnessValue = 255;
    private ImageView brightnessButton;
    private LinearLayout brightnessLayout;
    private ImageView cancelButton;
    private int contrastValue = 100;
    private ImageView contrastButton;
    private LinearLayout contrastLayout;
    private PhotoEditorActivity editor;
    /**
     * The current mode: 0 is saturation, 1 brightness and 2 contrast. It is not saved in the
     * arguments, so a rebuilt panel starts on brightness, while a view recreated in the same
     * instance reopens on the last chosen mode.
     */
    private int mode = 1;
    private View rootView;
    private int saturationValue = 100;
    private ImageView saturationButton;
    private LinearLayout saturationLayout;
    private SeekBar seekBar;
    private TextView titleText;

    public AdjustFragment() {
    }

    /**
     * The values go into the arguments, so a panel that the framework rebuilds keeps them.
     */
    @SuppressLint("ValidFragment")
    public AdjustFragment(int brightness, int saturation, int contrast) {
        Bundle arguments = new Bundle();
        arguments.putInt("brightness", brightness);
        arguments.putInt("saturation", saturation);
        arguments.putInt("contrast", contrast);
        setArguments(arguments);
    }

    /**
     * Needs the views found in onCreateView. Setting the bar's progress here never reaches the
     * editor, because only onStopTrackingTouch forwards values, so switching modes does not change
     * the image.
     */
    private void setAdjustMode(int position) {
        this.mode = position;
        // Each case marks the active tab by giving its icon the variant drawable and giving the
        // other two icons their plain ones.
        switch (position) {
            case 0:
                this.titleText.setText("Staturation");
                DrawableLoader.setImageFromResource(getContext(), R.drawable.staturationa, this.saturationButton);
                DrawableLoader.setImageFromResource(getContext(), R.drawable.brightness, this.brightnessButton);
                DrawableLoader.setImageFromResource(getContext(), R.drawable.contrast, this.contrastButton);
                // The maximum is 200 for saturation and contrast and 510 for brightness, so 100
                // and 255 are the respective centres.
                this.seekBar.setMax(200);
                this.seekBar.setProgress(this.saturationValue);
                return;
            case 1:
                this.titleText.setText("Brightness");
                DrawableLoader.setImageFromResource(getContext(), R.drawable.staturation, this.saturationButton);
                DrawableLoader.setImageFromResource(getContext(), R.drawable.brightnessa, this.brightnessButton);
                DrawableLoader.setImageFromResource(getContext(), R.drawable.contrast, this.contrastButton);
                this.seekBar.setMax(255*2);
                this.seekBar.setProgress(this.brightnessValue);
                return;
            case 2:
                this.titleText.setText("Constrast");
                DrawableLoader.setImageFromResource(getContext(), R.drawable.staturation, this.saturationButton);
                DrawableLoader.setImageFromResource(getContext(), R.drawable.brightness, this.brightnessButton);
                DrawableLoader.setImageFromResource(getContext(), R.drawable.contrasta, this.contrastButton);
                this.seekBar.setMax(200);
                this.seekBar.setProgress(this.contrastValue);
                return;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_adjust, container, false);
        // The bundle is read directly, so the panel must be made with the three-value constructor.
        // A missing key reads as 0.
        this.brightnessValue = getArguments().getInt("brightness");
        this.saturationValue = getArguments().getInt("saturation");
        this.contrastValue = getArguments().getInt("contrast");
        this.titleText = (TextView) this.rootView.findViewById(R.id.adjustname);
        this.seekBar = (SeekBar) this.rootView.findViewById(R.id.seekbarAdjust);
        this.brightnessButton = (ImageView) this.rootView.findViewById(R.id.btn_brightness);
        this.contrastButton = (ImageView) this.rootView.findViewById(R.id.btn_constrast);
        this.saturationButton = (ImageView) this.rootView.findViewById(R.id.btn_staturation);
        this.contrastLayout = (LinearLayout) this.rootView.findViewById(R.id.ly_constrast);
        this.saturationLayout = (LinearLayout) this.rootView.findViewById(R.id.ly_staturation);
        this.brightnessLayout = (LinearLayout) this.rootView.findViewById(R.id.ly_brightness);
        this.applyButton = (ImageView) this.rootView.findViewById(R.id.apply);
        this.cancelButton = (ImageView) this.rootView.findViewById(R.id.cancel);
        // Apply and cancel hand the outcome to the editor's commitEdit and revertEdit. The panel
        // itself holds only the three slider values.
        this.applyButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                AdjustFragment.this.editor.commitEdit();
            }
        });
        this.cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                AdjustFragment.this.editor.revertEdit();
            }
        });
        this.contrastLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                AdjustFragment.this.setAdjustMode(2);
            }
        });
        this.brightnessLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                AdjustFragment.this.setAdjustMode(1);
            }
        });
        this.saturationLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                AdjustFragment.this.setAdjustMode(0);
            }
        });
        // Runs only after every view above has been found, because it writes to the title, the
        // icons and the bar.
        setAdjustMode(this.mode);
        this.seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            // A value is forwarded once per drag, when the finger lifts, not at each step. The
            // bar's progress passes straight through, so brightness at 300 sends 300.
            public void onStopTrackingTouch(SeekBar seekBar) {
                switch (AdjustFragment.this.mode) {
                    case 0:
                        AdjustFragment.this.saturationValue = seekBar.getProgress();
                        AdjustFragment.this.editor.setSaturation(AdjustFragment.this.saturationValue);
                        return;
                    case 1:
                        AdjustFragment.this.brightnessValue = seekBar.getProgress();
                        AdjustFragment.this.editor.setBrightness(AdjustFragment.this.brightnessValue);
                        return;
                    case 2:
                        AdjustFragment.this.contrastValue = seekBar.getProgress();
                        AdjustFragment.this.editor.setContrast(AdjustFragment.this.contrastValue);
                        return;
                    default:
                        return;
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        return this.rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // editor is set only under a PhotoEditorActivity host. The button and bar handlers in
        // onCreateView rely on it, so this panel needs that host.
        if (context instanceof PhotoEditorActivity) {
            this.editor = (PhotoEditorActivity) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // One animation instance runs on both buttons. Its end handler reveals and clears both of
        // them, so a single end callback is enough and a second one changes nothing.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_btn_distor);
        animation.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                AdjustFragment.this.applyButton.setVisibility(View.VISIBLE);
                AdjustFragment.this.applyButton.clearAnimation();
                AdjustFragment.this.cancelButton.setVisibility(View.VISIBLE);
                AdjustFragment.this.cancelButton.clearAnimation();
            }
        });
        this.applyButton.startAnimation(animation);
        this.cancelButton.startAnimation(animation);
    }
}
