/*
 * Counts down once per second on a Handler, reporting each value to a listener and then calling
 * onFinish.
 */
package com.camera.selfie.nicecamera.helper;

import android.os.Handler;
import android.util.Log;

public class CountdownTimer
{
    private int remaining;
    private Handler handler;
    private TickTask tickTask;
    CountdownListener listener;
    public CountdownTimer(int remaining, CountdownListener listener)
    {
        this.remaining = remaining;
        this.listener = listener;
        this.handler = new Handler();
        this.tickTask = new TickTask();
    }
    private void tick()
    {
        listener.onTick(remaining); // we are ticking
        remaining--;
        Log.v("Dem nguoc shoot","time "+remaining);
        // Starting from 3, onTick sees 3, 2, 1 and 0, then remaining reaches -1 and onFinish runs
        // in that same call.
        if (remaining == -1) // this is the finish
        {
            handler.removeCallbacks(tickTask);
            handler.removeCallbacksAndMessages(null);
            listener.onFinish();
        }
        else
        {
            handler.postDelayed(tickTask, 1000);
        }
    }
    /**
     * The constructor posts nothing, so counting starts only here, one second later; remaining is
     * not reset, so a restart continues from the current value.
     */
    public void restart()
    {
        // kick off another update
        handler.removeCallbacks(tickTask);
        handler.postDelayed(tickTask, 1000);
    }
    private class TickTask implements Runnable
    {
        @Override
        public void run()
        {
            tick();
        }
    }
    public interface CountdownListener
    {
        void onTick(int secondsRemaining);
        void onFinish();
    }
}
