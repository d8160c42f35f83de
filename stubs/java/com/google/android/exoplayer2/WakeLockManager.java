package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.11.1's WakeLockManager: only its enabled flag a; this stand-in takes no wake lock. */
public final class WakeLockManager {
    public boolean a;
}
