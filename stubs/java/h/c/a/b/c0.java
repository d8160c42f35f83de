package h.c.a.b;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for ExoPlayer 2.11.1's ExoPlayerImpl: the app-thread side. Commands go to the playback
 * thread f; states from f count only once every command sent (o) is acknowledged; listeners in h_4
 * hear states and errors on the event handler e.
 */
public final class c0 {
    static final int EVENT_PLAYBACK_INFO = 0;
    static final int EVENT_ERROR = 1;

    static {
        e0.a("player");
    }

    public final Handler e;
    public final b0 f;
    public final CopyOnWriteArrayList<r.a> h_4 = new CopyOnWriteArrayList<>();
    public m0 t_2 = new m0(1);
    public int o;
    public boolean p;
    boolean playWhenReady;

    c0(t0[] renderers, Looper looper) {
        e = new Handler(looper, this::handleEvent);
        f = new b0(renderers, e);
    }

    boolean handleEvent(Message msg) {
        if (msg.what == EVENT_PLAYBACK_INFO) {
            o -= msg.arg1;
            if (o == 0) {
                p = false;
                a((m0) msg.obj, false, 0, 0, false);
            }
        } else {
            for (r.a holder : h_4) {
                holder.listener.a((z) msg.obj);
            }
        }
        return true;
    }

    public m0 a(boolean resetPosition, boolean resetState, boolean resetError, int playbackState) {
        return new m0(playbackState);
    }

    public void a(m0 playbackInfo, boolean positionDiscontinuity, int discontinuityReason,
                  int timelineChangeReason, boolean seekProcessed) {
        boolean stateChanged = playbackInfo.playbackState != t_2.playbackState;
        t_2 = playbackInfo;
        if (stateChanged) {
            notifyState();
        }
    }

    public r0 a(t0 target) {
        return new r0();
    }

    void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            f.h_4.a(b0.MSG_SET_PLAY_WHEN_READY, playWhenReady ? 1 : 0, 0).sendToTarget();
            notifyState();
        }
    }

    void notifyState() {
        for (r.a holder : h_4) {
            holder.listener.a(playWhenReady, t_2.playbackState);
        }
    }
}
