package h.c.a.b.n1.h0;

import java.io.File;

/** Stand-in for ExoPlayer 2.11.1's SimpleCache: makes its folder; nothing in the app writes to it. */
public final class u implements b {
    public u(File cacheDir, s evictor, h.c.a.b.b1.b databaseProvider) {
        cacheDir.mkdirs();
    }
}
