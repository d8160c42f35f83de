package h.c.a.b.j1;

import android.os.Handler;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2.11.1's MediaSource. The playback thread calls prepare(), read(...) until
 * it returns -1, and release().
 */
public interface p_2 {
    void a(Handler handler, h.c.a.b.z0.a eventListener);

    void a(h.c.a.b.z0.a eventListener);

    void prepare() throws IOException;

    int read(byte[] buffer, int offset, int length) throws IOException;

    void release();
}
