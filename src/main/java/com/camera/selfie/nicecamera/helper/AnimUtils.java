/*
 * Static helpers that hide or show a view with view animations: two fade-outs, plus a slide down
 * and a slide up by the view's own height. Each one builds an animation, attaches it to the view
 * and uses the end callback to clear it and set the final visibility. That step matters because a
 * fill-after animation would otherwise keep drawing its end state.
 */
package com.camera.selfie.nicecamera.helper;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimUtils {
    public interface AnimationDoneListener{
        void onDone();
    }
    public static void fadeOut(final View view){
        // Forced visible first so the fade shows even on a hidden view; fillAfter keeps it
        // transparent until the end callback sets GONE.
        view.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation =new AlphaAnimation(1.0f,0.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setStartOffset(300);
        alphaAnimation.setFillAfter(true);
        // setAnimation attaches without starting, and start() makes it begin on the next draw
        // after the 300 ms offset, ending about 1.3 s after the call.
        view.setAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        alphaAnimation.start();
    }
       /**
        * Same fade with a 1000 ms delay, ending about 2 s after the call; listener must not be
        * null and runs after the view is GONE.
        */
       public static void fadeOutThen(final View view, final AnimationDoneListener listener){
        view.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation =new AlphaAnimation(1.0f,0.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setStartOffset(1000);
        alphaAnimation.setFillAfter(true);
        view.setAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                view.setVisibility(View.GONE);
                listener.onDone();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        alphaAnimation.start();
    }
    public static void slideOut(final  View view){
        // Moves down by the height measured now; a view not yet laid out has height 0 and is
        // hidden without moving.
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f,0.0f, view.getHeight());
        animation.setDuration(200);
        animation.setFillAfter(true);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    public static void slideIn(final View view)
    {
        // Starts one full height below and slides up over 200 ms; visibility is set at once so the
        // view is drawn during the slide.
        TranslateAnimation animation=new TranslateAnimation(0.0f,0.0f,view.getHeight(),0.0f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
