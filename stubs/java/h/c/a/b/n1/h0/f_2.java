package h.c.a.b.n1.h0;

import h.c.a.b.n1.l_2;

/** Stand-in for ExoPlayer 2.11.1's CacheDataSourceFactory: constructor only (nothing in the app reads through it). */
public final class f_2 implements l_2.a {
    public f_2(b cache, l_2.a upstreamFactory, l_2.a cacheReadDataSourceFactory, Object cacheWriteDataSinkFactory,
               int flags, Object eventListener) {
    }
}
