package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

/** Stand-in for ExoPlayer 2.11.1's CacheDataSourceFactory: constructor only (nothing in the app reads through it). */
public final class CacheDataSourceFactory implements DataSource.Factory {
    public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory, DataSource.Factory cacheReadDataSourceFactory, Object cacheWriteDataSinkFactory,
               int flags, Object eventListener) {
    }
}
