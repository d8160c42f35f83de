package com.google.android.exoplayer2.scheduler;

import android.content.Context;

/** Stand-in for ExoPlayer 2.11.1's PlatformScheduler: constructor only, nothing is scheduled. */
public final class PlatformScheduler {
    public PlatformScheduler(Context context, int jobId) {
    }
}
