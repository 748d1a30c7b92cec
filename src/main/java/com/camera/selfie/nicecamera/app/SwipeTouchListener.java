/*
 * Turns raw touch events on a View into swipe, tap, double-tap and long-press callbacks, which
 * subclasses override because the hook methods here are empty. onTouch passes every event to a
 * GestureDetector. Its inner listener classifies each gesture and calls back into the enclosing
 * instance's hooks.
 */
package com.camera.selfie.nicecamera.app;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {

	private GestureDetector detector;

	public SwipeTouchListener(Context context) {
		super();
		this.detector = new GestureDetector(context, new SwipeGestureListener());
	}

	public void onSwipeRight() {
	}

	public void onSwipeLeft() {
	}

	public void onSwipeUp() {
	}

	public void onSwipeDown() {
	}

	public void onTap() {
	}
	public void onDoubleTap(MotionEvent e) {
	}
	public void onLongPress() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {

			// Claiming the down event makes the detector's result true, so the view keeps sending
			// the rest of the gesture; without it, flings and taps would never be recognised.
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			SwipeTouchListener.this.onDoubleTap(e);
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			onTap();
			return super.onSingleTapUp(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean result = false;
			try {
				float diffY = e2.getY() - e1.getY();
				float diffX = e2.getX() - e1.getX();
				// The larger displacement picks the axis. For example, diffX -150, diffY 40 and
				// velocityX -300 is horizontal, and both values pass the 100 threshold, so it
				// counts as a left swipe.
				if (Math.abs(diffX) > Math.abs(diffY)) {
					
					if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
						if (diffX > 0) {
							onSwipeRight();
						} else {
							onSwipeLeft();
						}

					}
					
				} else {
					// A vertical swipe needs more than 100 pixels of travel and more than 100
					// pixels per second of speed, and positive diffY means downward.
					if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
						if (diffY > 0) {
							onSwipeDown();
						} else {
							onSwipeUp();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		@Override
		public void onLongPress(MotionEvent e) {
			SwipeTouchListener.this.onLongPress();
			super.onLongPress(e);
		}
	}

}
