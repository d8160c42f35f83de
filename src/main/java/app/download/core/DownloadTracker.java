/*
 * Keeps an in-memory map from each download's Uri to its latest Download record. The map is filled
 * once from the download index when the tracker is built, and a listener added to the
 * DownloadManager keeps it current after that. Change and removal events update the map first and
 * then notify every registered DownloadChangeListener, so listeners read the new state. The
 * listener set is copy-on-write, so listeners may be added or removed while a notification loop
 * runs.
 */
package app.download.core;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.WritableDownloadIndex;
import com.google.android.exoplayer2.upstream.DataSource;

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
    public final CopyOnWriteArraySet<DownloadChangeListener> listeners;
    /**
     * Keyed by download.a.d, so a later record for the same Uri replaces the earlier one.
     */
    public final HashMap<Uri, Download> downloads;
    public final WritableDownloadIndex manager;

    public DownloadTracker(
            Context context, DataSource.Factory dataSourceFactory, DownloadManager downloadManager) {
        context = context.getApplicationContext();
        listeners = new CopyOnWriteArraySet<>();
        downloads = new HashMap<>();
        manager = downloadManager.b;
        downloadManager.e.add(new DownloadManagerListener());
        // Start tracking existing downloads.
        try {
            // The index is cast to DefaultDownloadIndex, so any other WritableDownloadIndex here
            // ends in a ClassCastException.
            DefaultDownloadIndex index = (DefaultDownloadIndex) manager;
            DownloadCursor cursor = index.getDownloads(new int[0]);
            try {
                while (cursor.moveToNext()) {
                    DefaultDownloadIndex.DownloadCursorImpl reader = (DefaultDownloadIndex.DownloadCursorImpl) cursor;
                    Download download = reader.getDownload();
                    downloads.put(download.a.d, download);
                }
            } finally {
                ((DefaultDownloadIndex.DownloadCursorImpl) cursor).cursor.close();
            }
        } catch (IOException e) {
            // When the query throws, the constructor still completes with an empty map, which then
            // fills only from later listener events.
            Log.w("DownloadTracker", "Failed to query downloads", e);
        }
    }

    public class DownloadManagerListener implements DownloadManager.Listener {

        @Override
        public void onDownloadChanged(DownloadManager downloadManager, Download download) {
            // put overwrites any earlier record for this Uri, so the map holds one entry per Uri.
            downloads.put(download.a.d, download);
            for (DownloadChangeListener listener : listeners) {
                listener.onDownloadsChanged();
            }
        }

        @Override
        public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
            // Removing a Uri that is not in the map changes nothing, but listeners are still
            // notified.
            downloads.remove(download.a.d);
            for (DownloadChangeListener listener : listeners) {
                listener.onDownloadsChanged();
            }
        }
    }
}
