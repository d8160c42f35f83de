package com.google.android.exoplayer2.offline;

/** Stand-in for ExoPlayer 2.11.1's Download: its request and state (0 queued, 3 completed). */
public final class Download {
    public final DownloadRequest a;
    public final int state;

    public Download(DownloadRequest request, int state) {
        a = request;
        this.state = state;
    }
}
