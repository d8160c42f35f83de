package com.google.android.exoplayer2.upstream;

import android.net.Uri;

/** Stand-in for ExoPlayer 2.11.1's DataSpec: uri a_4, HTTP body c, position f, length g (-1: to the end), flags i. */
public final class DataSpec {
    public final Uri a_4;
    public byte[] c;
    public final long f;
    public final long g;
    public int i;

    public DataSpec(Uri uri, long position, long length) {
        a_4 = uri;
        f = position;
        g = length;
    }
}
