package h.c.a.b.n1;

import android.content.Context;

/** Stand-in for ExoPlayer 2.11.1's DefaultBandwidthMeter: one per process; the stand-in measures nothing. */
public final class q {
    static q instance;

    public static synchronized q a(Context context) {
        if (instance == null) {
            instance = new q();
        }
        return instance;
    }

    /** Removes an event listener; this meter reports no estimates, so it keeps none. */
    public void a(h.c.a.b.z0.a listener) {
    }
}
