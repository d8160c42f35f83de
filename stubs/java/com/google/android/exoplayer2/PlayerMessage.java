package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2.11.1's PlayerMessage: the app sends only the video renderers' scaling
 * mode, and the stand-in shows no video, so a message goes nowhere.
 */
public final class PlayerMessage {
    public void a(int messageType) {
    }

    public void a(Object payload) {
    }

    public void c() {
    }
}
