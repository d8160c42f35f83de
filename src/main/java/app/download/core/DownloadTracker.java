package app.download.core;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import h.c.a.b.h1.g_2;
import h.c.a.b.h1.i_2;
import h.c.a.b.h1.k_2;
import h.c.a.b.h1.m_2;
import h.c.a.b.h1.y;
import h.c.a.b.n1.l_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/** Tracks media that has been downloaded. */
public class DownloadTracker {

    /** Listens for changes in the tracked downloads. */
    public interface DownloadChangeListener {

        /** Called when the tracked downloads changed. */
        void onDownloadsChanged();
    }
    /**
     * Copy-on-write iteration lets a listener add or remove listeners while being notified.
     */
    public final CopyOnWriteArraySet<DownloadChangeListener> listeners;
    /**
     * Keyed by the download's Uri, so each Uri holds one entry and later reports replace earlier
     * ones.
     */
    public final HashMap<Uri, i_2> downloads;
    public final y manager;

    public DownloadTracker(
            Context context, l_2.a dataSourceFactory, m_2 downloadManager) {
        context = context.getApplicationContext();
        listeners = new CopyOnWriteArraySet<>();
        downloads = new HashMap<>();
        manager = downloadManager.b;
        // Registered before the initial query, so changes reported after this point also reach the
        // map.
        downloadManager.e.add(new DownloadManagerListener());
        // Start tracking existing downloads.
        try {
            g_2 index = (g_2) manager;
            // An empty filter array is passed, so no state filter is supplied to the query.
            k_2 cursor = index.a(new int[0]);
            try {
                while (cursor.moveToNext()) {
                    g_2.b reader = (g_2.b) cursor;
                    i_2 download = reader.a();
                    // Same key as the manager callbacks, so a reported download overwrites its
                    // preloaded entry.
                    downloads.put(download.a.d, download);
                }
            } finally {
                ((g_2.b) cursor).b.close();
            }
        } catch (IOException e) {
            // A failed query keeps whatever rows were read before the failure, and construction
            // still completes.
            Log.w("DownloadTracker", "Failed to query downloads", e);
        }
    }

    /**
     * Keeps the map in step with the manager and notifies every registered listener after each
     * change.
     */
    public class DownloadManagerListener implements m_2.d {

        @Override
        public void a(m_2 downloadManager, i_2 download) {
            downloads.put(download.a.d, download);
            for (DownloadChangeListener listener : listeners) {
                listener.onDownloadsChanged();
            }
        }

        @Override
        public void b(m_2 downloadManager, i_2 download) {
            downloads.remove(download.a.d);
            for (DownloadChangeListener listener : listeners) {
                listener.onDownloadsChanged();
            }
        }
    }
}
