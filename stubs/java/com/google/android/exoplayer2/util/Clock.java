package com.google.android.exoplayer2.util;

import android.os.SystemClock;

/** Stand-in for ExoPlayer 2.11.1's Clock; DEFAULT is the system clock, elapsedRealtime() in ms. */
public interface Clock {
    Clock DEFAULT = SystemClock::elapsedRealtime;

    long elapsedRealtime();
}
