package com.google.android.exoplayer2.offline;

/** Stand-in for ExoPlayer 2.11.1's DefaultDownloaderFactory: constructor only (nothing is downloaded). */
public final class DefaultDownloaderFactory {
    public DefaultDownloaderFactory(DownloaderConstructorHelper downloaderConstructorHelper) {
    }
}
