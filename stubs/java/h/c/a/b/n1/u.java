package h.c.a.b.n1;

/** Stand-in for ExoPlayer 2.11.1's DefaultHttpDataSourceFactory: constructor only (nothing in the app reads through it). */
public final class u implements z.b {
    public u(String userAgent) {
    }
}
