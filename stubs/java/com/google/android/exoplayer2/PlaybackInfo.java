package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.11.1's PlaybackInfo: the playback state. */
public final class PlaybackInfo {
    public final int playbackState;

    PlaybackInfo(int playbackState) {
        this.playbackState = playbackState;
    }
}
