package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.util.Clock;

import java.util.Collections;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import java.util.List;

/**
 * Stand-in for ExoPlayer 2.11.1's SimpleExoPlayer: renderers from the factory (renderers[1] is the
 * audio renderer, its processed PCM in renderers[1].output), the player, and the parts the app works on directly.
 */
public class SimpleExoPlayer {
    public final Renderer[] renderers;
    public final ExoPlayerImpl player;
    public final Handler d;
    public final DefaultBandwidthMeter l;
    public final AnalyticsCollector m;
    public final AudioBecomingNoisyManager audioBecomingNoisyManager;
    public final AudioFocusManager o;
    public final WakeLockManager p = new WakeLockManager();
    public Surface s;
    public boolean t_2;
    public MediaSource C;
    public List<?> D = Collections.emptyList();
    public boolean I;

    public SimpleExoPlayer(Context context, DefaultRenderersFactory renderersFactory, DefaultTrackSelector trackSelector, DefaultLoadControl loadControl,
              Object drmSessionManager, DefaultBandwidthMeter bandwidthMeter, AnalyticsCollector analyticsCollector,
              Clock clock, Looper looper) {
        renderers = renderersFactory.b();
        player = new ExoPlayerImpl(renderers, looper);
        d = new Handler(looper);
        l = bandwidthMeter;
        m = analyticsCollector;
        audioBecomingNoisyManager = new AudioBecomingNoisyManager(context, () -> a(false));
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
        return player.playWhenReady;
    }

    public void a(boolean playWhenReady) {
        c();
        audioBecomingNoisyManager.setEnabled(playWhenReady);
        a(playWhenReady, playWhenReady ? 1 : -1);
    }

    /** Plays when asked to, unless the audio focus command is -1 (do not play). */
    public void a(boolean playWhenReady, int playerCommand) {
        player.setPlayWhenReady(playWhenReady && playerCommand != -1);
    }
}
