package com.google.android.exoplayer2.offline;

import android.net.Uri;

/** Stand-in for ExoPlayer 2.11.1's DownloadRequest: a download id and its URI d. */
public final class DownloadRequest {
    public final String id;
    public final Uri d;

    public DownloadRequest(String id, Uri uri) {
        this.id = id;
        d = uri;
    }
}
