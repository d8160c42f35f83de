package com.google.android.exoplayer2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Stand-in for ExoPlayer 2.11.1's AudioBecomingNoisyManager: while enabled, receiver b (registered on
 * context a, flag c) pauses the player when the audio output becomes noisy.
 */
public final class AudioBecomingNoisyManager {
    public final Context a;
    public final BroadcastReceiver b;
    public boolean c;

    AudioBecomingNoisyManager(Context context, Runnable onNoisy) {
        a = context.getApplicationContext();
        b = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                    onNoisy.run();
                }
            }
        };
    }

    void setEnabled(boolean enabled) {
        if (enabled && !c) {
            a.registerReceiver(b, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            c = true;
        } else if (!enabled && c) {
            a.unregisterReceiver(b);
            c = false;
        }
    }
}
