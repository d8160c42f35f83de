package h.c.a.b.n1;

import android.net.Uri;

/** Stand-in for ExoPlayer 2.11.1's DataSpec: uri a_4, HTTP body c, position f, length g (-1: to the end), flags i. */
public final class o_2 {
    public final Uri a_4;
    public byte[] c;
    public final long f;
    public final long g;
    public int i;

    public o_2(Uri uri, long position, long length) {
        a_4 = uri;
        f = position;
        g = length;
    }
}
