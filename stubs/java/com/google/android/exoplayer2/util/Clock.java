package com.google.android.exoplayer2.util;

import android.os.SystemClock;

/** Stand-in for ExoPlayer 2.11.1's Clock; a is the system clock, b() its elapsed real time in ms. */
public interface Clock {
    Clock a = SystemClock::elapsedRealtime;

    long b();
}
