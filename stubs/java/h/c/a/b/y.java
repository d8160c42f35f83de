package h.c.a.b;

import android.content.Context;

import h.c.a.b.a1.l_2;

/** Stand-in for ExoPlayer 2.11.1's DefaultRenderersFactory: a video renderer and an audio one running a()'s processors. */
public class y {
    public y(Context context) {
    }

    public l_2[] a() {
        return new l_2[0];
    }

    t0[] b() {
        return new t0[] {new t0(2, new l_2[0]), new t0(1, a())};
    }
}
