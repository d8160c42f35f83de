package com.google.android.exoplayer2.offline;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2.11.1's Assertions (a, b) and ActionFileUpgradeUtil (upgradeAndDelete). An old
 * action file holds one download a line: its id, a tab, its URI.
 */
public final class ActionFileUpgradeUtil {
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void b(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /** Moves the downloads of an existing action file into the index (completed or queued), then deletes the file. */
    public static void upgradeAndDelete(File actionFile, Object downloadIdProvider, DefaultDownloadIndex downloadIndex, boolean deleteOnFailure,
                         boolean addNewDownloadsAsCompleted) throws IOException {
        if (!actionFile.exists()) {
            return;
        }
        boolean upgraded = false;
        try (BufferedReader reader = new BufferedReader(new FileReader(actionFile))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                int tab = line.indexOf('\t');
                if (tab > 0) {
                    DownloadRequest request = new DownloadRequest(line.substring(0, tab), Uri.parse(line.substring(tab + 1)));
                    downloadIndex.putDownload(new Download(request, addNewDownloadsAsCompleted ? 3 : 0));
                }
            }
            upgraded = true;
        } finally {
            if (upgraded || deleteOnFailure) {
                actionFile.delete();
            }
        }
    }
}
