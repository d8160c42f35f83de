package com.google.android.exoplayer2.offline;
import com.google.android.exoplayer2.upstream.cache.Cache;

import com.google.android.exoplayer2.upstream.HttpDataSource;

/** Stand-in for ExoPlayer 2.11.1's DownloaderConstructorHelper: constructor only (nothing is downloaded). */
public final class DownloaderConstructorHelper {
    public DownloaderConstructorHelper(Cache cache, HttpDataSource.Factory upstreamFactory) {
    }
}
