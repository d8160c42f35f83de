package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.Clock;

/**
 * Stand-in for ExoPlayer 2.11.1's AnalyticsCollector: the stand-in's media source reports no loads,
 * so it collects nothing.
 */
public class AnalyticsCollector {
    public AnalyticsCollector(Clock clock) {
    }

    /** Forgets the loads of the previous media source; there are none. */
    public void j() {
    }
}
