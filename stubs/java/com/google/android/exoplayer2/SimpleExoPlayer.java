package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.util.Clock;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for ExoPlayer 2.11.1's SimpleExoPlayer: renderers b from the factory (b[1] is the audio
 * renderer, its processed PCM in b[1].output), the player c, and the parts the app works on directly.
 */
public class SimpleExoPlayer {
    public final Renderer[] b;
    public final ExoPlayerImpl c;
    public final Handler d;
    public final com.google.android.exoplayer2.upstream.DefaultBandwidthMeter l;
    public final com.google.android.exoplayer2.analytics.AnalyticsCollector m;
    public final AudioBecomingNoisyManager n;
    public final AudioFocusManager o;
    public final WakeLockManager p = new WakeLockManager();
    public Surface s;
    public boolean t_2;
    public com.google.android.exoplayer2.source.MediaSource C;
    public List<?> D = Collections.emptyList();
    public boolean I;

    public SimpleExoPlayer(Context context, DefaultRenderersFactory renderersFactory, com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector, DefaultLoadControl loadControl,
              Object drmSessionManager, com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter, com.google.android.exoplayer2.analytics.AnalyticsCollector analyticsCollector,
              Clock clock, Looper looper) {
        b = renderersFactory.b();
        c = new ExoPlayerImpl(b, looper);
        d = new Handler(looper);
        l = bandwidthMeter;
        m = analyticsCollector;
        n = new AudioBecomingNoisyManager(context, () -> a(false));
        o = new AudioFocusManager(context);
    }

    public void c() {
        if (Looper.myLooper() != d.getLooper()) {
            Log.w("Player", "Called off the thread of the player's looper");
        }
    }

    /** Removes the surface callbacks; this stand-in never attaches a surface holder or texture view. */
    public void b() {
    }

    public boolean k() {
        return c.playWhenReady;
    }

    public void a(boolean playWhenReady) {
        c();
        n.setEnabled(playWhenReady);
        a(playWhenReady, playWhenReady ? 1 : -1);
    }

    /** Plays when asked to, unless the audio focus command is -1 (do not play). */
    public void a(boolean playWhenReady, int playerCommand) {
        c.setPlayWhenReady(playWhenReady && playerCommand != -1);
    }
}
