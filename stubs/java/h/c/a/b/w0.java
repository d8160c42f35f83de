package h.c.a.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import h.c.a.b.o1.f_2;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for ExoPlayer 2.11.1's SimpleExoPlayer: renderers b from the factory (b[1] is the audio
 * renderer, its processed PCM in b[1].output), the player c, and the parts the app works on directly.
 */
public class w0 {
    public final t0[] b;
    public final c0 c;
    public final Handler d;
    public final h.c.a.b.n1.q l;
    public final h.c.a.b.z0.a m;
    public final p_2 n;
    public final q o;
    public final y0 p = new y0();
    public Surface s;
    public boolean t_2;
    public h.c.a.b.j1.p_2 C;
    public List<?> D = Collections.emptyList();
    public boolean I;

    public w0(Context context, y renderersFactory, h.c.a.b.l1.c trackSelector, w loadControl,
              Object drmSessionManager, h.c.a.b.n1.q bandwidthMeter, h.c.a.b.z0.a analyticsCollector,
              f_2 clock, Looper looper) {
        b = renderersFactory.b();
        c = new c0(b, looper);
        d = new Handler(looper);
        l = bandwidthMeter;
        m = analyticsCollector;
        n = new p_2(context, () -> a(false));
        o = new q(context);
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
