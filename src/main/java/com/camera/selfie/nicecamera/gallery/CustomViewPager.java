/*
 * Wraps the support ViewPager so that an IllegalArgumentException thrown while it intercepts or
 * handles a touch event is logged instead of crashing the app.
 */
package com.camera.selfie.nicecamera.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // If the parent throws, the stack trace is printed and false is returned, so the gesture
        // is not intercepted.
        try{
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Same guard; false tells the caller this event was not consumed.
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e)
        {
          e.printStackTrace();
        }
        return false;
    }
}
