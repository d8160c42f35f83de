package h.c.a.b.h1;

/** Stand-in for ExoPlayer 2.11.1's DefaultDownloaderFactory: constructor only (nothing is downloaded). */
public final class h_2 {
    public h_2(s downloaderConstructorHelper) {
    }
}
