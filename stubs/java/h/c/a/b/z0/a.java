package h.c.a.b.z0;

import h.c.a.b.o1.f_2;

/**
 * Stand-in for ExoPlayer 2.11.1's AnalyticsCollector: the stand-in's media source reports no loads,
 * so it collects nothing.
 */
public class a {
    public a(f_2 clock) {
    }

    /** Forgets the loads of the previous media source; there are none. */
    public void j() {
    }
}
