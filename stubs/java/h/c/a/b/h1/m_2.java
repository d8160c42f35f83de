package h.c.a.b.h1;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArraySet;

/** Stand-in for ExoPlayer 2.11.1's DownloadManager: index b and listeners e; the stand-in downloads nothing. */
public final class m_2 {
    /** Told when a download changed (a) or was removed (b). */
    public interface d {
        void a(m_2 downloadManager, i_2 download);

        void b(m_2 downloadManager, i_2 download);
    }

    public final y b;
    public final CopyOnWriteArraySet<d> e = new CopyOnWriteArraySet<>();

    public m_2(Context context, y downloadIndex, h_2 downloaderFactory) {
        b = downloadIndex;
    }

    /** Resumes downloads; the stand-in has none waiting. */
    public void a() {
    }
}
