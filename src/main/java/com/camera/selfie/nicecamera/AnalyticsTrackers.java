/*
 * Keeps one AnalyticsTrackers per process and hands out Google Analytics Tracker objects from it.
 * initialize throws IllegalStateException on a second call, and getInstance throws it until
 * initialize has run. getTracker builds a tracker from the app_tracker XML configuration on the
 * first request for a TrackerName and caches it, so later requests for that name get the same
 * Tracker. The static methods and getTracker are synchronized, so two concurrent first requests
 * still create one tracker.
 */
package com.camera.selfie.nicecamera;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide holder of analytics trackers. initialize must be called exactly once before
 * getInstance.
 */
public final class AnalyticsTrackers {

    public static enum TrackerName {
        APP
    }


    private static AnalyticsTrackers sInstance;

    public static synchronized void initialize(Context context) {
        if (sInstance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }

        sInstance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }

        return sInstance;
    }

    /**
     * One cached Tracker per TrackerName, filled lazily by getTracker.
     */
    private final Map<TrackerName, Tracker> trackers = new HashMap<>();
    private final Context context;

    /**
     * Don't instantiate directly - use {@link #getInstance()} instead.
     */
    private AnalyticsTrackers(Context context) {
        // Keeps the application context rather than the caller's, so this process-wide instance
        // holds no reference to a shorter-lived context such as an Activity.
        this.context = context.getApplicationContext();
    }

    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!trackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            switch (trackerId) {
                case APP:

                    Tracker tracker = analytics.newTracker(R.xml.app_tracker);
                    trackers.put(trackerId, tracker);
                    break;
                default:
                    // Reached only for a TrackerName with no case above.
                    throw new IllegalArgumentException("Unhandled analytics target " + trackerId);
            }
        }
        return trackers.get(trackerId);
    }

}
