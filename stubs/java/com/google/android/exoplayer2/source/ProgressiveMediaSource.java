package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2.11.1's ProgressiveMediaSource: one data source from the factory, opened for
 * the whole URI and read to its end.
 */
public final class ProgressiveMediaSource implements MediaSource {
    final Uri uri;
    final HttpDataSource.BaseFactory dataSourceFactory;
    DataSource dataSource;

    public ProgressiveMediaSource(Uri uri, HttpDataSource.BaseFactory dataSourceFactory, DefaultExtractorsFactory extractorsFactory, Object drmSessionManager,
             Object loadErrorHandlingPolicy, String customCacheKey, int continueLoadingCheckIntervalBytes, Object tag) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    /** Adds an event listener; this source reports no load events, so it keeps none. */
    @Override
    public void a(Handler handler, AnalyticsCollector eventListener) {
    }

    /** Removes an event listener; none is kept. */
    @Override
    public void a(AnalyticsCollector eventListener) {
    }

    @Override
    public void prepare() throws IOException {
        dataSource = dataSourceFactory.createDataSource();
        dataSource.open(new DataSpec(uri, 0, -1));
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return dataSource.read(buffer, offset, length);
    }

    @Override
    public void release() {
        if (dataSource != null) {
            try {
                dataSource.close();
            } catch (IOException ignored) {
                // A failed close leaves nothing to undo.
            }
            dataSource = null;
        }
    }

    /** The factory's settings; c (DRM), d (load error policy) and e (load check interval) stay unset: the stand-in has none. */
    public static final class Factory {
        public final HttpDataSource.BaseFactory dataSourceFactory;
        public final DefaultExtractorsFactory extractorsFactory;
        public final Object c = null;
        public final Object d = null;
        public final int e = 0;

        public Factory(HttpDataSource.BaseFactory dataSourceFactory, DefaultExtractorsFactory extractorsFactory) {
            this.dataSourceFactory = dataSourceFactory;
            this.extractorsFactory = extractorsFactory;
        }
    }
}
