package com.google.android.exoplayer2.offline;

import java.io.IOException;

/** Stand-in for ExoPlayer 2.11.1's WritableDownloadIndex: adds or replaces a download. */
public interface WritableDownloadIndex {
    void putDownload(Download download) throws IOException;
}
