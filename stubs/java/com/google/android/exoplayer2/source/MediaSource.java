package com.google.android.exoplayer2.source;

import android.os.Handler;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2.11.1's MediaSource. The playback thread calls prepare(), read(...) until
 * it returns -1, and release().
 */
public interface MediaSource {
    void a(Handler handler, AnalyticsCollector eventListener);

    void a(AnalyticsCollector eventListener);

    void prepare() throws IOException;

    int read(byte[] buffer, int offset, int length) throws IOException;

    void release();
}
