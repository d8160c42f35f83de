package h.c.a.c.d.l;

import android.os.Handler;
import android.os.Looper;

import h.c.a.c.b.a.d.d.j_2;

/** Stand-in for Play services' API client: enqueued calls run on the main looper. */
public class e {
    public j_2 a(j_2 call) {
        new Handler(Looper.getMainLooper()).post(call::run);
        return call;
    }
}
