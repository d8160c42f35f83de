package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.11.1's ExoPlaybackException: the failure (a source IOException or other) as cause. */
public final class ExoPlaybackException extends Exception {
    ExoPlaybackException(Exception cause) {
        super(cause);
    }
}
