/*
 * Keeps the created Application as a static singleton and sends screen-view hits through the APP
 * tracker from AnalyticsTrackers. onCreate stores the instance and initializes AnalyticsTrackers,
 * so getInstance returns null and trackScreen cannot reach a tracker before the application has
 * been created.
 */
package com.camera.selfie.nicecamera;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MyApplication extends Application {

    public static final String TAG = MyApplication.class
            .getSimpleName();

    private static MyApplication instance;

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public void trackScreen(final String screenName) {
        Tracker tracker = getTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Dispatches locally queued hits right away instead of waiting for the next periodic
        // dispatch.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }

    synchronized public Tracker getTracker() {
        return AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerName.APP);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AnalyticsTrackers.initialize(this);
        // Requests the APP tracker once at startup so that later getTracker calls reuse it.
        AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerName.APP);
    }

}
