package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/** Stand-in for ExoPlayer 2.11.1's DataSource: opens one DataSpec, reads it (-1 at the end), closes. */
public interface DataSource {
    void addTransferListener(TransferListener transferListener);

    long open(DataSpec dataSpec) throws IOException;

    int read(byte[] buffer, int offset, int readLength) throws IOException;

    Uri c();

    Map<String, List<String>> d();

    void close() throws IOException;

    /** A data source factory; HTTP ones create their sources through HttpDataSource.BaseFactory.createDataSource(). */
    interface Factory {
    }
}
