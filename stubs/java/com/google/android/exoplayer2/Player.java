package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.11.1's Player; only its listener. States: 1 idle, 2 buffering, 3 ready, 4 ended. */
public interface Player {
    interface EventListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);
    }
}
