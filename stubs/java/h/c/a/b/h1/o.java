package h.c.a.b.h1;

import android.net.Uri;

/** Stand-in for ExoPlayer 2.11.1's DownloadRequest: a download id and its URI d. */
public final class o {
    public final String id;
    public final Uri d;

    public o(String id, Uri uri) {
        this.id = id;
        d = uri;
    }
}
