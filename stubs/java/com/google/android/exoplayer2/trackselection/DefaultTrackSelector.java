package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2.11.1's DefaultTrackSelector: the stand-in player plays its one audio stream. */
public class DefaultTrackSelector {
    /** A selection override for the track group b. */
    public static final class SelectionOverride {
        public int b;
    }
}
