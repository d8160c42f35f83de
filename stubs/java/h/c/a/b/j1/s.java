package h.c.a.b.j1;

import android.net.Uri;
import android.os.Handler;

import h.c.a.b.e1.e;
import h.c.a.b.n1.l_2;
import h.c.a.b.n1.o_2;
import h.c.a.b.n1.z;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2.11.1's ProgressiveMediaSource: one data source from the factory, opened for
 * the whole URI and read to its end.
 */
public final class s implements p_2 {
    final Uri uri;
    final z.a dataSourceFactory;
    l_2 dataSource;

    public s(Uri uri, z.a dataSourceFactory, e extractorsFactory, Object drmSessionManager,
             Object loadErrorHandlingPolicy, String customCacheKey, int continueLoadingCheckIntervalBytes, Object tag) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    /** Adds an event listener; this source reports no load events, so it keeps none. */
    @Override
    public void a(Handler handler, h.c.a.b.z0.a eventListener) {
    }

    /** Removes an event listener; none is kept. */
    @Override
    public void a(h.c.a.b.z0.a eventListener) {
    }

    @Override
    public void prepare() throws IOException {
        dataSource = dataSourceFactory.b();
        dataSource.a(new o_2(uri, 0, -1));
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return dataSource.a(buffer, offset, length);
    }

    @Override
    public void release() {
        if (dataSource != null) {
            try {
                dataSource.close();
            } catch (IOException ignored) {
                // A failed close leaves nothing to undo.
            }
            dataSource = null;
        }
    }

    /** The factory's settings; c (DRM), d (load error policy) and e (load check interval) stay unset: the stand-in has none. */
    public static final class a {
        public final z.a a;
        public final e b;
        public final Object c = null;
        public final Object d = null;
        public final int e = 0;

        public a(z.a dataSourceFactory, e extractorsFactory) {
            a = dataSourceFactory;
            b = extractorsFactory;
        }
    }
}
