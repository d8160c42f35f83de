package com.google.android.exoplayer2.upstream;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;

import android.content.Context;

/** Stand-in for ExoPlayer 2.11.1's DefaultBandwidthMeter: one per process; the stand-in measures nothing. */
public final class DefaultBandwidthMeter {
    static DefaultBandwidthMeter instance;

    public static synchronized DefaultBandwidthMeter getSingletonInstance(Context context) {
        if (instance == null) {
            instance = new DefaultBandwidthMeter();
        }
        return instance;
    }

    /** Removes an event listener; this meter reports no estimates, so it keeps none. */
    public void a(AnalyticsCollector listener) {
    }
}
