package com.google.android.exoplayer2.offline;

/** Stand-in for ExoPlayer 2.11.1's DownloadCursor. */
public interface DownloadCursor {
    boolean moveToNext();
}
