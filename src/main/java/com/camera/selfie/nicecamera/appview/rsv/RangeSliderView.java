/*
 * A six-step slider drawn as a line through evenly spaced dots, with the selected dot larger and
 * pink. The selection starts at step 0 and changes only through touch, since there is no setter.
 * Touches are consumed, and only ACTION_UP moves the selection and notifies the listener.
 */
package com.camera.selfie.nicecamera.appview.rsv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider of a few discrete steps, 0 to STEPS - 1, drawn as dots on a line. Lifting the finger
 * picks the step nearest to it and tells the listener.
 */
public class RangeSliderView extends View {
    private static final int STEPS = 6;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedStep = 0;
    private OnSlideListener listener;

    public RangeSliderView(Context context) {
        super(context);
        init();
    }

    public RangeSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(4);
        dotPaint.setColor(Color.LTGRAY);
        selectedPaint.setColor(Color.parseColor("#FF4081"));
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.listener = listener;
    }

    /**
     * The dots are spread over the width, with half a gap before the first and after the last.
     */
    private float stepX(int step) {
        // With a width of 600 the gap is 100, so the dots sit at 50, 150 and so on up to 550.
        float gap = (float) getWidth() / STEPS;
        return gap / 2 + step * gap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        // The radius is a quarter of the height or of one gap, whichever is smaller, and the
        // selected dot is drawn half as large again.
        float radius = Math.min(getHeight() / 4f, getWidth() / (4f * STEPS));
        canvas.drawLine(stepX(0), y, stepX(STEPS - 1), y, linePaint);
        for (int step = 0; step < STEPS; step++) {
            canvas.drawCircle(stepX(step), y, step == selectedStep ? radius * 1.5f : radius,
                    step == selectedStep ? selectedPaint : dotPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A width of 0 would make the division below fail, so touches are ignored before layout.
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // The view is cut into six equal slices and the slice under the finger is taken. For
            // example, x=250 on a width of 600 gives 250*6/600 = 2, which is dot 2, centred at
            // 250.
            int step = (int) (event.getX() * STEPS / getWidth());
            // Lifting the finger outside the view gives a negative step or one past 5, and this
            // clamps it to 0 or 5.
            selectedStep = Math.max(0, Math.min(STEPS - 1, step));
            invalidate();
            if (listener != null) {
                listener.onSlide(selectedStep);
            }
        }
        // Returning true for every event, ACTION_DOWN included, keeps the gesture coming to this
        // view until ACTION_UP.
        return true;
    }

    public interface OnSlideListener {
        void onSlide(int step);
    }
}
