package com.google.android.exoplayer2.upstream.cache;
import com.google.android.exoplayer2.database.DatabaseProvider;

import java.io.File;

/** Stand-in for ExoPlayer 2.11.1's SimpleCache: makes its folder; nothing in the app writes to it. */
public final class SimpleCache implements Cache {
    public SimpleCache(File cacheDir, NoOpCacheEvictor evictor, DatabaseProvider databaseProvider) {
        cacheDir.mkdirs();
    }
}
