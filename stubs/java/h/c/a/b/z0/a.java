package h.c.a.b.z0;

import h.c.a.b.o1.f_2;

/** Stand-in for ExoPlayer 2.11.1's AnalyticsCollector: counts the bytes the media source reports loaded. */
public class a {
    final f_2 clock;
    public long bytesLoaded;
    public long lastLoadMs = -1;

    public a(f_2 clock) {
        this.clock = clock;
    }

    public void onLoad(long bytes) {
        bytesLoaded += bytes;
        lastLoadMs = clock.b();
    }

    /** Forgets the loads of the previous media source. */
    public void j() {
        bytesLoaded = 0;
        lastLoadMs = -1;
    }
}
