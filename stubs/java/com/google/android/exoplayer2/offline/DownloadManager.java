package com.google.android.exoplayer2.offline;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArraySet;

/** Stand-in for ExoPlayer 2.11.1's DownloadManager: index b and listeners e; the stand-in downloads nothing. */
public final class DownloadManager {
    /** Told when a download changed (a) or was removed (b). */
    public interface Listener {
        void onDownloadChanged(DownloadManager downloadManager, Download download);

        void onDownloadRemoved(DownloadManager downloadManager, Download download);
    }

    public final WritableDownloadIndex b;
    public final CopyOnWriteArraySet<Listener> e = new CopyOnWriteArraySet<>();

    public DownloadManager(Context context, WritableDownloadIndex downloadIndex, DefaultDownloaderFactory downloaderFactory) {
        b = downloadIndex;
    }

    /** Resumes downloads; the stand-in has none waiting. */
    public void a() {
    }
}
