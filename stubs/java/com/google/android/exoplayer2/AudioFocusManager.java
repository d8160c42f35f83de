package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioManager;

/** Stand-in for ExoPlayer 2.11.1's AudioFocusManager: d is the focus gain asked for (0: none), a(force) gives focus up. */
public final class AudioFocusManager {
    final AudioManager audioManager;
    public int d;

    AudioFocusManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void a(boolean forceAbandon) {
        if (d != 0 || forceAbandon) {
            audioManager.abandonAudioFocus(null);
        }
    }
}
