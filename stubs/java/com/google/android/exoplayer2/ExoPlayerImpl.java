/*
 * Sends play-when-ready to the playback thread f and adopts a state from it only when o, the count
 * of unacknowledged commands, reaches zero, telling the listeners on handler e.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for ExoPlayer 2.11.1's ExoPlayerImpl: the app-thread side. Commands go to the playback
 * thread f; states from f count only once every command sent (o) is acknowledged; listeners in h_4
 * hear states and errors on the event handler e.
 */
public final class ExoPlayerImpl {
    static final int EVENT_PLAYBACK_INFO = 0;
    static final int EVENT_ERROR = 1;

    static {
        ExoPlayerLibraryInfo.registerModule("player");
    }

    public final Handler e;
    public final ExoPlayerImplInternal f;
    public final CopyOnWriteArrayList<BasePlayer.ListenerHolder> h_4 = new CopyOnWriteArrayList<>();
    public PlaybackInfo t_2 = new PlaybackInfo(1);
    public int o;
    public boolean p;
    boolean playWhenReady;

    ExoPlayerImpl(Renderer[] renderers, Looper looper) {
        e = new Handler(looper, this::handleEvent);
        f = new ExoPlayerImplInternal(renderers, e);
    }

    boolean handleEvent(Message msg) {
        if (msg.what == EVENT_PLAYBACK_INFO) {
            o -= msg.arg1;
            if (o == 0) {
                p = false;
                a((PlaybackInfo) msg.obj, false, 0, 0, false);
            }
        } else {
            for (BasePlayer.ListenerHolder holder : h_4) {
                holder.listener.onPlayerError((ExoPlaybackException) msg.obj);
            }
        }
        return true;
    }

    public PlaybackInfo a(boolean resetPosition, boolean resetState, boolean resetError, int playbackState) {
        return new PlaybackInfo(playbackState);
    }

    public void a(PlaybackInfo playbackInfo, boolean positionDiscontinuity, int discontinuityReason,
                  int timelineChangeReason, boolean seekProcessed) {
        boolean stateChanged = playbackInfo.playbackState != t_2.playbackState;
        t_2 = playbackInfo;
        if (stateChanged) {
            notifyState();
        }
    }

    public PlayerMessage createMessage(Renderer target) {
        // The message is built without its target renderer, so nothing it carries is ever
        // delivered, unlike ExoPlayer's, which goes to the renderer through the playback thread.
        return new PlayerMessage();
    }

    void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            f.h_4.a(ExoPlayerImplInternal.MSG_SET_PLAY_WHEN_READY, playWhenReady ? 1 : 0, 0).sendToTarget();
            notifyState();
        }
    }

    void notifyState() {
        for (BasePlayer.ListenerHolder holder : h_4) {
            holder.listener.onPlayerStateChanged(playWhenReady, t_2.playbackState);
        }
    }
}
