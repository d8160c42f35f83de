package h.c.a.b.h1;

import h.c.a.b.n1.z;

/** Stand-in for ExoPlayer 2.11.1's DownloaderConstructorHelper: constructor only (nothing is downloaded). */
public final class s {
    public s(h.c.a.b.n1.h0.b cache, z.b upstreamFactory) {
    }
}
