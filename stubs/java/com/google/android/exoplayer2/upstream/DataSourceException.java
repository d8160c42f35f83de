package com.google.android.exoplayer2.upstream;

import java.io.IOException;

/** Stand-in for ExoPlayer 2.11.1's DataSourceException (reason 0: position out of range). */
public final class DataSourceException extends IOException {
    public DataSourceException(int reason) {
        super("Data source error, reason " + reason);
    }
}
