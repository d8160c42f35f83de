package h.c.a.b.j1;

import android.net.Uri;
import android.os.Handler;
import android.util.Pair;

import h.c.a.b.e1.e;
import h.c.a.b.n1.l_2;
import h.c.a.b.n1.o_2;
import h.c.a.b.n1.z;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for ExoPlayer 2.11.1's ProgressiveMediaSource: one data source from the factory, opened for
 * the whole URI and read to its end. Listeners hear the loaded bytes every interval and at the end.
 */
public final class s implements p_2 {
    final Uri uri;
    final z.a dataSourceFactory;
    final int reportIntervalBytes;
    final CopyOnWriteArrayList<Pair<Handler, h.c.a.b.z0.a>> listeners = new CopyOnWriteArrayList<>();
    l_2 dataSource;
    long unreportedBytes;

    public s(Uri uri, z.a dataSourceFactory, e extractorsFactory, Object drmSessionManager,
             Object loadErrorHandlingPolicy, String customCacheKey, int continueLoadingCheckIntervalBytes, Object tag) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        reportIntervalBytes = continueLoadingCheckIntervalBytes;
    }

    @Override
    public void a(Handler handler, h.c.a.b.z0.a eventListener) {
        listeners.add(Pair.create(handler, eventListener));
    }

    @Override
    public void a(h.c.a.b.z0.a eventListener) {
        listeners.removeIf(entry -> entry.second == eventListener);
    }

    @Override
    public void prepare() throws IOException {
        dataSource = dataSourceFactory.b();
        dataSource.a(new o_2(uri, 0, -1));
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = dataSource.a(buffer, offset, length);
        if (read > 0) {
            unreportedBytes += read;
        }
        if (unreportedBytes > 0 && (read == -1 || unreportedBytes >= reportIntervalBytes)) {
            long bytes = unreportedBytes;
            unreportedBytes = 0;
            for (Pair<Handler, h.c.a.b.z0.a> listener : listeners) {
                listener.first.post(() -> listener.second.onLoad(bytes));
            }
        }
        return read;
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
        unreportedBytes = 0;
    }

    /** The factory's settings; c (DRM) and d (load error policy) stay null: the stand-in has neither. */
    public static final class a {
        public final z.a a;
        public final e b;
        public final Object c = null;
        public final Object d = null;
        public final int e = 1024 * 1024;

        public a(z.a dataSourceFactory, e extractorsFactory) {
            a = dataSourceFactory;
            b = extractorsFactory;
        }
    }
}
