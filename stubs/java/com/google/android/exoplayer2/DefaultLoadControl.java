package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.11.1's DefaultLoadControl: the stand-in player reads its source without buffer limits. */
public final class DefaultLoadControl {
}
